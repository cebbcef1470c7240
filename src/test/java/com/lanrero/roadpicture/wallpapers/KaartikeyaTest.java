/*
 * Exercises kaartikeya's gallery and its three buttons: filter sets the selected image as system
 * wallpaper, mitul saves it to the public downloads directory and registers it in the media store,
 * and electrical shares a PNG copy. Each action ends by starting todays, whose text kaartikeya
 * writes under "baths" beforehand, so shownText reads what the user is told. Images are compared
 * by their pixel at (0, 0).
 */
package com.lanrero.roadpicture.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.lanrero.roadpicture.wallpapers.App.pref;
import static com.lanrero.roadpicture.wallpapers.App.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, preview, set as wallpaper, download and share, through kaartikeya. */
@RunWith(RobolectricTestRunner.class)
public class KaartikeyaTest {
    /**
     * Full-size images in gallery order, so position 2 is road3.
     */
    private static final int[] WALLPAPERS = {R.drawable.road1, R.drawable.road2, R.drawable.road3};

    @Test
    public void startLoadsTheCodedConfigAndShowsTheGallery() {
        kaartikeya app = App.launch().get();

        // A first start stores the bundled config: its version from "misplace" under "barrel", its
        // JSON under "matches" with marks equal to "murugan", and the wait text under "covered".
        // "reporter" stays 0 until a wallpaper is set.
        assertEquals("drawable", pref("legend"));
        long bundled = Long.parseLong(pref("misplace"));
        assertEquals(bundled, prefs().getLong("barrel", 0));
        Config cached = new com.google.gson.Gson().fromJson(pref("matches"), Config.class);
        assertEquals(Long.parseLong(pref("murugan")), (long) cached.marks);
        assertEquals(pref("estimate"), pref("covered"));
        assertEquals(0, prefs().getLong("reporter", -1));
        // Each event name stored under these keys has a "fatal" value between 1 and the bundled
        // version.
        for (String event : new String[]{"niramay", "casey", "letter", "influence", "norton", "bhavamanyu", "colleague", "threaded"}) {
            long cap = prefs().getLong("fatal" + pref(event), 0);
            assertTrue(cap >= 1 && cap <= bundled);
        }

        Gallery gallery = app.findViewById(R.id.kinetics);
        assertEquals(3, gallery.getCount());
        // The gallery shows thumbnails, so item 1 is road2_thumb rather than road2.
        ImageView thumbnail = (ImageView) gallery.getAdapter().getView(1, null, gallery);
        assertEquals(R.drawable.road2_thumb, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        for (int button : new int[]{R.id.filter, R.id.mitul, R.id.electrical}) {
            assertTrue(((Button) app.findViewById(button)).getText().length() > 0);
        }
    }

    @Test
    public void selectingAnItemPreviewsItsFullImageAndTheNewestSelectionWins() throws Exception {
        kaartikeya app = App.launch().get();
        Gallery gallery = app.findViewById(R.id.kinetics);
        ImageView preview = app.findViewById(R.id.endocrine);

        // The full image loads off the main thread, so App.await polls for it. Choosing 0 and then
        // 2 at once must end on road3, whichever load finishes last.
        gallery.setSelection(1);
        App.await(() -> previewPixel(preview) == App.pixel(R.drawable.road2));
        gallery.setSelection(0);
        gallery.setSelection(2);
        App.await(() -> previewPixel(preview) == App.pixel(R.drawable.road3));
    }

    /**
     * Returns 0 while no bitmap is shown yet, so the await keeps polling.
     */
    private static int previewPixel(ImageView preview) {
        return preview.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void setSetsTheSelectedImageAsWallpaperAndShowsTheMessage() {
        kaartikeya app = App.launch().get();
        Gallery gallery = app.findViewById(R.id.kinetics);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);

        // Setting two images in turn checks that the wallpaper follows the selection. Each set
        // shows the "mccoy" text and adds 1 to both "reporter" and "closures", which reach 2.
        for (int position : new int[]{2, 0}) {
            gallery.setSelection(position);
            app.findViewById(R.id.filter).performClick();
            assertEquals(App.pixel(WALLPAPERS[position]), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            assertEquals(pref("mccoy"), shownText(shadowOf(app).getNextStartedActivity()));
        }
        // Setting a wallpaper also sets RESULT_OK on kaartikeya.
        assertEquals(Activity.RESULT_OK, shadowOf(app).getResultCode());
        assertEquals(2, prefs().getLong("reporter", 0));
        assertEquals(2, prefs().getLong("closures", 0));
    }

    /**
     * todays reads "baths" from preferences, so this checks the text kaartikeya wrote before
     * starting it; child 0 is the TextView set as content.
     */
    private static String shownText(Intent started) {
        assertEquals(todays.class.getName(), started.getComponent().getClassName());
        android.view.ViewGroup content = Robolectric.buildActivity(todays.class, started).setup().get().findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void downloadWithTheGrantSavesTheImageAndRegistersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        kaartikeya app = App.launch().get();
        ((Gallery) app.findViewById(R.id.kinetics)).setSelection(1);

        app.findViewById(R.id.mitul).performClick();
        // The activity started by the first click is discarded so that assertDownloaded reads the
        // one started after the save. Exactly one file must exist after both clicks.
        shadowOf(app).getNextStartedActivity();
        app.findViewById(R.id.mitul).performClick();

        assertDownloaded(app, R.drawable.road2, "road2");
    }

    private static void assertDownloaded(kaartikeya app, int drawable, String name) throws Exception {
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().contains(name));
        try (InputStream image = app.getResources().openRawResource(drawable)) {
            assertArrayEquals(image.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(saved[0].getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertNotNull(values.getAsLong(MediaStore.MediaColumns.DATE_ADDED));
        assertTrue(shownText(shadowOf(app).getNextStartedActivity()).endsWith(saved[0].getName()));
    }

    @Test
    public void downloadWithoutTheGrantAsksAndRunsOnlyOnceGranted() throws Exception {
        kaartikeya app = App.launch().get();
        ((Gallery) app.findViewById(R.id.kinetics)).setSelection(2);

        app.findViewById(R.id.mitul).performClick();
        String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        app.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles().length);

        app.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertDownloaded(app, R.drawable.road3, "road3");
    }

    @Test
    public void shareWritesAPngIntoTheCacheAndSharesItThroughTheFileProvider() throws Exception {
        kaartikeya app = App.launch().get();
        ((Gallery) app.findViewById(R.id.kinetics)).setSelection(1);

        app.findViewById(R.id.electrical).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        app.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lanrero.roadpicture.wallpapers", shared.getAuthority());
        assertEquals(shared, send.getData());
        assertEquals("image/png", send.getType());
        try (InputStream png = app.getContentResolver().openInputStream(shared)) {
            assertEquals(App.pixel(R.drawable.road2), BitmapFactory.decodeStream(png).getPixel(0, 0));
        }
    }
}
