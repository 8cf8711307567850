/*
 * Drives one banner through a full load and teardown under Robolectric, printing each listener
 * callback so the sequence can be read on the console. It creates the custom event by class name
 * through the factory and loads it with size and placement extras. It then calls the bridge's
 * static report methods as the game side would, invalidates the banner, and fires one more click
 * to show what arrives after teardown.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.factories.CustomEventBannerFactory;
import com.pelvotix.mobileads.PPCustomBannerUnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays MoPub's part (loadBanner, onInvalidate) and the C# side's part (the bridge's
 * reports) around the plug-in, with Robolectric as the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to the console, including the lines
        // UnityPlayer.UnitySendMessage writes under the "Unity" tag.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before loadBanner so that anything reading UnityPlayer.currentActivity during the
        // load sees this activity.
        UnityPlayer.currentActivity = activity;

        CustomEventBanner banner = CustomEventBannerFactory.create("com.mopub.mobileads.PPUnityCustomEventBanner");
        Map<String, Object> localExtras = new HashMap<String, Object>();
        localExtras.put("adWidth", 320);
        localExtras.put("adHeight", 50);
        Map<String, String> serverExtras = new HashMap<String, String>();
        serverExtras.put("unitId", "example-unit");
        serverExtras.put("placement", "bottom");
        banner.loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {
            // Prints the raw visibility int, so 8 here means View.GONE.
            public void onBannerLoaded(View view) { System.out.println("listener: onBannerLoaded, visibility " + view.getVisibility()); }
            public void onBannerFailed(MoPubErrorCode errorCode) { System.out.println("listener: onBannerFailed " + errorCode.name()); }
            public void onBannerExpanded() { System.out.println("listener: onBannerExpanded"); }
            public void onBannerCollapsed() { System.out.println("listener: onBannerCollapsed"); }
            public void onBannerClicked() { System.out.println("listener: onBannerClicked"); }
            public void onBannerImpression() { System.out.println("listener: onBannerImpression"); }
            public void onLeaveApplication() { System.out.println("listener: onLeaveApplication"); }
        }, localExtras, serverExtras);

        PPCustomBannerUnityBridge.bannerLoaded();
        PPCustomBannerUnityBridge.bannerClicked();
        PPCustomBannerUnityBridge.bannerFailed();

        // Invalidation comes after all three reports, so each of them is printed first.
        banner.onInvalidate();
        // A click after onInvalidate; the unit tests expect such a report to reach no listener.
        PPCustomBannerUnityBridge.bannerClicked();
    }
}
