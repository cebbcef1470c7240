/*
 * backOut presses back on a launched kaartikeya, expects it to finish and start WallpaperActivity,
 * and builds that screen from the started intent. The tests then check the screen's texts, tiles,
 * share action, closing buttons and exit ad, taking the links and texts from preference values the
 * start stored.
 */
package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;

import static com.lanrero.roadpicture.wallpapers.App.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen, reached by backing out of kaartikeya. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    /**
     * Parallel arrays for the eight tiles: TITLES[i] shows the text under TITLE_KEYS[i], and every
     * LABELS entry shows the text under "rise".
     */
    private static final int[] TITLES = {R.id.mary, R.id.listener, R.id.isle, R.id.hanumant, R.id.nightmare, R.id.finch, R.id.drove, R.id.khan};
    private static final String[] TITLE_KEYS = {"pack", "pirate", "moses", "kyle", "hell", "boise", "akron", "usgs"};
    private static final int[] LABELS = {R.id.parimal, R.id.czech, R.id.libtool, R.id.secrets, R.id.buildings, R.id.honorary, R.id.viola, R.id.depart};

    private static WallpaperActivity backOut(kaartikeya app) {
        app.onBackPressed();
        assertTrue(app.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperActivity.class, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void backingOutOpensTheExitScreenWithItsTexts() {
        WallpaperActivity exit = backOut(App.launch().get());

        assertEquals(pref("intended"), text(exit, R.id.unlike));
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(pref(TITLE_KEYS[i]), text(exit, TITLES[i]));
            assertEquals(pref("rise"), text(exit, LABELS[i]));
        }
        // Without an exit ad record, "kalidas" holds the "cobra" value.
        assertEquals(pref("cobra"), pref("kalidas"));
    }

    @Test
    public void aTileOpensTheStoreAppWhenInstalledElseTheWebLink() {
        WallpaperActivity exit = backOut(App.launch().get());

        // With no store app installed, the tile opens an implicit ACTION_VIEW on "surgeon" plus
        // "thirty", with no component set.
        exit.findViewById(R.id.retirement).performClick();
        Intent web = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(pref("surgeon") + pref("thirty")), web.getData());
        assertNull(web.getComponent());

        // Registering an activity in the "algae" package that handles the scheme of the "qutub"
        // link makes the other tile target that activity explicitly with "qutub" plus "select".
        ComponentName store = new ComponentName(pref("algae"), pref("algae") + ".Details");
        ShadowPackageManager packages = shadowOf(exit.getPackageManager());
        packages.addActivityIfNotPresent(store);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme(Uri.parse(pref("qutub")).getScheme());
        packages.addIntentFilterForActivity(store, links);

        exit.findViewById(R.id.supervise).performClick();
        Intent inStore = shadowOf(exit).getNextStartedActivity();
        assertEquals(Uri.parse(pref("qutub") + pref("select")), inStore.getData());
        assertEquals(store, inStore.getComponent());
    }

    @Test
    public void theShareActionSharesTheAppsLink() {
        WallpaperActivity exit = backOut(App.launch().get());
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill. The share text is
        // "surgeon" plus the package name, typed with the "pakistani" value.
        Menu menu = new PopupMenu(exit, null).getMenu();
        exit.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_share));

        assertTrue(exit.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        Intent share = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref("surgeon") + exit.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(pref("pakistani"), share.getType());
    }

    @Test
    public void thePromptAndTheExitButtonCloseTheScreen() {
        // Each button gets a freshly launched exit screen, since a click finishes it.
        for (int button : new int[]{R.id.prompt, R.id.exit}) {
            WallpaperActivity exit = backOut(App.launch().get());
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
        }
    }

    @Test
    public void theExitScreenShowsItsAdThroughTheWaitScreen() {
        // The record in kosovo41 is the exit ad with a 700 ms wait. Idling lets it load, the
        // "colleague" event is counted once, and after the wait screen returns OK "kalidas" holds
        // "parking".
        WallpaperActivity exit = backOut(App.launchWith(() -> App.config("", "", App.record("admission", 700, "admob-exit"))).get());
        App.idle();

        assertEquals(1, AdManager.getEventCount(exit, pref("colleague")));
        App.waitScreen(exit, false);
        assertEquals(pref("parking"), pref("kalidas"));
    }
}
