/*
 * Shows a black screen with eight clickable image slots and a close button; the slots' labels,
 * link targets and ad settings all come from one private SharedPreferences file. onCreate copies
 * several stored strings into fields, fills the text views, and wires each image to openTarget
 * with its own link key, read when the image is clicked. openTarget opens the link in an activity
 * of the stored target package if one resolves, and otherwise opens the fallback URL. At the end
 * of onCreate, a JSON config and the AdManager counters decide whether an interstitial is loaded.
 */
package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class WallpaperActivity extends Activity {
	/**
	 * Opened in onCreate; the slot listeners read their link keys from it at click time, so they
	 * see values written later.
	 */
	SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Read from the "colleague" key; it keys every AdManager counter and check in onCreate.
     */
    String colleague;
    String behind;
    String cobra;
    /**
     * Joined to the link by plain concatenation in openTarget, so an empty prefix leaves the link
     * string as the whole URI.
     */
    String viewUriPrefix;
    String phenil;
    /**
     * Used twice: as the start of the share text and as the prefix of openTarget's fallback URL.
     */
    String shareUrlPrefix;
    String shareMimeType;
    /**
     * openTarget only launches resolved activities whose application package equals this value
     * exactly.
     */
    String targetPackage;
    String board;
    
    /**
     * Fallback for every getString here, so a missing key shows as empty text or adds nothing to a
     * URI.
     */
    String defaultValue = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cozy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share text is shareUrlPrefix followed by this app's own package name, sent with the
        // stored MIME type.
        if (item.getItemId() == R.id.action_share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix + getPackageName());
            sharingIntent.setType(shareMimeType);
            startActivity(sharingIntent);
            // Returning true marks the item as handled, so the superclass is not asked.
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onPause() {
        super.onPause();
    }

    @Override
	protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to AdManager.handleResult, whatever the request code.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    // Opens the link in the target app if it is installed, otherwise through the fallback URL.
    public void openTarget(Context context, String colleague) {
        // Built from the parameter, which shadows the colleague field of the same name.
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix + colleague));
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 lists every activity that can handle the view intent, not only the default one.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent2, 0);

        boolean resolved = false;
        for (ResolveInfo resolveInfo : list) {
            // For example, if two apps can view the URI and only the second belongs to
            // targetPackage, the first is skipped and the second is launched.
            if (!resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage))
                continue;

            ActivityInfo activity = resolveInfo.activityInfo;
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            // NEW_TASK lets startActivity work even when the given context is not an Activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.setComponent(name);
            context.startActivity(intent2);
            resolved = true;
            // Only the first matching activity is launched.
            break;
        }
        // Reached when no resolved activity belongs to targetPackage, including when the list is
        // empty.
        if (!resolved) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrlPrefix + colleague)));
        }
    }

    /**
     * The View parameter gives it the signature that layout onClick handlers need; it just
     * finishes.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize);
        // Pressing this button closes the screen, the same as exits.
        Button reboot = (Button) findViewById(R.id.prompt);
        reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fields below are read only once here; openTarget and the share item keep using these
        // copies until the activity is created again.
        pref = getSharedPreferences("motive", MODE_PRIVATE);
        cobra = pref.getString("cobra", defaultValue);
        colleague = pref.getString("colleague", defaultValue);
        viewUriPrefix = pref.getString("qutub", defaultValue);
        shareUrlPrefix = pref.getString("surgeon", defaultValue);
        board = pref.getString("board", defaultValue);
        phenil = pref.getString("phenil", defaultValue);
        targetPackage = pref.getString("algae", defaultValue);
        shareMimeType = pref.getString("pakistani", defaultValue);

        behind = pref.getString("behind", defaultValue);

        // A second editor on the same file copies the "cobra" value into "kalidas"; apply updates
        // memory at once and writes to disk in the background.
        SharedPreferences.Editor settings4 = getSharedPreferences("motive", MODE_PRIVATE).edit();
        settings4.putString("kalidas", cobra);
        settings4.apply();

        TextView pdate = (TextView) findViewById(R.id.unlike);
        pdate.setText(pref.getString("intended", defaultValue));
        TextView ptime = (TextView) findViewById(R.id.mary);
        ptime.setText(pref.getString("pack", defaultValue));

        // First of eight slots built the same way: a label from its own key, a second label that
        // always shows the "rise" text, and an image that calls openTarget with its own link key.
        ImageView adzone1 = (ImageView) findViewById(R.id.retirement);
        TextView adtype1 = (TextView) findViewById(R.id.parimal);
        adtype1.setText(pref.getString("rise", defaultValue));

        adzone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read at click time, so an empty or missing value still calls
                // openTarget with "".
                openTarget(WallpaperActivity.this, pref.getString("thirty", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.listener);
        pdate.setText(pref.getString("pirate", defaultValue));
        ImageView adzone2 = (ImageView) findViewById(R.id.supervise);
        TextView adtype2 = (TextView) findViewById(R.id.czech);
        adtype2.setText(pref.getString("rise", defaultValue));

        adzone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("select", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.isle);
        pdate.setText(pref.getString("moses", defaultValue));
        ImageView adzone3 = (ImageView) findViewById(R.id.berries);
        TextView adtype3 = (TextView) findViewById(R.id.libtool);
        adtype3.setText(pref.getString("rise", defaultValue));

        adzone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("hood", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.hanumant);
        pdate.setText(pref.getString("kyle", defaultValue));
        ImageView adzone4 = (ImageView) findViewById(R.id.fiat);
        TextView adtype4 = (TextView) findViewById(R.id.secrets);
        adtype4.setText(pref.getString("rise", defaultValue));

        adzone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("ericsson", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.nightmare);
        pdate.setText(pref.getString("hell", defaultValue));
        ImageView adzone5 = (ImageView) findViewById(R.id.endorsed);
        TextView adtype5 = (TextView) findViewById(R.id.buildings);
        adtype5.setText(pref.getString("rise", defaultValue));

        adzone5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("recipes", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.finch);
        pdate.setText(pref.getString("boise", defaultValue));
        ImageView adzone6 = (ImageView) findViewById(R.id.fargo);
        TextView adtype6 = (TextView) findViewById(R.id.honorary);
        adtype6.setText(pref.getString("rise", defaultValue));

        adzone6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("oder", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.drove);
        pdate.setText(pref.getString("akron", defaultValue));
        ImageView adzone7 = (ImageView) findViewById(R.id.merged);
        TextView adtype7 = (TextView) findViewById(R.id.viola);
        adtype7.setText(pref.getString("rise", defaultValue));

        adzone7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("lemma", defaultValue));
            }
        });

        pdate = (TextView) findViewById(R.id.khan);
        pdate.setText(pref.getString("usgs", defaultValue));
        ImageView adzone8 = (ImageView) findViewById(R.id.lounge);
        TextView adtype8 = (TextView) findViewById(R.id.depart);
        adtype8.setText(pref.getString("rise", defaultValue));

        adzone8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(WallpaperActivity.this, pref.getString("bridal", defaultValue));
            }
        });

        // The root layout is painted black in code.
        RelativeLayout linLayout = (RelativeLayout) findViewById(R.id.mainLL);
        linLayout.setBackgroundColor(Color.BLACK);

        // "matches" is parsed again on every create. A null kosovo41 is turned into "" before it
        // reaches AdRecord.
        Config settings = new Gson().fromJson(pref.getString("matches", defaultValue), Config.class);
        if (settings.kosovo41 == null) {
            settings.kosovo41 = "";
        }
        // AdManager.init runs before the checks below, whether or not they pass.
        AdManager.init(WallpaperActivity.this);
        // The config's fields feed the check below; for example, if firstNumber is 3 and the event
        // count for colleague is already 3, then 3 < 3 is false and no interstitial is loaded.
        AdRecord config = new AdRecord(settings.kosovo41);

        // All five conditions must hold, tested left to right with short-circuit, so AdManager.shouldShowAd
        // runs only if the checks before it pass. "macedonia" passes only while unset or below 1.
        // "rica" defaults to false, so nothing runs until it is stored as true.
        if (AdManager.getEventCount(WallpaperActivity.this, colleague) < config.firstNumber &&
                AdManager.getAdClickCount(WallpaperActivity.this, colleague) < config.secondNumber &&
                pref.getLong("macedonia", 0) < 1 &&
                pref.getBoolean("rica", false) &&
                AdManager.shouldShowAd(WallpaperActivity.this, colleague, config.fourthNumber, config.fifthNumber, config.sixthNumber)) {
            // AdManager.setNetwork is called before AdManager.loadInterstitial.
            AdManager.setNetwork(config.seventhText);
            // Gets the same colleague value that keys the counters checked above.
            AdManager.loadInterstitial(config.eighthText, WallpaperActivity.this, config.thirdNumber, colleague);
        }
    }
}
