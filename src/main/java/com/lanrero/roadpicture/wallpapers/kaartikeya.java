/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected one as the wallpaper, save it to Downloads, or share it through a FileProvider URI. On
 * creation, chanyana() decodes a bundled raw resource into key/value strings in the "motive"
 * preferences, and most later keys, path parts and labels are read back from there. onCreate()
 * then picks either the cached config or a newer remote Firebase node, each a Config with a
 * version timestamp, and applyConfig() uses it to decide whether AdManager loads or preloads ads.
 * Later gallery views and resumes fire those ads. Preview images decode off the main thread in
 * DecodeTask, and the field decodeTask tracks the current one.
 */
package com.lanrero.roadpicture.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class kaartikeya extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Gallery gallery;
    private ImageView preview;
    private DecodeTask decodeTask;
    private Bitmap previewBitmap;
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> imageIds;
    /**
     * Both start at 0; onClick() sets pendingAction to 1 for save or 2 for share before asking for
     * storage access.
     */
    int permissionRequestCode, pendingAction;
    /**
     * Filled in onCreate() from preferences that chanyana() wrote; spend is the empty string used
     * as the default for every lookup.
     */
    String sabbath, sire, pear, reel,
            todo, viresh,
            surface, trish,
            forms, jays, strippers,
            wink, cube, soman, happier, mitsubishi, scrabble, codes,
            full, cancel, spares, excursion, slaughter, leases, cinemas,unable,batch,
            velcro, potential, spend, obtain, marut, episcopal,
            shubhankar, elilarasu, foia;
    /**
     * cold is the upper bound of every random draw and the quality passed to compress(); viewCount
     * counts getView() calls since the last ad trigger.
     */
    int cold, viewCount;
    /**
     * stuck holds the config most recently parsed from "matches"; sections holds the defaults
     * built by publishDefaults() or cacheDefaults().
     */
    Config mLocalConfig, stuck, sections;
    /**
     * cousin wraps the cached config read at startup; blocked receives the remote snapshot in
     * fetchRemoteConfig().
     */
    WallpaperData cousin, blocked, bombing;
    SharedPreferences.Editor reminders;
    SharedPreferences suppressed;
    FirebaseDatabase hazel;
    DatabaseReference sides;
    /**
     * Remote version number read from the "timestamp" child; null until that read returns.
     */
    Long praful;
    /**
     * Local cached version ("barrel"); 0 means no cache yet.
     */
    Long ramanuja;
    boolean ecard;
    /**
     * Baseline version parsed from "misplace"; a cache older than this is not applied while
     * offline or when the remote read fails.
     */
    long dynamic ;
    long gonzales;
    long draw;
    boolean assay;
    boolean vibhore;
    /**
     * onResume() runs once as part of the launch, so resumeCount reaches 1 before the user can
     * leave and return.
     */
    long resumeCount;
    /**
     * How many times getView() has fired a preloaded ad; 0 selects the longer first interval.
     */
    long triggerCount;
    @Override
    public void onCreate(Bundle sf) {
        // Order matters: the preferences must be decoded before any getString below, AdManager
        // must be initialised before applyConfig(), and the layout must exist before the config
        // can trigger ads from getView().
        super.onCreate(sf);
        resumeCount = 0;triggerCount = 0;

        viewCount = 0;suppressed = getSharedPreferences("motive", 0);reminders = suppressed.edit();

        // Must run first: every lookup below reads keys this call writes.
        chanyana();

        spend = "";
        // pear is the fallback for the numeric lookups below, so if neither "misplace" nor
        // "pulled" is present, Long.parseLong("") throws NumberFormatException and creation fails.
        pear = suppressed.getString("pulled", spend);
        sire = suppressed.getString("choices", spend);
        reel = suppressed.getString("cooled", spend);
        soman = suppressed.getString("niramay", spend);

        wink = suppressed.getString("casey", spend);
        scrabble = suppressed.getString("deeptimoy", spend);
        happier = suppressed.getString("letter", spend);
        mitsubishi = suppressed.getString("influence", spend);
        codes = suppressed.getString("madam", spend);

        viresh = suppressed.getString("norton", spend);
        full = suppressed.getString("bhavamanyu", spend);
        cancel = suppressed.getString("cobra", spend);
        spares = suppressed.getString("colleague", spend);
        excursion = suppressed.getString("threaded", spend);

        slaughter = suppressed.getString("chasing", spend);
        leases = suppressed.getString("parking", spend);
        cinemas = suppressed.getString("doors", spend);
        velcro = suppressed.getString("periodic", spend);
        batch = suppressed.getString("petition", spend);

        unable = suppressed.getString("peach", spend);
        strippers = suppressed.getString("arkansas", spend);
        potential = suppressed.getString("clearly", spend);
        obtain = suppressed.getString("zelda", spend);
        sabbath = suppressed.getString("behind", spend);

        forms = suppressed.getString("innocent", spend);
        surface = suppressed.getString("subodh", spend);
        episcopal = suppressed.getString("filings", spend);
        marut = suppressed.getString("deploy", spend);
        trish = suppressed.getString("flew", spend);

        todo = suppressed.getString("myers", spend);
        cube = suppressed.getString("bravo", spend);
        sire = suppressed.getString("choices", spend);
        jays = suppressed.getString("har", spend);
        elilarasu = suppressed.getString("legend", spend);
        foia = suppressed.getString("bhagaditya", spend);

        // dynamic and cold parse the same stored string, so the baseline version and the random
        // bound are the same number.
        dynamic = Long.parseLong(suppressed.getString("misplace", pear));
        gonzales = Long.parseLong(suppressed.getString("toby", pear));

        // cold must be positive, because Random.nextInt(cold) throws IllegalArgumentException for
        // zero or below.
        cold = Integer.parseInt(suppressed.getString("misplace", pear));
        cold = Integer.parseInt(suppressed.getString("misplace", pear));
        int versionCode = 1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException  e) {
            e.printStackTrace();
        }
        viewCount = 0;

		AdManager.init(this);

        // draw is taken from 1..cold. With cold = 10 it is any of 1 to 10. applyConfig() compares it
        // against the config's marks.
        Random rand = new Random();draw = rand.nextInt(cold) + 1;

        // A new editor, because the one taken at the top was already applied inside chanyana().
        reminders = suppressed.edit();
		reminders.putString("kalidas", scrabble);
        // "medicines" is cumulative and counts every creation of this activity.
        reminders.putLong("medicines", 1 + suppressed.getLong("medicines", 0));
		// These three counters restart at zero on every creation. onWallpaperSet() and onImageSaved() increment
		// "reporter" and "causing".
		reminders.putLong("reporter", 0);
		reminders.putLong("causing", 0);
        reminders.putLong("ironically", 0);
		// Each "fatal" key gets its own draw in 1..cold; if two of the suffix strings are equal,
		// the later put overwrites the earlier one.
		Random r00 = new Random();
        int i00 = r00.nextInt(cold) + 1;
		reminders.putLong("fatal"+soman, i00);
		Random r01 = new Random();
		int i01 = r01.nextInt(cold) + 1;
		reminders.putLong("fatal"+wink, i01);
		Random r02 = new Random();
		int i02 = r02.nextInt(cold) + 1;
		reminders.putLong("fatal"+happier, i02);
		Random r03 = new Random();
		int i03 = r03.nextInt(cold) + 1;
		reminders.putLong("fatal"+mitsubishi, i03);
		Random r04 = new Random();
		int i04 = r04.nextInt(cold) + 1;
		reminders.putLong("fatal"+viresh, i04);
		Random r05 = new Random();
		int i05 = r05.nextInt(cold) + 1;
		reminders.putLong("fatal"+full, i05);
		Random r06 = new Random();
		int i06 = r06.nextInt(cold) + 1;
		reminders.putLong("fatal"+spares, i06);
		Random r07 = new Random();
		int i07 = r07.nextInt(cold) + 1;
		reminders.putLong("fatal"+excursion, i07);
        // "rica" is re-enabled on every start; applyConfig() may clear it again for this session.
        // "hype" off suppresses the error toasts below until applyConfig() sets it.
        reminders.putBoolean("rica", true);
        reminders.putBoolean("hype", false);
        // Copies the stored "estimate" value into "covered" on every start.
        reminders.putString("covered",suppressed.getString("estimate", spend));
		reminders.apply();
		// Reloaded so that later reads see the values just applied.
		suppressed = getSharedPreferences("motive", 0);

        // Built before any config is applied, so the gallery shows even if the config step fails
        // or waits on the network.
        showGallery();
        Gson gson = new Gson() ;
        // "matches" holds the cached Config as JSON and "barrel" holds its version; an empty
        // string means nothing is cached.
        String json = suppressed.getString("matches", spend);
        cousin = new WallpaperData();
        ramanuja = 0L;
        if (!json.equals(spend)){
            cousin.settings = gson.fromJson(json, Config.class);
            ramanuja = suppressed.getLong("barrel",0);
            cousin.timestamp = ramanuja;
        }
        // No cache (or a cached version of 0): store the bundled defaults and treat them as
        // version dynamic, so the checks below pass.
        if (ramanuja == 0){

            cacheDefaults();
            ramanuja =  dynamic ;
        }


        // Offline: the cache is used only if its version is at least the baseline; right after
        // cacheDefaults() it equals it, so ads still get their config.
        if (isOnline() == false) {

            if (ramanuja >= dynamic) {
                applyConfig();
            }

        }
        else {
            try {
                // Firebase is used only when Play services reports SUCCESS; otherwise the cache is
                // used as in the offline case.
                if (hasPlayServices(this)) {

                    // Cleared so that a value left from an earlier read is never compared.
                    praful = null;
                    hazel = FirebaseDatabase.getInstance();
                    sides = hazel.getReference(slaughter + suppressed.getString("rocks", spend)).child("timestamp");
                    vibhore = false;
                    // Reads only the remote "timestamp" version number, not the whole node, to decide
                    // whether the cache is stale.
                    hazel.getReference(slaughter + suppressed.getString("rocks", spend)).child("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Set in both callbacks, marking that the remote read has finished
                            // either way.
                            vibhore = true;
                            praful = dataSnapshot.getValue(Long.class);
                            // No remote timestamp means the node does not exist yet: publish the
                            // bundled defaults there and compare as if the remote version were
                            // dynamic.
                            if (praful == null){
                                publishDefaults();
                                praful = dynamic;
                            }
                            // Same version on both sides, for example remote 5 and cached 5: the
                            // local cache is current and is applied without another read.
                            if (praful.longValue() == ramanuja.longValue()){
                                applyConfig();
                            }
                            else if (praful == 999  && ramanuja >= dynamic)
                            {
                                applyConfig();
                            }
                            else{
                                // Version mismatch: fetch the full remote node; fetchRemoteConfig() calls
                                // applyConfig() once it is cached.
                                fetchRemoteConfig();
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError error) {

                            // Network or permission failure: error text shows only when "hype" is
                            // on, and the cache is applied if recent enough.
                            vibhore = true;
                            if (getSharedPreferences("motive", 0).getBoolean("hype", false)) {
                                Toast.makeText(kaartikeya.this, error.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                            if (ramanuja >= dynamic) {
                                applyConfig();
                            }
                        }

                    });

                } else {
                    // Without Play services, the string "repeating" is shown as a toast if "hype"
                    // is set.
                    if (getSharedPreferences("motive", 0).getBoolean("hype", false)) {
                        Toast.makeText(kaartikeya.this, "repeating",
                                Toast.LENGTH_LONG).show();
                    }
                    if (ramanuja >= dynamic) {
                        applyConfig();
                    }

                }

            } catch (Exception e) {
                // Any exception while setting up the Firebase read falls back to the cached config
                // under the same version check.
                if (getSharedPreferences("motive", 0).getBoolean("hype", false)) {
                    Toast.makeText(kaartikeya.this, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                if (ramanuja >= dynamic) {
                    applyConfig();
                }
            }
        }

    }

    private void requestStoragePermission() {
        // Requested with code permissionRequestCode; the result handler ignores the code and checks only the
        // first grant result, which is WRITE_EXTERNAL_STORAGE.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }



    /**
     * Builds a default Config from the decoded preference strings and writes it, with version
     * dynamic, to the same remote path the listeners read; the local cache is left unchanged.
     */
    private void publishDefaults()
    {
        sections = new Config();
        // "murugan", "loch", "soups" and "forwarding" must hold numbers, or parseLong throws here.
        sections.marks = Long.parseLong(suppressed.getString("murugan", spend));
        sections.catches = 0L;
        sections.arham = Long.parseLong(suppressed.getString("loch", spend));
        sections.atal = Long.parseLong(suppressed.getString("soups", spend));
        sections.alto = Long.parseLong(suppressed.getString("forwarding",spend));
        sections.bumper = suppressed.getString("filtration", spend);
        sections.staining = suppressed.getString("pause", spend);
        sections.raghu = suppressed.getString("trekking",spend);
        // applyConfig() compares steadily with velcro to choose between turning on "hype" and
        // loading ads.
        sections.steadily = batch;

        // All eight kosovo strings are empty, so the AdRecord built from kosovo21 or kosovo22 is
        // built from "".
        sections.kosovo11 = spend;
        sections.kosovo12 = spend;

        sections.kosovo21 = spend;
        sections.kosovo22 = spend;

        sections.kosovo31 = spend;
        sections.kosovo32 = spend;

        sections.kosovo41 = spend;
        sections.kosovo42 = spend;

        WallpaperData mPost = new WallpaperData();
        mPost.timestamp =  dynamic ;
        mPost.settings = sections;
        // setValue writes without a completion listener, so a failed write goes unreported here.
        hazel.getReference(slaughter + suppressed.getString("rocks", spend)).setValue(mPost);

    }

    /**
     * Same defaults as publishDefaults(), but stored locally as JSON in "matches" with version "barrel" =
     * dynamic.
     */
    private void cacheDefaults()
    {
        sections = new Config();
        sections.marks = Long.parseLong(suppressed.getString("murugan", spend));
        sections.catches = 0L;
        sections.arham = Long.parseLong(suppressed.getString("loch", spend));
        sections.atal = Long.parseLong(suppressed.getString("soups", spend));
        sections.alto = Long.parseLong(suppressed.getString("forwarding", spend));
        sections.bumper = suppressed.getString("filtration", spend);
        sections.staining = suppressed.getString("pause", spend);
        sections.raghu = suppressed.getString("trekking", spend);
        sections.steadily = batch;

        sections.kosovo11 = spend;
        sections.kosovo12 = spend;

        sections.kosovo21 = spend;
        sections.kosovo22 = spend;

        sections.kosovo31 = spend;
        sections.kosovo32 = spend;

        sections.kosovo41 = spend;
        sections.kosovo42 = spend;

        Gson gson = new Gson();
        final String json = gson.toJson(sections);

        // Writing version dynamic makes the cache pass every "ramanuja >= dynamic" check.
        reminders.putLong("barrel", dynamic );
        reminders.putString("matches", json);

        reminders.apply();
        suppressed = getSharedPreferences("motive", 0);
    }


    /**
     * Replaces the local cache with the remote node. A null snapshot leaves the cache untouched
     * and applyConfig() is not called.
     */
    private void fetchRemoteConfig() {
        hazel.getReference(slaughter + suppressed.getString("rocks", spend)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                blocked = null;
                // getValue returns null when the node is absent, and then the cache and ads stay
                // as they were.
                blocked = dataSnapshot.getValue(WallpaperData.class);

                if (blocked != null) {
                    reminders = suppressed.edit();

                    Gson gson = new Gson() ;
                    final String json = gson.toJson(blocked.settings);
                    reminders.putString("matches", json);
                    // The remote version is cached with the settings, so the next start finds both
                    // sides equal and skips this full read.
                    reminders.putLong("barrel", blocked.timestamp);
                    reminders.apply();
                    suppressed = getSharedPreferences("motive", 0);
                    applyConfig();
                }

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

                // Unlike the other error paths, this toast is shown whether or not "hype" is set.
                Toast.makeText(kaartikeya.this, "frequency",
                        Toast.LENGTH_LONG).show();

            }
        });
    }




	/**
	 * Needs "matches" to hold a parsable config; every caller runs after cacheDefaults() or fetchRemoteConfig() has
	 * stored one.
	 */
	private void applyConfig() {
        Gson gson = new Gson() ;
        suppressed.getString("matches", spend);
        // Parsed fresh each time, so a cache just replaced by fetchRemoteConfig() takes effect.
        stuck = gson.fromJson(suppressed.getString("matches", spend), Config.class);
        // draw is 1..cold; with cold = 10 and marks = 7, a draw of 8, 9 or 10 clears "rica" and
        // turns ads off for this session, so about 70% of starts keep ads on.
        if (draw > stuck.marks){
            reminders.putBoolean("rica", false);
            reminders.apply();
            suppressed = getSharedPreferences("motive", 0);
        }

        // When steadily matches velcro, error toasts are turned on and no ad is loaded in this
        // call.
        if (stuck.steadily.equals(velcro)){
            reminders.putBoolean("hype", true);
            reminders.apply();
            suppressed = getSharedPreferences("motive", 0);
        }
		else {
           // AdRecord is built from the raw field, so null becomes "" first. The same applies to
           // kosovo22 here and in triggerPreloadedAd() and onResume().
           if (stuck.kosovo21 == null) stuck.kosovo21 = "";
            // kosovo21 configures the interstitial keyed by happier; kosovo22 below configures the
            // preloaded ad keyed by mitsubishi.
            AdRecord sendhil = new AdRecord(stuck.kosovo21);
            // All four limits must hold: the event count is below firstNumber, clicks are below
            // secondNumber, "macedonia" is below 1, and "rica" is still set. Only then is
            // AdManager.shouldShowAd asked, with the fourth to sixth numbers.
            if (AdManager.getEventCount(this, happier) < sendhil.firstNumber && AdManager.getAdClickCount(this, happier) < sendhil.secondNumber && suppressed.getLong("macedonia", 0) < 1 && suppressed.getBoolean("rica", false)) {
                if (AdManager.shouldShowAd(this,happier, sendhil.fourthNumber, sendhil.fifthNumber, sendhil.sixthNumber ))
                {

                    AdManager.setNetwork(sendhil.seventhText);
                    // The interstitial is loaded with the eighth text as its id and the third
                    // number, after the seventh text selects the network.
                    AdManager.loadInterstitial(sendhil.eighthText, this, sendhil.thirdNumber, happier);

                }
            }
            if (stuck.kosovo22 == null) stuck.kosovo22 = "";
            sendhil = new AdRecord(stuck.kosovo22);
            // The same four limits, but with no shouldShowAd check: this only preloads, and
            // triggerPreloadedAd() or onResume() decide later whether to show it.
            if (AdManager.getEventCount(this, mitsubishi) < sendhil.firstNumber && AdManager.getAdClickCount(this, mitsubishi) < sendhil.secondNumber && suppressed.getLong("macedonia", 0) < 1 && suppressed.getBoolean("rica", false)) {
                AdManager.setNetwork(sendhil.seventhText);
                AdManager.preload(sendhil.eighthText, this, mitsubishi);
            }

        }


	}

    /**
     * Only the write permission is checked, because save and share both write files.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }




	
	/**
	 * Shows the ad preloaded under mitsubishi when the same limits as the preload and shouldShowAd
	 * both pass. If the ad has not finished loading, nothing happens and the caller still resets
	 * its count.
	 */
	private void triggerPreloadedAd() {

        Gson gson = new Gson() ;
        stuck = gson.fromJson(suppressed.getString("matches", spend), Config.class);
        if (stuck.kosovo22 == null) stuck.kosovo22 = "";
        AdRecord sendhil = new AdRecord(stuck.kosovo22);
        if (AdManager.getEventCount(this, mitsubishi) < sendhil.firstNumber && AdManager.getAdClickCount(this, mitsubishi) < sendhil.secondNumber && suppressed.getLong("macedonia", 0) < 1 && suppressed.getBoolean("rica", false)) {
		    if (AdManager.shouldShowAd(this,mitsubishi, sendhil.fourthNumber, sendhil.fifthNumber, sendhil.sixthNumber )) {
                if (AdManager.isAdReady(this)) {
                    AdManager.triggerAd(this, sendhil.thirdNumber, mitsubishi);
                }
            }
		}
	}
	/**
	 * Turns resource names into ids of resource type elilarasu. Names that do not resolve (id 0)
	 * are skipped, so one missing name shifts every later position, and imageIds and thumbIds stop
	 * lining up with each other and with the gallery.
	 */
	private void resolveImageIds(Resources r, String packageName, int fullResId, int thumbsResId) {
		String[] full = r.getStringArray(fullResId);
		String[] thumbs = r.getStringArray(thumbsResId);
		String typeStr = elilarasu;

        int len = full.length;
		for (int i = 0; i < len; i++) {
			int id = r.getIdentifier(full[i], typeStr, packageName);
			if (id != 0) {
				imageIds.add(id);
			}
		}
		len = thumbs.length;
		for (int i = 0; i < len; i++) {
			int id = r.getIdentifier(thumbs[i], typeStr, packageName);
			if (id != 0) {
				thumbIds.add(id);
			}
		}
	}

	private void loadImageIds() {
		// 24 is only the starting capacity; the lists grow to match the arrays.
		thumbIds = new ArrayList<Integer>(24);
		imageIds = new ArrayList<Integer>(24);

		Resources r = getResources();
		String appName = getApplication().getPackageName();
		// sachin lists the full-size image names and abhinava the thumbnail names, resolved in
		// that order.
		resolveImageIds(r, appName, R.array.sachin, R.array.abhinava);
	}

    private void showGallery() {
        viewCount = 0;
        setContentView(R.layout.mohammed);
        loadImageIds();
        // Set again after loadImageIds() so the views found below belong to this final layout.
        setContentView(R.layout.mohammed);
        gallery = findViewById(R.id.kinetics);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.filter).setOnClickListener(this);
        findViewById(R.id.mitul).setOnClickListener(this);
        findViewById(R.id.electrical).setOnClickListener(this);
        preview = findViewById(R.id.endocrine);
    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * The context argument is unused; the inflater comes from the enclosing activity.
         */
        ImageAdapter(Context context) {
            inflater = getLayoutInflater();
        }

        /**
         * The gallery size follows the thumbnails, while set, save and share use the same position
         * in imageIds.
         */
        public int getCount() {
            return thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Also works as a view counter. The first trigger comes when viewCount exceeds arham + 5
         * (arham = 10 fires on the 16th call). Later ones come every atal + 1 calls. Each trigger
         * resets the count.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

			viewCount++;
            Gson gson = new Gson() ;
            // Re-parses the cached JSON on every call so that a cache replaced by fetchRemoteConfig() is
            // picked up. A missing cache parses to null and is skipped.
            stuck = gson.fromJson(suppressed.getString("matches", spend), Config.class);
            if (stuck != null) {
                if (triggerCount == 0) {
                    if (viewCount - 5 > stuck.arham) {
                        triggerPreloadedAd();
                        viewCount = 0;
                        triggerCount++;
                    }
                } else {
                    if (viewCount > stuck.atal) {
                        triggerPreloadedAd();
                        viewCount = 0;
                        triggerCount++;
                    }
                }
            }

            ImageView imageView;
            // A recycled view is reused as-is; only its image is replaced below.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.empires, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbnailResId = thumbIds.get(position);

            imageView.setImageResource(thumbnailResId);

            Drawable imageDrawable = imageView.getDrawable();
            if (imageDrawable != null) {
                imageDrawable.setDither(true);
            } else {
                // Logged when the thumbnail id produced no drawable; the view is still returned,
                // empty.
                Log.e("config", String.format("rumsfeld", thumbnailResId, position));
            }

            return imageView;
        }
    }

	/**
	 * Called only after setWallpaper succeeds. It copies "mccoy" into "baths", then bumps
	 * "reporter" (reset on each creation) and "closures" (cumulative) before opening todays.
	 */
	public void onWallpaperSet(){
		reminders = suppressed.edit();
		reminders.putString("baths", suppressed.getString("mccoy", spend));
		reminders.putLong("reporter", 1+ suppressed.getLong("reporter", 0));
		reminders.putLong("closures", 1+ suppressed.getLong("closures", 0));
        reminders.apply();
        suppressed = getSharedPreferences("motive", 0);
		Intent intent = new Intent(this, todays.class);
		startActivity(intent);
	}
	public void onImageSaved(){
		reminders = suppressed.edit();
		// "baths" is built from the same parts as the download path in saveImage(), minus its directory
		// prefix. shubhankar is the name saveImage() just set, so saveImage() must run first.
		reminders.putString("baths", suppressed.getString("madhukanta", spend) + suppressed.getString("wolfe", spend) + sabbath+ shubhankar + obtain + marut);
		reminders.putLong("causing", 1+ suppressed.getLong("causing", 0));
		// "gallons" is cumulative across creations, unlike "causing".
		reminders.putLong("gallons", 1+ suppressed.getLong("gallons", 0));
		reminders.apply();
        suppressed = getSharedPreferences("motive", 0);
		Intent intent = new Intent(this, todays.class);
		startActivity(intent);
	}
    /**
     * Setting the wallpaper needs no storage permission; save and share check it first on Android
     * 6 and later.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.electrical:
                // From Android 6 on, storage access needs a runtime grant. pendingAction records which
                // action to resume in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }
                else {
                    shareImage(gallery.getSelectedItemPosition());
                }

                break;
            case R.id.mitul:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // onImageSaved() runs only when the copy succeeded.
                        if (saveImage(gallery.getSelectedItemPosition())) onImageSaved();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }
                else {
                    if (saveImage(gallery.getSelectedItemPosition())) onImageSaved();
                }
                break;
        }
    }
    private void applyWallpaper(int position) {
        // imageIds holds the full-size resources at gallery positions; see the alignment rule in
        // resolveImageIds().
        try (InputStream wall = getResources().openRawResource(imageIds.get(position))) {
            // On IOException neither RESULT_OK nor onWallpaperSet() happens; the error is only
            // logged.
            setWallpaper(wall);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("jalbhushan", e.getMessage());
        }
    }
    /**
     * Decodes the full image and writes it as a PNG inside the cache subfolder potential, then
     * shares it through the FileProvider.
     */
    private void shareImage(int position) {

        InputStream raw = getResources().openRawResource(imageIds.get(position));
        Bitmap catras = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
            File sleeping = new File(this.getCacheDir(), potential);
            sleeping.mkdirs();
            // This path joins strings onto the folder's path, while the URI below uses File(share,
            // name), so they name the same file only when surface supplies the separator between
            // folder and name.
            FileOutputStream awake = new FileOutputStream(sleeping + surface + strippers + obtain + episcopal);
            // Bitmap.compress ignores the quality argument for PNG, so cold has no effect here.
            catras.compress(Bitmap.CompressFormat.PNG, cold, awake);
            awake.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File share = new File(this.getCacheDir(), potential);
        File visual = new File(share, strippers + obtain + episcopal);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.lanrero.roadpicture.wallpapers", visual);

        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without any storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, foia));
        }
    }

    protected void onDestroy() {
        // Ads are released first, then a preview decode still running is cancelled so it does not
        // post into a destroyed activity.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Each new selection aborts the running decode, so fast scrolling decodes only the image
        // that ends up selected.
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancelDecode();
        }
        // ecard is false by default, so a decode starts for every selection.
        if (ecard == false) {
            decodeTask = (DecodeTask) new DecodeTask(this).execute(position);
        }
    }
    public void onNothingSelected(AdapterView parent) {
    }
    protected void onResume() {
        super.onResume();
        // Reloaded because todays or another screen may have changed the preferences while this
        // activity was paused.
        suppressed = getSharedPreferences("motive", 0);
        resumeCount++;

        suppressed.getString("kalidas", spend).equals(reel);
        // The first resume belongs to the launch and does nothing; every later return re-checks
        // the preloaded ad.
        if (resumeCount > 1) {
            boolean service = false;
            if (resumeCount == 2) {
                service = true;
            }

            if (resumeCount > 2) {
                service = true;
            }

            if (service == true){

                // Uses stuck from the last applyConfig(), getView() or triggerPreloadedAd() call.
                if (stuck.kosovo22 == null) stuck.kosovo22 = "";
                AdRecord sendhil = new AdRecord(stuck.kosovo22);
                if (AdManager.getEventCount(this, mitsubishi) < sendhil.firstNumber && AdManager.getAdClickCount(this, mitsubishi) < sendhil.secondNumber && suppressed.getLong("macedonia", 0) < 1 && suppressed.getBoolean("rica", false)) {
                    if (AdManager.isAdReady(this)) {
                        // Nothing happens when AdManager.preloadAdKey already equals mitsubishi; otherwise
                        // destroyAds runs before the new call.
                        if (AdManager.preloadAdKey.equals(mitsubishi)) {}
                        else {
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(sendhil.seventhText);
                            AdManager.preload(sendhil.eighthText, this, mitsubishi);
                        }
                    }
                    else {
                        AdManager.setNetwork(sendhil.seventhText);
                        AdManager.preload(sendhil.eighthText, this, mitsubishi);
                    }


                }

            }
            if (service == false) {
                finish();
            }
        }
    }
    /**
     * Back always opens WallpaperActivity and closes this one instead of returning to the previous
     * screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, WallpaperActivity.class));
        finish();
    }
    /**
     * requestCode is not checked; pendingAction alone picks the action, and a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction == 1) {
                    if (saveImage(gallery.getSelectedItemPosition())) onImageSaved();
                }
                if (pendingAction == 2) {
                    shareImage(gallery.getSelectedItemPosition());
                }
            }
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Forwards every result to AdManager, which may have started an activity for result.
        AdManager.handleResult(requestCode, resultCode, returnedIntent);
    }


    /**
     * Copies the raw bytes of the bundled resource into Downloads rather than re-encoding the
     * decoded bitmap. Returns false only on IOException; a name that does not resolve makes
     * getIdentifier return 0, and openRawResource then throws Resources.NotFoundException, which
     * is not caught here.
     */
    private boolean saveImage(int position) {
        InputStream raw = getResources().openRawResource(imageIds.get(position));
        Bitmap catras = BitmapFactory.decodeStream(raw);
        // position indexes both imageIds and sachin, which agree only when every name in sachin
        // resolved in resolveImageIds().
        String[] ipapers = getResources().getStringArray(R.array.sachin);
        // shubhankar is read later by onImageSaved() to record the same file name.
        shubhankar = ipapers[position];


        // The path is Downloads + surface + "wolfe" + sabbath + name + obtain + marut, joined as
        // plain strings.
        String temp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + surface + suppressed.getString("wolfe", spend);

        temp = temp + sabbath  + shubhankar + obtain + marut;
        final File finalFile = new File(temp);
        int picturesId = this.getResources().getIdentifier(shubhankar, elilarasu, this.getPackageName());
        InputStream images = this.getResources().openRawResource(picturesId);
        try {
            raw.close();
            copyFile(images, finalFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An existing file is overwritten, so saving the same image again leaves one copy of it.
     */
    public void copyFile(InputStream in, File dst) throws IOException {
        // Creates the destination folders first; createNewFile does nothing if the file exists,
        // and the stream then truncates it.
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        FileOutputStream out = new FileOutputStream(dst);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        try {
            // read returns -1 at end of stream; the > 0 check also stops on a 0-byte read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams close even if a write fails, and the media store entry is added only
            // after a full copy.
            in.close();
            out.close();
        }
        addToMediaStore(dst);
    }

    private void addToMediaStore(File path) {
        ContentValues tr = new ContentValues();
        // The column names and MIME prefix are preference strings, combined with the file's
        // absolute path and the current time in milliseconds.
        tr.put(sabbath + trish,path.getAbsolutePath());
        tr.put(cube, strippers +"/*");
        tr.put(todo, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,tr);
    }

    /**
     * Returns true if the folder already exists or was created, false only when mkdirs fails.
     */
    public static boolean ensureFolder(String folder) {
        File setupFolder = new File(folder);

        if (setupFolder.exists()) {
            return true;
        }
        if (!setupFolder.mkdirs()) {
            Log.e("routine".concat(" :: "), "attract");
            return false;
        }
        return true;
    }



    public boolean hasPlayServices(final Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Any other code, including ones the user could fix by updating Play services, counts as
        // unavailable.
        int code = api.isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS;
    }

    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Kept per task so cancelDecode() can ask BitmapFactory to stop this exact decode.
         */
        BitmapFactory.Options _options;
        kaartikeya owner;

        DecodeTask(kaartikeya owner) {
            this.owner = owner;
            _options = new BitmapFactory.Options();
            // Full 32-bit colour with no dithering while decoding; dithering is enabled later on
            // the drawable.
            _options.inDither = false;
            _options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode aborts a decode already running in BitmapFactory, and cancel(true)
         * then makes onPostExecute see isCancelled().
         */
        void cancelDecode() {
            _options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(owner.getResources(), owner.imageIds.get(params[0]), _options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap jailbreak) {
            if (jailbreak == null) {
                return;
            }
            // A bitmap finished after cancellation is recycled at once instead of being shown.
            if (isCancelled() || _options.mCancel) {
                jailbreak.recycle();
                return;
            }
            // The previous preview bitmap is recycled before the new one replaces it, so only one
            // full-size preview is held at a time.
            if (owner.previewBitmap != null){
                owner.previewBitmap.recycle();
            }
            ImageView napkin = owner.preview;
            napkin.setImageBitmap(jailbreak);
            kaartikeya.setPreviewBitmap(owner, jailbreak);
            Drawable drawable = napkin.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);

            napkin.postInvalidate();
            // Clearing the task lets onItemSelected() and onDestroy() see that no decode is
            // running.
            kaartikeya.setDecodeTask(owner, null);
        }
    }

    /**
     * Static helpers through which DecodeTask writes the owner's private fields.
     */
    static void setPreviewBitmap(kaartikeya kaartikeya_arg, Bitmap previewBitmap) {
        kaartikeya_arg.previewBitmap = previewBitmap;
    }

    static void setDecodeTask(kaartikeya kaartikeya_arg, DecodeTask decodeTask) {
        kaartikeya_arg.decodeTask = decodeTask;
    }

    // Reads the bundled raw config, decodes it and stores its quoted key/value pairs in the preferences.
    private String chanyana() {

        String s = spend;
        // The whole resource is read in one call, sized by available().
        InputStream is = this.getResources().openRawResource(R.raw.mcbride);
        BufferedReader br = null;

        br = new BufferedReader(new InputStreamReader(is));

        int size = 0;
        try {
            size = is.available();
            char[] buffer = new char[size];
            br.read(buffer);
            br.close();

            String tmp = new String(buffer);

            // The XOR key is computed by bikes() from two fixed strings, so changing either string
            // changes how every line decodes.
            String kkk =  bikes("com.lanrero.roadpicture.wallpapersgoogle", "srepapllaw.erutcipdaor.repapllawdaor.moc");


            tmp = hamir(tmp,kkk );

            reminders = suppressed.edit();

            // Each decoded line is split on double quotes, and the second and fourth pieces become
            // key and value; for a line "k": "v" the pieces are "", k, ": ", v, so the length must
            // exceed 3.
            String[] tmpA = tmp.split("\n");
            int i;
            for (i = 0; i < tmpA.length; i++) {

                String chk = tmpA[i];
                String[] tmpB = chk.split("\"");

                if (tmpB.length > 3) {
                    String key = tmpB[1];
                    String value = tmpB[3];

                    reminders.putString(key, value);
                }
            }

            reminders.apply();
            suppressed = getSharedPreferences("motive", 0);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                   Log.e("ContentValues", e.getMessage());
                }
            }
        }

        // Always returns an empty string; the work is the side effect on the preferences.
        String tmp = "";

        return tmp;
    }

    // XORs a hex-encoded string with a repeating key.
    private static String hamir(String encrypted, String key) {
        StringBuilder sb = new StringBuilder();

        // The key is doubled until it has at least one character per output character, since
        // output character n uses key character n.
        while( key.length() < encrypted.length()/2){
            key += key;
        }


        // Two hex digits make one output character, for example "4c" XOR 'A' (0x41) gives 0x0d; an
        // odd-length input makes substring throw at the end.
        for (int i = 0; i < encrypted.length(); i+= 2) {
            String strHex = encrypted.substring(i, i + 2);
            int decimal = Integer.parseInt(strHex, 16);
            sb.append(java.lang.Character.toString((char) (key.charAt(i / 2) ^ decimal)));
        }

        return sb.toString();
    }

    // XORs a string with a repeating key and returns the result hex-encoded.
    private static String bikes(String obj, String key){

        String tmp = "";


        // The key is doubled until it covers every input character.
        while( key.length() < obj.length()){
            key += key;
        }


        for (int i = 0; i < obj.length(); i++) {
            int decimal = Integer.valueOf(obj.charAt(i)) ^ Integer.valueOf(key.charAt(i));
            String strHex = Integer.toHexString(decimal);

            // Pads single digits so each character maps to exactly two hex digits, for example 'a'
            // (0x61) XOR 'c' (0x63) gives 2, written "02".
            if (strHex.length() < 2){
                strHex = "0"+strHex;
            }

            if (i == 0){
                tmp = strHex ;
            }
            else{
                tmp += strHex ;
            }
        }

        return tmp;
    }

    private boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active, which counts as
        // offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }


}
