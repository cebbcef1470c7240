package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers that do the host's part: start the app as the launcher does, give it a network
 * and Play services, put the remote config on the Firebase stand-in, and run the wait screen.
 */
final class App {
    private App() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("motive", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static ActivityController<kaartikeya> launch() {
        // The device's media store takes the columns the app writes. Robolectric's own fake of it
        // is a later Android's, which refuses them, and needs SQLite, which it lacks on Arm: with
        // no provider, Robolectric only records each insert.
        ShadowContentResolver.registerProviderInternal("media", null);
        ActivityController<kaartikeya> controller = Robolectric.buildActivity(kaartikeya.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on background threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An active, connected network, and Play services installed when asked. */
    static void online(boolean playServices) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(gms);
        }
    }

    /** The remote config node; the path comes from the config a first start has loaded. */
    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(pref("chasing") + pref("rocks"));
    }

    static <T> T remote(DatabaseReference reference, Class<T> type) {
        final AtomicReference<T> value = new AtomicReference<>();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    /**
     * A config whose marks reach the top of the draw, so applyConfig() keeps the ads on, and whose
     * gallery counts make the preloaded ad due after 6 views, then every 2.
     */
    static Config config(String kosovo21, String kosovo22, String kosovo41) {
        Config config = new Config();
        config.marks = Long.parseLong(pref("misplace"));
        config.catches = 0L;
        config.arham = 0L;
        config.atal = 1L;
        config.alto = 1L;
        config.steadily = pref("petition");
        config.kosovo21 = kosovo21;
        config.kosovo22 = kosovo22;
        config.kosovo41 = kosovo41;
        return config;
    }

    static void publish(long version, Config config) {
        WallpaperData data = new WallpaperData();
        data.settings = config;
        data.timestamp = version;
        node().setValue(data);
    }

    /**
     * An ad record: daily show and click caps of 5, the wait, shown from the first call on every
     * call, a daily cap above every draw, the network named by the config key, and the ad key.
     */
    static String record(String networkKey, long wait, String adKey) {
        return "5,5," + wait + ",0,1,1000," + pref(networkKey) + "," + adKey;
    }

    /** Starts once to load the config, publishes a newer remote config made from it and starts online. */
    static ActivityController<kaartikeya> launchWith(Supplier<Config> config) {
        launch();
        publish(Long.parseLong(pref("misplace")) + 1, config.get());
        online(true);
        return launch();
    }

    /**
     * Runs the wait screen the activity started for a result, waiting it out or backing out, and
     * hands its result back as the host does.
     */
    static ShadowActivity.IntentForResult waitScreen(Activity activity, boolean backOut) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        successes wait = Robolectric.buildActivity(successes.class, started.intent).setup().get();
        if (backOut) {
            wait.onBackPressed();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started.intent.getLongExtra("conscience", 0)));
        }
        assertTrue(wait.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(wait).getResultCode(), null);
        return started;
    }

    static int pixel(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }
}
