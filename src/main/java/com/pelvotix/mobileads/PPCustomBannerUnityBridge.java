package com.pelvotix.mobileads;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.PPUnityCustomEventBanner;
import com.unity3d.player.UnityPlayer;

public class PPCustomBannerUnityBridge {

    /**
     * Only one banner is tracked: registering another replaces it, and every callback goes to
     * whichever is current.
     */
    private static PPUnityCustomEventBanner currentBanner = null;

    /**
     * Stores the banner and asks the Unity side to create it.
     *
     * @param payload data passed on to Unity's CreateBanner
     */
    public static void registerBanner(PPUnityCustomEventBanner banner, String payload) {
        currentBanner = banner;
        UnityPlayer.UnitySendMessage("PPCustomBannerManagerAndroid", "CreateBanner", payload);
    }

    /**
     * If the banner is the current one, forgets it and asks the Unity side to destroy it.
     */
    public static void unregisterBanner(PPUnityCustomEventBanner banner) {
        // A stale banner must not clear a newer registration nor destroy its Unity banner.
        if (currentBanner == banner) {
            currentBanner = null;
            UnityPlayer.UnitySendMessage("PPCustomBannerManagerAndroid", "DestroyBanner", "");
        }
    }

    /**
     * called from c# code
     */
    public static void bannerLoaded() {
        // The null check runs on the UI thread, since the banner may be unregistered before the
        // task runs.
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentBanner != null) {
                    currentBanner.bannerLoaded();
                }
            }
        });
    }

    /**
     * called from c# code
     */
    public static void bannerClicked() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentBanner != null) {
                    currentBanner.bannerClicked();
                }
            }
        });
    }


    public static void bannerFailed() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentBanner != null) {
                    // No reason comes from Unity, so every failure maps to this one code.
                    currentBanner.bannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }
        });
    }

    private static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    private static void runSafelyOnUiThread(final Runnable runnable) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors are printed and swallowed so a failing banner callback cannot crash the
                // UI thread.
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
