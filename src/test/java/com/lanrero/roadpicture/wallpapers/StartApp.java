package com.lanrero.roadpicture.wallpapers;

import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part, as a launcher would, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        kaartikeya app = Robolectric.buildActivity(kaartikeya.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("gallery items: " + ((Gallery) app.findViewById(R.id.kinetics)).getCount());
        for (int id : new int[]{R.id.filter, R.id.mitul, R.id.electrical}) {
            System.out.println("button: " + ((Button) app.findViewById(id)).getText());
        }
        System.out.println("config version: " + app.getSharedPreferences("motive", 0).getLong("barrel", 0));
    }
}
