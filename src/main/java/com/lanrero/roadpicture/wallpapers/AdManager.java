/*
 * Loads and shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, choosing
 * the SDK by comparing the lower-cased network string from setNetwork with three names that init
 * reads from the "motive" preferences. There are two paths. loadInterstitial shows its ad through
 * showAfterLoad as soon as it loads. preload fills separate slots that isAdReady checks and
 * triggerAd later shows. Both paths end in showLoadedAd, called directly or from handleResult once
 * the successes activity returns RESULT_OK. The fromLoadCallback flag picks which slot it uses.
 * All state is static and shared, and per-day counters are stored under keys built from a prefix,
 * the date with its dashes removed, and an event or ad key.
 */
package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Set to the event key by triggerAd and showAfterLoad just before they increment that event's
     * counter for the day.
     */
    public static String eventName;
    /**
     * Ad key of the most recent loadInterstitial or preload call, whichever ran last.
     */
    public static String lastAdKey;
	/**
	 * Suffix of the "arial" click counters written by the loadInterstitial listeners. They read it
	 * when the callback fires, not when the listener is made, so a later loadInterstitial call
	 * changes which key older listeners increment.
	 */
	public static String adKey;
	/**
	 * Same role as adKey, for the listeners that preload installs.
	 */
	public static String preloadAdKey;
    
    /**
     * Application context taken in triggerAd. isAdReady and showLoadedAd use it for toasts, so it
     * is null until triggerAd has run.
     */
    private static Context appContext;
	private static Activity currentActivity;
	/**
	 * Slot for the load-and-show path. It is replaced on every AdMob loadInterstitial call and
	 * shown when fromLoadCallback is true.
	 */
	private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Slot for the preload path. isAdReady reports it and it is shown when fromLoadCallback is
     * false.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadAdMobInterstitial;

    private static InterstitialAd fbInterstitial;
    private static InterstitialAd fbPreloadInterstitial;

    /**
     * The four Unity ids are filled by splitting a "gameId#placementId" key. Each load path resets
     * its pair to empty before parsing.
     */
    public static String unityGameId  = "";
    public static String preloadGameId  = "";
    public static String unityPlacementId  = "";
    public static String preloadPlacementId  = "";

    /**
     * Request code for starting the successes activity, parsed in init. handleResult acts only on
     * results carrying this same code.
     */
    private static int requestCode;
    /**
     * True after showAfterLoad and false after triggerAd. It tells showLoadedAd whether to show
     * the load-and-show slot or the preload slot.
     */
    private static boolean fromLoadCallback;

    /**
     * Reassigned from the calling activity by most entry points. Listeners and showLoadedAd read
     * whichever instance was set last.
     */
    private static SharedPreferences prefs;
    private static AdRequest adRequest;
    private static Activity lastActivity;
    private static Context activityContext;
    /**
     * Counts loadInterstitial and preload calls since init. isAdReady returns false while it is
     * zero.
     */
    private static int loadCount;

    /**
     * init fills these from preferences. The networks are tested in the order AdMob, Facebook,
     * Unity, so if two of these names are equal the earlier branch always wins.
     */
    private static String errorSuffix;
	private static String choralFallback;
	private static String dateSeparator;
	private static String empty;
	private static String admobType;
    private static String facebookType;
    private static String unityType;

	/**
	 * Compared with equals, which is case-sensitive. Because setNetwork lower-cases it, the stored
	 * network names only match if they are lower-case too.
	 */
	private static String network;
    private static String unusedKey;
    public static void setNetwork(String val){
        // A null argument throws NullPointerException here, before anything is stored.
        network = val.toLowerCase();
    }

    /**
     * The body runs only while facebookType is null, so only the first call reads settings. Later
     * calls do nothing, even from another activity.
     */
    public static void init(Activity activity){
        if(facebookType == null) {
            prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
            loadCount =0;

            empty = "";
            errorSuffix = prefs.getString("peach", empty);
            choralFallback = prefs.getString("pulled", empty);
            facebookType = prefs.getString("march", empty);

            // Create the network constants
            admobType = prefs.getString("admission", empty);

            unityType = prefs.getString("exemplary", empty);

            // The "choral" value falls back to the "pulled" value. If the result is not an
            // integer, parseInt throws NumberFormatException, which init does not catch.
            requestCode = Integer.parseInt(prefs.getString("choral", choralFallback));

            // java.sql.Date.toString gives yyyy-mm-dd, so removing this separator makes every
            // counter key carry a yyyymmdd day that changes at midnight.
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's count for eventName, as incremented by triggerAd and showAfterLoad, or 0 if
     * there is none yet. Call init first, because String.replace throws NullPointerException when
     * dateSeparator is still null.
     */
    public static long getEventCount(Activity activity, String eventName ){
        String key = "levin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + eventName;

        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
        return(prefs.getLong(key, 0));
    }

    /**
     * Returns today's "arial" count for an ad key. These counters are incremented by the ad
     * listeners on clicks, on leaving the app, and when a Unity ad finishes as COMPLETED or ERROR.
     */
    public static long getAdClickCount(Activity activity, String eventName ){
        String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + eventName;

        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
        return(prefs.getLong(key, 0));
    }

    /**
     * The "chevelle" counter has no date in its key, so it grows for as long as the app is
     * installed. It is incremented and saved on every call, even when the answer is false. The
     * "fatal" cap value is only read here.
     */
    public static Boolean shouldShowAd(Activity activity, String eventName, Long startCount, Long frequency, Long capping ){
        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Load EventCount Value
        String key = "chevelle" + eventName;
        Long eventCount = prefs.getLong(key, 0);

        eventCount = eventCount + 1;
        editor.putLong(key, eventCount);
        editor.apply();

        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);

        Long adPerDay = prefs.getLong("fatal" + eventName, 0);
        // Worked example with startCount 2 and frequency 3: counts 3, 6 and 9 give offsets 0, 3
        // and 6 and return true, while count 4 gives offset 1 and returns false. A frequency of 0
        // throws ArithmeticException, and a null Long argument throws NullPointerException on
        // unboxing.
        Long offset = eventCount - startCount - 1;
        if(eventCount > startCount && offset%frequency == 0 && adPerDay < capping){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Loads an interstitial on the current network and shows it through showAfterLoad as soon as
     * it arrives; for Unity that is onUnityAdsReady, or at once when the placement is already ready.
     * setNetwork and init must have run before this.
     */
    public static void loadInterstitial(String eventKey, Activity activity, Long adWaitTime, String adKey) {
        // Fetched outside the try so the catch block can still read the "hype" flag that gates
        // toasts.
        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
        try {
            // The listeners below read these statics when their callbacks fire, so they always see
            // the latest call's activity and key.
            currentActivity = activity;
            activityContext = activity;
            AdManager.adKey = adKey;
            lastAdKey = adKey;
            AdManager.unusedKey = unusedKey;
            loadCount++;
            if (network.equals(admobType)) {
                // A fresh ad object replaces the slot on each call. Its listener captures this
                // call's adWaitTime and adKey parameters.
                AdManager.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(eventKey);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown through showAfterLoad, which sets fromLoadCallback so
                        // that showLoadedAd picks this slot.
                        if (adMobInterstitial != null) {
                            showAfterLoad(currentActivity, adWaitTime, adKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error is always printed, but the toast appears only while the "hype"
                        // preference is true.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("hype", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click. Both today's per-ad counter and the
                        // global counter named by the "pill" value are put in one editor, so they
                        // are saved by the same apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + AdManager.adKey;

                        long clickCount = prefs.getLong(key, 0);
                        clickCount++;

                        editor.putLong(key, clickCount);
                        String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                        long globalClicks = prefs.getLong(pill, 0);
                        globalClicks++;
                        editor.putLong(pill, globalClicks);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookType)) { // Load Facebook Interstitial
                // For Facebook, eventKey is used directly as the placement id.
                fbInterstitial = new InterstitialAd(activity,
                        eventKey);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError errorCode) {

                        System.out.println(errorCode.getErrorMessage());
                        if (prefs.getBoolean("hype", false)) {
                            Toast.makeText(activityContext, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitial != null) {
                            showAfterLoad(currentActivity, adWaitTime, adKey);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Counted the same way as an AdMob leave-application event, under the
                        // current adKey and the global "pill" key.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + AdManager.adKey;
                        long clickCount = prefs.getLong(key, 0);
                        clickCount++;

                        editor.putLong(key, clickCount);

                        String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                        long globalClicks = prefs.getLong(pill, 0);
                        globalClicks++;
                        editor.putLong(pill, globalClicks);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                fbInterstitial.loadAd();
            }else if (network.equals(unityType)) {


                // The key holds "gameId#placementId"
                String[] keys = eventKey.split("#");
                unityGameId = ""; unityPlacementId = "";
                if(keys.length == 2){
                    unityGameId = keys[0];
                    unityPlacementId = keys[1];

                    // If the placement is already ready, no initialize call is made and the ad is
                    // shown at once. Otherwise the listener shows it when Unity reports that
                    // placement ready.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // This compares against the static unityPlacementId when the
                                // callback fires, so a newer loadInterstitial call can change
                                // which placement triggers the show.
                                if(placementId.equals(unityPlacementId))
                                {showAfterLoad(currentActivity, adWaitTime, adKey);}
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {


                                // COMPLETED and ERROR both increment the same counters as a click,
                                // while SKIPPED records nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + AdManager.adKey;

                                    long clickCount = prefs.getLong(key, 0);
                                    clickCount++;

                                    editor.putLong(key, clickCount);
                                    String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                                    long globalClicks = prefs.getLong(pill, 0);
                                    globalClicks++;
                                    editor.putLong(pill, globalClicks);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + AdManager.adKey;

                                    long clickCount = prefs.getLong(key, 0);
                                    clickCount++;

                                    editor.putLong(key, clickCount);
                                    String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                                    long globalClicks = prefs.getLong(pill, 0);
                                    globalClicks++;
                                    editor.putLong(pill, globalClicks);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Log the error.
                                System.out.println(message);
                                if (prefs.getBoolean("hype", false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("hype", false));
                    } else {
                        // Already ready, for example after a preload of the same placement.
                        showAfterLoad(currentActivity, adWaitTime, adKey);
                    }
                }else{
                    // With a malformed Unity key nothing is loaded, and the "crash" message is
                    // only shown as a toast.
                    if(prefs.getBoolean("hype", false)) {
                        Toast.makeText(activityContext, prefs.getString("crash", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the load path is swallowed here, so the caller gets no signal that
            // loading failed.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("hype", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same network dispatch as loadInterstitial, but nothing is shown on load. The ad waits in the
     * preload slots until isAdReady reports it and triggerAd shows it.
     */
    public static void preload(String eventKey, Activity activity, String adKey) {
        prefs = activity.getSharedPreferences("motive", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            activityContext = activity;
            AdManager.unusedKey = unusedKey;
            // Preload listeners count clicks under this key, so a later loadInterstitial call does
            // not change their counters.
            AdManager.preloadAdKey = adKey;
            lastAdKey = adKey;
            loadCount++;
            if (network.equals(admobType)) {
                // Each call replaces the preload slot, discarding any ad loaded earlier.
                AdManager.preloadAdMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadAdMobInterstitial.setAdUnitId(eventKey);
                adRequest = new AdRequest.Builder().build();
                preloadAdMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("manuals", errorCode + errorSuffix);
                        if (prefs.getBoolean("hype", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Same click counting as the load-and-show listener, but keyed by
                        // preloadAdKey.
                        String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadAdKey;

                        long clickCount = prefs.getLong(key, 0);
                        clickCount++;

                        editor.putLong(key, clickCount);
                        String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                        long globalClicks = prefs.getLong(pill, 0);
                        globalClicks++;
                        editor.putLong(pill, globalClicks);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                preloadAdMobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookType)) { // Load Facebook Interstitial
                fbPreloadInterstitial = new InterstitialAd(activity,
                        eventKey);
                fbPreloadInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError errorCode) {

                        Log.e("manuals", errorCode.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("hype", false)) {
                            Toast.makeText(activityContext, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadAdKey;
                        long clickCount = prefs.getLong(key, 0);
                        clickCount++;

                        editor.putLong(key, clickCount);

                        String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                        long globalClicks = prefs.getLong(pill, 0);
                        globalClicks++;
                        editor.putLong(pill, globalClicks);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                fbPreloadInterstitial.loadAd();

            }else if (network.equals(unityType)) {


                // The key holds "gameId#placementId"
                String[] keys = eventKey.split("#");
                // Reset first, so a malformed key leaves the preload placement empty.
                preloadGameId = ""; preloadPlacementId = "";
                if(keys.length == 2){

                    preloadGameId = keys[0];
                    preloadPlacementId = keys[1];

                    // When the placement is already ready, nothing is initialized and isAdReady
                    // can report it straight away.
                    if(!UnityAds.isReady(preloadPlacementId)) {
                        UnityAds.initialize(currentActivity, preloadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {


                                // Same finish-state counting as in loadInterstitial, using
                                // preloadAdKey.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadAdKey;

                                    long clickCount = prefs.getLong(key, 0);
                                    clickCount++;

                                    editor.putLong(key, clickCount);
                                    String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                                    long globalClicks = prefs.getLong(pill, 0);
                                    globalClicks++;
                                    editor.putLong(pill, globalClicks);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadAdKey;

                                    long clickCount = prefs.getLong(key, 0);
                                    clickCount++;

                                    editor.putLong(key, clickCount);
                                    String pill = "arial" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("pill", empty);

                                    long globalClicks = prefs.getLong(pill, 0);
                                    globalClicks++;
                                    editor.putLong(pill, globalClicks);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Log the error.
                                System.out.println(message);
                                if (prefs.getBoolean("hype", false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("hype", false));
                    }
                }
            } else {

                if (prefs.getBoolean("hype", false)) {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("motive", Context.MODE_PRIVATE).getString("crash", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("manuals", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("hype", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when an activity of the same class as the last loader asks, a load has
     * happened, and the current network's preload slot reports loaded. Class names are compared,
     * so a new instance of the same activity class still passes.
     */
    public static boolean isAdReady(Activity activty){
        if(currentActivity == null){
            return false;
        }

        if(activty == null){
            return(false);
        }

        // Refreshes the shared prefs from the asking activity, which the later toast checks read.
        prefs = activty.getSharedPreferences("motive", Context.MODE_PRIVATE);

        if(!currentActivity.getLocalClassName().equals(activty.getLocalClassName())){
            return false;
        }

        boolean result = false;
        try {
            // Stops the check before any SDK is touched when nothing has been loaded since init.
            if(loadCount == 0){
                return false;
            }
            if (network.equals(admobType)) {
                if(preloadAdMobInterstitial == null){
                    return false;
                }
                result = preloadAdMobInterstitial.isLoaded();
            } else if (network.equals(facebookType)) {
                if(fbPreloadInterstitial == null){
                    return false;
                }
                result = fbPreloadInterstitial.isAdLoaded();
            }else if(network.equals(unityType)){
                // Unity reports readiness directly by placement, so the method returns here
                // without using result.
                return UnityAds.isReady(preloadPlacementId);
            }else{
                // An unknown network leaves result false.
                if(prefs.getBoolean("hype", false)) {
                    Toast.makeText(appContext, prefs.getString("crash",empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("manuals", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("hype", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }
    /**
     * Shows a preloaded ad. It clears fromLoadCallback, so showLoadedAd uses the preload slots. It
     * counts the event, then either starts the successes activity or shows the ad at once.
     */
    public static void triggerAd(Activity currActivity, long adWaitTime, String eventKey) {
        prefs = currActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

        fromLoadCallback = false;
        try {
            lastActivity = currActivity;
            appContext = currActivity.getApplicationContext();
            // currentActivity is set by loadInterstitial or preload. Calling this before either
            // one throws NullPointerException, which the catch block below turns into an optional
            // toast.
            if(!currentActivity.getLocalClassName().equals(lastActivity.getLocalClassName())){
                if(prefs.getBoolean("hype", false)) {
                    Toast.makeText(appContext, prefs.getString("subsystem", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            AdManager.eventName = eventKey;

            SharedPreferences.Editor editor = prefs.edit();
            // Adds one to today's count for this event and to today's global count under the
            // "pill" key, which getEventCount reads back.
            String key = "levin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + eventKey;

            long clickCount = prefs.getLong(key, 0);
            clickCount++;

            editor.putLong(key, clickCount);
            String pill = "levin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + prefs.getString("pill", empty);

            long globalClicks = prefs.getLong(pill, 0);
            globalClicks++;
            editor.putLong(pill, globalClicks);

            editor.apply();
            prefs = currActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

            // A non-zero wait time goes through the successes activity first
            if (adWaitTime != 0) {

                Intent adIntent = new Intent(appContext, successes.class);
                adIntent.putExtra("conscience", adWaitTime);
                adIntent.putExtra("covered", prefs.getString("covered", empty));
                lastActivity.startActivityForResult(adIntent, requestCode);

            } else {
                // A zero wait time skips the successes activity and shows the ad now.
                showLoadedAd();
            }
        } catch (Exception e) {

            Log.e("manuals", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("hype", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Called once the interstitial started by loadInterstitial has loaded
    public static void showAfterLoad(Activity currActivity, long adWaitTime, String eventKey) {
        // Unlike triggerAd, this makes no activity-class check. It is reached only from load
        // listeners or from loadInterstitial when Unity is already ready.
        prefs = currActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

        // Routes showLoadedAd to the load-and-show slots and the Unity placement filled by
        // loadInterstitial.
        fromLoadCallback = true;
        try {

            AdManager.eventName = eventKey;

            SharedPreferences.Editor editor = prefs.edit();
            String key = "levin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + eventKey;

            long clickCount = prefs.getLong(key, 0);
            clickCount++;

            editor.putLong(key,clickCount );
            String pill = "levin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty) + prefs.getString("pill", empty);

            long globalClicks = prefs.getLong(pill, 0);
            globalClicks++;
            editor.putLong(pill, globalClicks);

            editor.apply();
            prefs = currActivity.getSharedPreferences("motive", Context.MODE_PRIVATE);

            // A non-zero wait time goes through the successes activity first
            if (adWaitTime != 0) {

                // Only this path copies the "doors" value into "kalidas" before the wait.
                // showLoadedAd overwrites "kalidas" with the "parking" value right before showing.
                prefs.edit().putString("kalidas", prefs.getString("doors", empty)).apply();

                Intent adIntent = new Intent(activityContext, successes.class);
                adIntent.putExtra("conscience", adWaitTime);
                adIntent.putExtra("covered", prefs.getString("covered", empty));
                // Started from currentActivity, the activity of the latest load call, rather than
                // from the currActivity argument.
                currentActivity.startActivityForResult(adIntent, requestCode);

            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if(prefs.getBoolean("hype", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Facebook ads get destroy() before their slots are left as they are. AdMob slots are simply
     * set to null, and Unity has nothing to release. After an AdMob clear, isAdReady returns false
     * and showLoadedAd skips that slot.
     */
    public static void destroyAds(Activity activty){
        try {

            // With no network set, nothing is released and no toast is shown.
            if(network != null) {
                if (network.equals(admobType)) {
                    if (preloadAdMobInterstitial != null) {
                        preloadAdMobInterstitial = null;
                    }

                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (network.equals(facebookType)) {
                    if (fbPreloadInterstitial != null) {
                        fbPreloadInterstitial.destroy();
                    }

                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                }else if(network.equals(unityType)){

                }else{
                    if(prefs.getBoolean("hype", false)) {
                        Toast.makeText(activty, prefs.getString("crash", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }catch(Exception e){
            Log.e("manuals", e.getMessage());
            if(prefs.getBoolean("hype", false)) {
                Toast.makeText(activty, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Result entry point for the successes activity. Any other request code, or a result other
     * than RESULT_OK, drops the show and leaves the loaded ad in its slot.
     */
    static void handleResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }
    /**
     * Shows from the slot chosen by network and fromLoadCallback. It relies on prefs having been
     * set by an earlier entry point.
     */
    static void showLoadedAd() {
        try {
            String pill = prefs.getString("parking", empty);
            if (network.equals(admobType)) {
                // For AdMob and Facebook an empty slot shows nothing and leaves "kalidas"
                // unchanged.
                if (fromLoadCallback) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("kalidas", pill).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (preloadAdMobInterstitial != null) {
                        prefs.edit().putString("kalidas", pill).apply();
                        preloadAdMobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookType)) {
                if (fromLoadCallback) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("kalidas", pill).apply();
                        fbInterstitial.show();
                    }
                } else if (fbPreloadInterstitial != null) {
                    prefs.edit().putString("kalidas", pill).apply();
                    fbPreloadInterstitial.show();
                }
            }else if (network.equals(unityType)){
                // Unity always writes "kalidas" and calls show with the stored placement, even if
                // that placement is empty or not ready.
                if (fromLoadCallback) {
                    prefs.edit().putString("kalidas", pill).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("kalidas", pill).apply();
                    UnityAds.show(currentActivity, preloadPlacementId);
                }
            }
            else
            {
                // An unrecognised network shows no ad and only toasts the "crash" message.
                if(prefs.getBoolean("hype", false)) {
                    Toast.makeText(appContext, prefs.getString("crash", empty), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            Log.e("manuals", e.getMessage());
            if(prefs.getBoolean("hype", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }
}
