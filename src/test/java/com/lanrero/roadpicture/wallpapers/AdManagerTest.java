/*
 * Runs AdManager through the app: App.launchWith publishes a newer remote config with one ad
 * record in kosovo21 (start ad), kosovo22 (preloaded gallery ad) or kosovo41 (exit ad), then
 * relaunches online. Checks read AdManager's per-event counters and the "kalidas" preference. Ads
 * with a wait show only after App.waitScreen feeds the successes result back to the activity.
 */
package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.Gallery;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static com.lanrero.roadpicture.wallpapers.App.pref;
import static com.lanrero.roadpicture.wallpapers.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start ad, the preloaded ad, their counts and caps, the wait
 * screen and the release on destroy, on each network, driven by a remote config; then the
 * rules they rest on. An ad was shown when "kalidas" holds "parking".
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * True once "kalidas" holds the value stored under "parking"; while the start ad still waits
     * it holds the "doors" value instead.
     */
    private static boolean shown() {
        return pref("parking").equals(pref("kalidas"));
    }

    /**
     * AdManager keeps the wait screen's request code as text under "choral", and handleResult only
     * acts on that code.
     */
    private static int requestCode() {
        return Integer.parseInt(pref("choral"));
    }

    @Test
    public void startAdOnAdMobWaitsOnTheWaitScreenThenShows() {
        // The record reads "5,5,1500,0,1,1000,<network>,admob-start"; its 1500 ms wait comes back
        // as the wait screen's "conscience" extra.
        kaartikeya app = App.launchWith(() -> App.config(App.record("admission", 1500, "admob-start"), "", "")).get();

        assertEquals(1, AdManager.getEventCount(app, pref("letter")));
        assertEquals(pref("doors"), pref("kalidas"));
        // Idling 1500 ms lets successes return RESULT_OK, which App.waitScreen delivers to the
        // activity; only then is the ad shown.
        ShadowActivity.IntentForResult wait = App.waitScreen(app, false);
        assertEquals(1500, wait.intent.getLongExtra("conscience", 0));
        assertEquals(pref("estimate"), wait.intent.getStringExtra("covered"));
        assertEquals(requestCode(), wait.requestCode);
        assertTrue(shown());
    }

    @Test
    public void startAdOnFacebookShowsAtOnceAndCountsClicks() {
        kaartikeya app = App.launchWith(() -> App.config(App.record("march", 0, "facebook-start"), "", "")).get();
        String event = pref("letter");

        assertEquals(1, AdManager.getEventCount(app, event));
        assertTrue(shown());
        // Fires a click through the private listener, as the SDK would. One click counts for the
        // start event and also under the event named by "pill".
        InterstitialAd ad = ReflectionHelpers.getStaticField(AdManager.class, "fbInterstitial");
        ((InterstitialAdListener) ReflectionHelpers.getField(ad, "adListener")).onAdClicked(ad);
        assertEquals(1, AdManager.getAdClickCount(app, event));
        assertEquals(1, AdManager.getAdClickCount(app, pref("pill")));
    }

    @Test
    public void startAdOnUnityCountsCompletedAndFailedVideosButNotSkippedOnes() {
        kaartikeya app = App.launchWith(() -> App.config(App.record("exemplary", 0, "game1#start1"), "", "")).get();
        String event = pref("letter");

        assertEquals(1, AdManager.getEventCount(app, event));
        assertTrue(shown());
        // One click is already counted when the Unity ad shows. A SKIPPED finish adds none, and an
        // ERROR finish adds one, bringing it to 2 and the "pill" event to 2 as well.
        assertEquals(1, AdManager.getAdClickCount(app, event));
        IUnityAdsListener videos = ReflectionHelpers.getStaticField(UnityAds.class, "listener");
        videos.onUnityAdsFinish("start1", UnityAds.FinishState.SKIPPED);
        assertEquals(1, AdManager.getAdClickCount(app, event));
        videos.onUnityAdsFinish("start1", UnityAds.FinishState.ERROR);
        assertEquals(2, AdManager.getAdClickCount(app, event));
        assertEquals(2, AdManager.getAdClickCount(app, pref("pill")));

        // A placement that is already ready shows at once.
        AdManager.loadInterstitial("game1#start1", app, 0L, "again");
        assertEquals(1, AdManager.getEventCount(app, "again"));
    }

    /**
     * Each getView call counts as a view. With three items, 5 views ask for positions 0, 1, 2, 0,
     * 1.
     */
    private static void view(kaartikeya app, int times) {
        Gallery gallery = app.findViewById(R.id.kinetics);
        Adapter adapter = gallery.getAdapter();
        for (int i = 0; i < times; i++) {
            adapter.getView(i % adapter.getCount(), null, gallery);
        }
    }

    @Test
    public void preloadedAdShowsWhenTheGalleryHasBeenViewedEnoughAndIsReleasedOnDestroy() {
        ActivityController<kaartikeya> controller = App.launchWith(() -> App.config("", App.record("admission", 800, "admob-preload"), ""));
        kaartikeya app = controller.get();
        String event = pref("influence");
        assertTrue(AdManager.isAdReady(app));

        // The config's arham is 0: the first trigger comes on the 6th view, then every 2nd.
        view(app, 5 - app.viewCount);
        assertEquals(0, AdManager.getEventCount(app, event));
        view(app, 1);
        assertEquals(1, AdManager.getEventCount(app, event));
        App.waitScreen(app, false);
        assertTrue(shown());

        // Pause and resume load a new preloaded ad. After that, view 7 is not due and view 8 is.
        controller.pause().resume();
        App.idle();
        assertTrue(AdManager.isAdReady(app));
        view(app, 1);
        assertEquals(1, AdManager.getEventCount(app, event));
        view(app, 1);
        assertEquals(2, AdManager.getEventCount(app, event));

        // Destroy is reached through pause and stop, as the framework orders it, before the static
        // AdMob preload reference is expected to be cleared.
        controller.pause().stop().destroy();
        assertNull(AdManager.preloadAdMobInterstitial);
    }

    @Test
    public void aPreloadedAdIsNotTriggeredFromAnotherScreen() {
        kaartikeya app = App.launchWith(() -> App.config("", App.record("march", 0, "facebook-preload"), "")).get();
        assertTrue(AdManager.isAdReady(app));
        Activity other = Robolectric.buildActivity(WallpaperActivity.class).setup().get();

        // The preloaded ad is tied to the activity that loaded it, so another activity can neither
        // see it as ready nor trigger it.
        assertFalse(AdManager.isAdReady(other));
        AdManager.triggerAd(other, 0, pref("influence"));
        assertEquals(0, AdManager.getEventCount(app, pref("influence")));
        assertFalse(shown());
    }

    @Test
    public void theWaitScreenShowsTheAdOnlyForItsRequestCodeAndAnOk() {
        // Only the stored request code together with RESULT_OK shows the ad. A wrong code, a
        // cancel, or backing out (which leaves successes cancelled) does nothing.
        kaartikeya app = App.launchWith(() -> App.config(App.record("admission", 1500, "admob-wait"), "", "")).get();

        AdManager.handleResult(requestCode() + 1, Activity.RESULT_OK, null);
        AdManager.handleResult(requestCode(), Activity.RESULT_CANCELED, null);
        App.waitScreen(app, true);
        assertFalse(shown());

        AdManager.handleResult(requestCode(), Activity.RESULT_OK, null);
        assertTrue(shown());
    }

    @Test
    public void anUnknownNetworkOrAUnityKeyWithoutOneHashLoadsNothing() {
        // Versions 100, 101 and 102 each differ from the config cached by the pass before, so
        // every launch fetches its own record.
        App.launch();
        App.online(true);
        String[][] records = {{"other", "unit"}, {pref("exemplary"), "game2"}, {pref("exemplary"), "game2#a#b"}};
        for (int i = 0; i < records.length; i++) {
            App.publish(100 + i, App.config("5,5,0,0,1,1000," + records[i][0] + "," + records[i][1], "", ""));
            kaartikeya app = App.launch().get();
            assertEquals(0, AdManager.getEventCount(app, pref("letter")));
            assertFalse(shown());
        }
    }

    @Test
    public void shouldShowAdCountsEveryCallAndFollowsStartFrequencyAndDailyCap() {
        // With start 2, frequency 3 and cap 1000, calls 3 and 6 return true. The "chevelle"
        // counter grows on every call, shown or not, and reaches 6.
        kaartikeya app = App.launch().get();
        boolean[] due = {false, false, true, false, false, true};
        for (boolean expected : due) {
            assertEquals(expected, AdManager.shouldShowAd(app, "rule", 2L, 3L, 1000L));
        }
        assertEquals(due.length, prefs().getLong("chevelle" + "rule", 0));

        // The "fatal" value is compared with the cap argument: 3 blocks a cap of 3 but passes a
        // cap of 4.
        prefs().edit().putLong("fatal" + "rule", 3).commit();
        assertFalse(AdManager.shouldShowAd(app, "rule", 0L, 1L, 3L));
        assertTrue(AdManager.shouldShowAd(app, "rule", 0L, 1L, 4L));
    }

    @Test
    public void adRecordParsesEightFieldsAndRejectsShortOrNonNumericRecords() {
        // Fields are trimmed and inner spaces removed ("unit 1" becomes "unit1"), the network is
        // lower-cased, a ninth field is ignored, and a fifth field of 0 is read as 1.
        AdRecord record = new AdRecord(" 3, 4 ,500,2,0,7, AdMob ,unit 1,extra");
        assertEquals(3, record.firstNumber);
        assertEquals(4, record.secondNumber);
        assertEquals(500, record.thirdNumber);
        assertEquals(2, record.fourthNumber);
        assertEquals(1, record.fifthNumber);
        assertEquals(7, record.sixthNumber);
        assertEquals("admob", record.seventhText);
        assertEquals("unit1", record.eighthText);

        // Any of these failures leaves every field at 0 or empty, even the fields parsed before
        // the failure.
        for (String rejected : new String[]{"3,4,500,2,1,7,admob", "x,4,500,2,1,7,admob,unit", "3,4,500, ,1,7,admob,unit", "3,4,500,2,x,7,admob,unit", "3,4,500,2,1, ,admob,unit"}) {
            record = new AdRecord(rejected);
            assertEquals(0, record.firstNumber);
            assertEquals(0, record.fifthNumber);
            assertEquals("", record.seventhText);
            assertEquals("", record.eighthText);
        }
    }
}
