/*
 * Each test starts once so the bundled version under "misplace" and the default texts are stored.
 * It then arranges the remote node, the cached config and version, and the network, starts again,
 * and checks which config ended up cached and applied.
 */
package com.lanrero.roadpicture.wallpapers;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanrero.roadpicture.wallpapers.App.pref;
import static com.lanrero.roadpicture.wallpapers.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * kaartikeya.onCreate checks the remote node's version against the cached config. That
 * applyConfig() ran on a config shows in "hype", which it sets when the config's steadily equals
 * "periodic".
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static Config marked(long marks) {
        Config config = App.config("", "", "");
        config.marks = marks;
        config.steadily = pref("periodic");
        return config;
    }

    private static long bundled() {
        return Long.parseLong(pref("misplace"));
    }

    private static boolean postersRan() {
        return prefs().getBoolean("hype", false);
    }

    /**
     * Writes the cache the way kaartikeya keeps it: Gson JSON under "matches" and its version
     * under "barrel".
     */
    private static void cache(long version, Config config) {
        prefs().edit().putString("matches", new Gson().toJson(config)).putLong("barrel", version).commit();
    }

    private static long cachedMarks() {
        return new Gson().fromJson(pref("matches"), Config.class).marks;
    }

    @Test
    public void anEmptyNodeGetsTheDefaultsAtTheBundledVersion() {
        App.launch();
        // A null node is filled on start with the defaults at the bundled version, with marks from
        // "murugan" and steadily from "petition".
        App.node().setValue(null);
        App.online(true);

        App.launch();

        WallpaperData published = App.remote(App.node(), WallpaperData.class);
        assertEquals(bundled(), published.timestamp);
        assertEquals(Long.parseLong(pref("murugan")), (long) published.settings.marks);
        assertEquals(pref("petition"), published.settings.steadily);
        assertEquals(bundled(), prefs().getLong("barrel", 0));
    }

    @Test
    public void aNodeAtAnotherVersionIsFetchedCachedAndUsedThenAndLater() {
        App.launch();
        App.publish(bundled() + 7, marked(77));
        App.online(true);

        App.launch();
        assertEquals(bundled() + 7, prefs().getLong("barrel", 0));
        assertEquals(77, cachedMarks());
        assertTrue(postersRan());

        // With the active network removed, a later start keeps the fetched version and marks 77
        // rather than returning to the bundled ones.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        App.launch();
        assertEquals(bundled() + 7, prefs().getLong("barrel", 0));
        assertEquals(77, cachedMarks());
    }

    @Test
    public void aNodeAtTheCachedVersionOr999UsesTheCache() {
        App.launch();
        cache(bundled(), marked(5));
        App.online(true);

        // A node at the cached version, or at 999, is not fetched: the cached marks of 5 stay
        // although the node holds 88, and the cached config is still applied.
        for (long version : new long[]{bundled(), 999}) {
            App.publish(version, marked(88));
            App.launch();
            assertEquals(5, cachedMarks());
            assertEquals(bundled(), prefs().getLong("barrel", 0));
            assertTrue(postersRan());
        }
    }

    @Test
    public void offlineOrWithoutPlayServicesOnlyACacheAtTheBundledVersionIsUsed() {
        App.launch();
        App.publish(bundled() + 1, marked(88));
        // The first pass starts without App.online; the second is online but without Play
        // services. Either way the node at bundled + 1 is ignored, and only a cache at the bundled
        // version is applied. "hype" is still true from the first pass when the second begins, so
        // the false check shows that a start skipping the cache clears it.
        for (boolean online : new boolean[]{false, true}) {
            if (online) {
                App.online(false);
            }
            cache(bundled() - 1, marked(5));
            App.launch();
            assertFalse(postersRan());

            cache(bundled(), marked(5));
            App.launch();
            assertTrue(postersRan());
            assertEquals(5, cachedMarks());
        }
    }
}
