/*
 * Checks the custom event banner's contract with the bridge. The tests cover the message load
 * sends, that the placeholder view stays hidden, that reports reach the listener in order, that
 * invalidation detaches the placeholder and destroys the banner, that a stale banner's
 * invalidation spares a newer one, and that a listener exception does not block later reports.
 * Each test loads through load(), drives the bridge's static report methods, and reads back
 * messages via unityMessage. Every test invalidates each banner it loads so that no registration
 * outlives it.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.factories.CustomEventBannerFactory;
import com.pelvotix.mobileads.PPCustomBannerUnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PPUnityCustomEventBannerTest {

    private Activity activity;

    /** Records each event; throws once on the first click when asked to. */
    private static class Recorder implements CustomEventBanner.CustomEventBannerListener {
        /**
         * Kept in arrival order and compared as whole lists, so both an extra event and a
         * reordered event fail the assertions.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Holds the last view passed to onBannerLoaded, which is the placeholder the tests inspect
         * and attach.
         */
        View loaded;
        boolean throwOnClick;

        public void onBannerLoaded(View view) { loaded = view; events.add("loaded"); }
        public void onBannerFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode.name()); }
        public void onBannerExpanded() {}
        public void onBannerCollapsed() {}
        public void onBannerImpression() {}
        public void onLeaveApplication() {}

        public void onBannerClicked() {
            events.add("clicked");
            if (throwOnClick) {
                // Cleared before throwing, so only the first click throws and the second is
                // recorded normally.
                throwOnClick = false;
                throw new IllegalStateException("listener fault");
            }
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Local extras carry only a width, and server extras carry only unitId, so the CreateBanner
     * message has one predictable key.
     */
    private CustomEventBanner load(Recorder recorder, String unitId) throws Exception {
        CustomEventBanner banner = CustomEventBannerFactory.create("com.mopub.mobileads.PPUnityCustomEventBanner");
        banner.loadBanner(activity, recorder, Collections.<String, Object>singletonMap("w", 320),
                Collections.singletonMap("unitId", unitId));
        return banner;
    }

    private static String unityMessage(int index) {
        // Indexes the lines UnityPlayer.UnitySendMessage logs as "object.method(message)": 0 is
        // the CreateBanner from load, and later indices are later messages.
        return ShadowLog.getLogsForTag("Unity").get(index).msg;
    }

    @Test
    public void loadSendsServerExtrasAndKeepsPlaceholderHidden() throws Exception {
        Recorder recorder = new Recorder();
        CustomEventBanner banner = load(recorder, "a");
        // Only the server extras appear in the JSON; the local "w" entry is absent.
        assertEquals("PPCustomBannerManagerAndroid.CreateBanner({\"unitId\":\"a\"})", unityMessage(0));

        PPCustomBannerUnityBridge.bannerLoaded();
        View placeholder = recorder.loaded;
        assertEquals(View.GONE, placeholder.getVisibility());
        // Forces the placeholder visible, attaches it, and signals that the window became visible;
        // the banner is expected to hide it again.
        placeholder.setVisibility(View.VISIBLE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(placeholder);
        content.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.GONE, placeholder.getVisibility());
        banner.onInvalidate();
    }

    @Test
    public void reportsReachTheListener() throws Exception {
        Recorder recorder = new Recorder();
        CustomEventBanner banner = load(recorder, "a");
        PPCustomBannerUnityBridge.bannerLoaded();
        PPCustomBannerUnityBridge.bannerClicked();
        PPCustomBannerUnityBridge.bannerFailed();
        // A failure report reaches the listener as ADAPTER_CONFIGURATION_ERROR, after the earlier
        // click.
        assertEquals(List.of("loaded", "clicked", "failed ADAPTER_CONFIGURATION_ERROR"), recorder.events);
        banner.onInvalidate();
    }

    @Test
    public void invalidateDetachesDestroysAndStopsReports() throws Exception {
        Recorder recorder = new Recorder();
        CustomEventBanner banner = load(recorder, "a");
        PPCustomBannerUnityBridge.bannerLoaded();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(recorder.loaded);

        banner.onInvalidate();
        // The placeholder must be removed from whatever parent the host gave it.
        assertNull(recorder.loaded.getParent());
        assertEquals("PPCustomBannerManagerAndroid.DestroyBanner()", unityMessage(1));
        PPCustomBannerUnityBridge.bannerLoaded();
        PPCustomBannerUnityBridge.bannerClicked();
        PPCustomBannerUnityBridge.bannerFailed();
        // Only the "loaded" from before invalidation remains, so all three later reports were
        // dropped.
        assertEquals(List.of("loaded"), recorder.events);
    }

    @Test
    public void staleBannerKeepsNewerRegistrationAndItsUnityBanner() throws Exception {
        CustomEventBanner first = load(new Recorder(), "a");
        Recorder recorder = new Recorder();
        CustomEventBanner second = load(recorder, "b");

        first.onInvalidate();
        // Still only the two CreateBanner messages, so invalidating the older banner sent no
        // DestroyBanner.
        assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
        PPCustomBannerUnityBridge.bannerClicked();
        // The click reaches the second banner's listener, which shows that the second registration
        // survived.
        assertEquals(List.of("clicked"), recorder.events);
        second.onInvalidate();
        // Index 2 is the first message after both creates, which here is the newer banner's
        // destroy.
        assertEquals("PPCustomBannerManagerAndroid.DestroyBanner()", unityMessage(2));
    }

    @Test
    public void throwingListenerIsSwallowedAndNextReportArrives() throws Exception {
        Recorder recorder = new Recorder();
        recorder.throwOnClick = true;
        CustomEventBanner banner = load(recorder, "a");
        // If the listener's exception escaped bannerClicked, the test would stop here.
        PPCustomBannerUnityBridge.bannerClicked();
        PPCustomBannerUnityBridge.bannerClicked();
        // The second click still arrives after the first listener call threw.
        assertEquals(List.of("clicked", "clicked"), recorder.events);
        banner.onInvalidate();
    }
}
