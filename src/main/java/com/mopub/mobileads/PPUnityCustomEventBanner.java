/*
 * Stands in for a MoPub banner without drawing one: loadBanner makes a hidden placeholder view,
 * stores MoPub's listener and registers this instance with the bridge, passing the server extras
 * as a JSON string. bannerLoaded, bannerFailed and bannerClicked pass events to the stored
 * listener and do nothing before one is stored. onInvalidate detaches and drops the placeholder,
 * then unregisters.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotix.mobileads.PPCustomBannerUnityBridge;

import java.util.Map;

import org.json.JSONObject;

public class PPUnityCustomEventBanner extends CustomEventBanner {

	private View viewSubstitute;

	private CustomEventBannerListener customEventBannerListener;

    // Placeholder view handed to MoPub as the loaded banner; it always stays hidden.
    private class PPUnityViewSubstitute extends View {

        public PPUnityViewSubstitute(Context context) {
            super(context);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            // Setting GONE on every window visibility change keeps the placeholder from taking
            // layout space once it is attached.
            this.setVisibility(View.GONE);
        }
    }

	public void bannerClicked() {
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Banner Clicked");
		if (customEventBannerListener != null) {
			customEventBannerListener.onBannerClicked();
		}
	}

	public void bannerFailed(MoPubErrorCode errorCode) {
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Banner Failed");
		if (customEventBannerListener != null) {
			customEventBannerListener.onBannerFailed(errorCode);
		}
	}

	public void bannerLoaded() {
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Banner Loaded");
		// After onInvalidate the placeholder is null, so a late load is dropped, while failures
		// and clicks still reach the listener, which is never cleared.
		if (viewSubstitute != null) {
			if (customEventBannerListener != null) {
				customEventBannerListener.onBannerLoaded(viewSubstitute);
			}
		}
	}

	@Override
	protected void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Load Banner");
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Local Extras");
		for (Map.Entry<String, Object> entry : localExtras.entrySet()) {
			Log.w("PPUnityCustom", "[PPUnityCustomEventBanner] K:" + entry.getKey() + " V: " + entry.getValue().toString());
		}
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] Server Extras");
		for (Map.Entry<String, String> entry : serverExtras.entrySet()) {
			Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] K:" + entry.getKey() + " V: " + entry.getValue());
		}
		viewSubstitute = new PPUnityViewSubstitute(context);
		viewSubstitute.setVisibility(View.GONE);
		this.customEventBannerListener = customEventBannerListener;
		// Registering last means the listener and placeholder are already set when the bridge
		// calls back.
		PPCustomBannerUnityBridge.registerBanner(this, new JSONObject(serverExtras).toString());
	}

	@Override
	protected void onInvalidate() {
		Log.d("PPUnityCustom", "[PPUnityCustomEventBanner] On Invalidate Banner");
		if (viewSubstitute != null) {
			// Removing it from the parent it was added to stops the stale view staying in the ad
			// container.
			if (viewSubstitute.getParent() != null) {
				((ViewGroup) viewSubstitute.getParent()).removeView(viewSubstitute);
			}
			viewSubstitute = null;
		}
		PPCustomBannerUnityBridge.unregisterBanner(this);
	}
}
