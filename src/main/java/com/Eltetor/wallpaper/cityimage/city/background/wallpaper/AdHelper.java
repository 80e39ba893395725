/*
 * Shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, choosing each branch
 * by comparing currentNetwork with network names that init reads from the "plain" preferences, and
 * keeps all state in static fields. loadInterstitial fills the Alt slots and shows the ad on
 * arrival, while preloadInterstitial fills the plain slots for isAdReady and launchAd. launchAd
 * and showLoadedAd count shows, and the listeners count clicks, under per-day keys made of a
 * prefix, the yyyymmdd date and the ad name, plus an aggregate key named by the "absorb"
 * preference. A nonzero delay routes showing through the slovenian activity and
 * handleActivityResult. init and setCurrentNetwork must run first.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdHelper {


    private static String emptyString;
    /**
     * These strings are set by init from preferences; errorSuffix is appended to logged and
     * toasted AdMob load errors.
     */
    private static String errorSuffix;
    private static String miniaturesDefault;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String facebookNetwork;
    /**
     * Holds the lower-cased name given to setCurrentNetwork. Every network branch compares it with
     * the names from init, so it must be set before any load, readiness or show call.
     */
    private static String currentNetwork;
    /**
     * This is the request code used to start slovenian; handleActivityResult ignores results that
     * carry any other code.
     */
    private static int requestCode;
    /**
     * Counts the calls to loadInterstitial and preloadInterstitial made in this process; isAdReady
     * reports false while it is still zero.
     */
    private static int loadCount;
    /**
     * This is the shared handle to the "plain" preferences, reassigned by the load, count and show
     * methods. The listeners and showPendingAd use whichever value was assigned last.
     */
    private static SharedPreferences prefs;
    /**
     * Names the ad whose clicks are counted for ads from loadInterstitial. Because it is static, a
     * later load changes the name that a still-open ad's clicks are counted under.
     */
    public static String trackingKey;
    public static String lastTrackingKey;
    public static String lastAdName;
    /**
     * Plays the same role as trackingKey for ads from preloadInterstitial, so the two load paths
     * count clicks under separate names.
     */
    public static String trackingKeyAlt;
    /**
     * Holds the activity that made the last load or preload; isAdReady and launchAd refuse to show
     * for an activity of a different class.
     */
    private static Activity currentActivity;
    /**
     * Holds the activity passed to launchAd, which starts slovenian for a delayed preloaded ad.
     */
    private static Activity pendingActivity;
    /**
     * appContext is set only by launchAd and serves the toasts of launchAd and showPendingAd.
     * activityContext is set by both load methods and serves their toasts and showLoadedAd.
     */
    private static Context appContext;
    private static Context activityContext;
    // true when the ad to show was loaded by loadInterstitial, false when it was preloaded
    private static boolean fromLoadCallback;
    private static String dash;
    /**
     * These are the game and placement ids parsed by loadInterstitial for its show-on-ready Unity
     * path; isAdReady clears them.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * These are the game and placement ids parsed by preloadInterstitial; isAdReady and
     * showPendingAd use unityPlacementKey for the preloaded Unity ad.
     */
    public static String unityGameKey = "";
    public static String unityPlacementKey = "";
    private static AdRequest adRequest;
    /**
     * preloadInterstitial fills the plain slots and loadInterstitial fills the Alt pair;
     * fromLoadCallback selects which pair showPendingAd shows.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;

    /**
     * Equality checks elsewhere are exact, so the name only matches network names stored in lower
     * case.
     */
    public static void setCurrentNetwork(String currentNetworkName) {
        currentNetwork = currentNetworkName.toLowerCase();
    }


    public static void init(Activity activity) {
        // The body runs once per process, because getString returns the empty default rather than
        // null, which leaves facebookNetwork non-null afterwards.
        if (facebookNetwork == null) {

            prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);


            loadCount = 0;

            emptyString = "";
            errorSuffix = prefs.getString("proclaimed", emptyString);
            miniaturesDefault = prefs.getString("sure", emptyString);

            facebookNetwork = prefs.getString("favorable", emptyString);
            admobNetwork = prefs.getString("vineyard", emptyString);
            unityNetwork = prefs.getString("discovers", emptyString);

            // The stored code, or the "sure" value when it is absent, must parse as an int;
            // otherwise parseInt throws out of init.
            requestCode = Integer.parseInt(prefs.getString("miniatures", miniaturesDefault));
            // Every dated key removes this from java.sql.Date's yyyy-mm-dd text, which leaves
            // yyyymmdd.
            dash = "-";
        }
    }

    /**
     * Reads the show count that launchAd and showLoadedAd store for adName today, or 0 if none is
     * stored. It depends on dash and emptyString from init.
     */
    public static long getShowCount(Activity activity, String adName) {
        long showCount = 0;
        String suffix = "pallav";
        // java.sql.Date renders the current day in the default time zone, so the key, and with it
        // the count, changes at local midnight.
        String date = new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
        String sep = suffix + date;
        String countKey = sep + adName;

        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);
        showCount = prefs.getLong(countKey, 0);

        return showCount;
    }

    /**
     * Reads today's click count that the ad listeners store for adName under the "chart" prefix,
     * or 0 when no click has been counted today.
     */
    public static long getClickCount(Activity activity, String adName) {
        long clickCount = 0;
        String suffix = "chart";

        String date = new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
        String sep = suffix + date;
        String countKey = sep + adName;

        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);
        clickCount = prefs.getLong(countKey, 0);

        return clickCount;
    }




    /**
     * Counts this call as one more occurrence of adName and then decides whether an ad should
     * show. The occurrence counter has no date in its key and grows on every call, including calls
     * that return false.
     */
    public static Boolean shouldShowAd(Activity activity, String adName, Long skipCount, Long showEveryNthOccurance, Long limitClickPerDay) {
        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        String loadCountSuffix = "maalolan";
        String loadCountKey = loadCountSuffix + adName;

        SharedPreferences.Editor editorLoad = prefs.edit();
        Long showCount = prefs.getLong(loadCountKey, 0);
        showCount++;
        editorLoad.putLong(loadCountKey, showCount);
        editorLoad.apply();

        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);
        String clickCountSuffix = "atanu";
        String clickCountKey = clickCountSuffix + adName;
        // The click count comes from the "atanu" key, which carries no date, not from the dated
        // "chart" keys that the listeners increment.
        Long clickCount = prefs.getLong(clickCountKey, 0);

        // Take skipCount 2 and showEveryNthOccurance 3. Occurrences 3, 6 and 9 give 0, 3 and 6 for
        // count minus skip minus one, all multiples of 3, so they pass; occurrences 1, 2, 4 and 5
        // do not. A zero showEveryNthOccurance throws ArithmeticException once the count exceeds
        // skipCount, and null arguments throw on unboxing.
        return ((showCount > skipCount) && (((showCount - skipCount - 1) % showEveryNthOccurance) == 0)) && (clickCount < limitClickPerDay);
    }




    /**
     * Loads into the Alt slots and shows the ad as soon as it arrives, counting clicks under
     * trackingKey. maxTries is passed to showLoadedAd as its delay, so a nonzero value shows the
     * ad through slovenian.
     */
    public static void loadInterstitial(String adUnitId, Activity activity, Long maxTries, String adName) {
        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            activityContext = activity;

            trackingKey = adName;
            lastTrackingKey = adName;
            loadCount++;

            // A network name that matches none of the three leaves this call with no load and no
            // message.
            if (currentNetwork.equals(admobNetwork)) {
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(adUnitId);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobInterstitialAlt != null) {
                            // This uses currentActivity, so a later load from another activity
                            // changes which activity the ad is shown from.
                            showLoadedAd(currentActivity, maxTries, adName);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(String.valueOf(errorCode) + errorSuffix);
                        // Every toast in this class shows only when the boolean preference
                        // "hasmukh" is true; the printed output here is unconditional.
                        if (prefs.getBoolean("hasmukh", false)) {
                            Toast.makeText(activityContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A click that leaves the app adds one to today's count for trackingKey
                        // and one to today's aggregate count named by the "absorb" preference.
                        // With trackingKey "home", the first key is "chart" plus yyyymmdd plus
                        // "home", the key getClickCount reads.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickAdNameSuffix = "chart";
                        String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKey;
                        String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                        String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                        editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                        editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                    }
                });

                admobInterstitialAlt.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {
                // Facebook shows straight from onAdLoaded without going through showLoadedAd, so
                // on this path no show is counted and no delay applies.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("hasmukh", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitialAlt != null) {
                            facebookInterstitialAlt.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickAdNameSuffix = "chart";
                        String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKey;
                        String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                        String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                        editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                        editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                facebookInterstitialAlt.loadAd();
            } else if (currentNetwork.equals(unityNetwork)) {
                // the unit id holds "gameId#placementId"
                String[] unityAdInfo = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // A unit id without exactly one '#' skips Unity and shows the "pocketpc" message
                // when toasts are on; "g#p" gives game g and placement p.
                if (unityAdInfo.length == 2) {
                    unityGameId = unityAdInfo[0];
                    unityPlacementId = unityAdInfo[1];

                    // If the placement is already ready, initialize is skipped, and with it the
                    // ready callback, so this call shows nothing.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The same "hasmukh" flag that enables toasts is passed as the Unity
                        // test-mode argument.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Only the requested placement is shown; readiness reports for
                                // other placements are ignored.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR add one to the dated "chart" keys for
                                // trackingKey and for the "absorb" name, the same keys a click
                                // increments on the other networks.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickAdNameSuffix = "chart";
                                    String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKey;
                                    String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                                    String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                                    editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                                    editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickAdNameSuffix = "chart";
                                    String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKey;
                                    String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                                    String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                                    editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                                    editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("hasmukh", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("hasmukh", false));
                    }
                } else {
                    if (prefs.getBoolean("hasmukh", false)) {
                        Toast.makeText(activityContext, prefs.getString("pocketpc", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, such as one from a null currentNetwork, are printed and not rethrown, so
            // the caller cannot tell a failed load from one still pending.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads into the non-Alt slots without showing. launchAd and showPendingAd show the ad later.
     * Clicks are counted under trackingKeyAlt.
     */
    public static void preloadInterstitial(String adUnitId, Activity activity, String adName) {
        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        try {
            // currentActivity is the activity that isAdReady and launchAd later compare, by class
            // name, with the activity asking to show.
            currentActivity = activity;
            activityContext = activity;

            trackingKeyAlt = adName;
            lastTrackingKey = adName;
            // This makes isAdReady able to return true; the counter is shared with
            // loadInterstitial.
            loadCount++;

            if (currentNetwork.equals(admobNetwork)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitId);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("serbia", String.valueOf(errorCode) + errorSuffix);
                        if (prefs.getBoolean("hasmukh", false)) {
                            Toast.makeText(activityContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickAdNameSuffix = "chart";
                        String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKeyAlt;
                        String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                        String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                        editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                        editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                    }
                });

                admobInterstitial.loadAd(adRequest);
            } else if (currentNetwork.equals(facebookNetwork)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("serbia", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("hasmukh", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        String clickAdNameSuffix = "chart";
                        String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKeyAlt;
                        String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                        String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                        editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                        editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                facebookInterstitial.loadAd();
            } else if (currentNetwork.equals(unityNetwork)) {
                // the unit id holds "gameId#placementId"
                String[] unityAdInfo = adUnitId.split("#");
                unityGameKey = "";
                unityPlacementKey = "";
                // A unit id without exactly one '#' leaves both keys empty, and nothing is loaded
                // or reported.
                if (unityAdInfo.length == 2) {
                    unityGameKey = unityAdInfo[0];
                    unityPlacementKey = unityAdInfo[1];

                    // If the placement is already ready, no initialization happens here and
                    // isAdReady can report true at once.
                    if (!UnityAds.isReady(unityPlacementKey)) {
                        UnityAds.initialize(currentActivity, unityGameKey, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickAdNameSuffix = "chart";
                                    String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKeyAlt;
                                    String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                                    String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                                    editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                                    editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String clickAdNameSuffix = "chart";
                                    String clickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + trackingKeyAlt;
                                    String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
                                    String absorbClickAdNameKey = clickAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

                                    editor.putLong(clickAdNameKey, prefs.getLong(clickAdNameKey, 0) + 1);
                                    editor.putLong(absorbClickAdNameKey, prefs.getLong(absorbClickAdNameKey, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("plain",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("hasmukh", false)) {
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("hasmukh", false));
                    }
                }
            } else {
                // The preferences for this message are read fresh from activityContext instead of
                // through prefs.
                if (prefs.getBoolean("hasmukh", false)) {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("plain", Context.MODE_PRIVATE).getString("pocketpc", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("serbia", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the preloaded slot of the current network is ready for an activity of
     * the same class as currentActivity. A null activity, no prior load, a different class or an
     * unknown network all give false, and so does any exception.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            if (loadCount == 0) {
                return false;
            } else {
                if (currentNetwork.equals(admobNetwork)) {
                    return (admobInterstitial == null) ? false : admobInterstitial.isLoaded();
                } else if (currentNetwork.equals(facebookNetwork)) {
                    return (facebookInterstitial == null) ? false : facebookInterstitial.isAdLoaded();
                } else if (currentNetwork.equals(unityNetwork)) {
                    // These lines clear the ids set by loadInterstitial; only unityPlacementKey
                    // from preloadInterstitial is checked.
                    unityGameId = "";
                    unityPlacementId = "";
                    return UnityAds.isReady(unityPlacementKey);
                } else {
                    if (prefs.getBoolean("hasmukh", false)) {
                        Toast.makeText(activity, prefs.getString("pocketpc", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }

            return false;
        } catch (Exception e) {
            Log.e("serbia", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the preloaded ad for activity. It counts one show for adName today and one for the
     * "absorb" name, then shows at once when delay is 0, or starts slovenian with that delay
     * otherwise. Nothing is counted or shown when the activity's class differs from
     * currentActivity's.
     */
    public static void launchAd(Activity activity, long delay, String adName) {
        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        // This is set before any check, so showPendingAd picks the preloaded slot on both the
        // immediate and the delayed path.
        fromLoadCallback = false;

        try {
            pendingActivity = activity;
            appContext = activity.getApplicationContext();

            // currentActivity must already be set by a load; otherwise the null dereference is
            // caught below and nothing is shown.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("hasmukh", false)) {
                    Toast.makeText(appContext, prefs.getString("vijendravijanyendra", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            lastAdName = adName;

            SharedPreferences.Editor editor = prefs.edit();
            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
            String showAdNameSuffix = "pallav";
            String showAdNameKey = showAdNameSuffix + dateString.replace(dash, emptyString) + adName;
            String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
            String absorbShowAdNameKey = showAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

            // For adName "home", the key is "pallav" plus yyyymmdd plus "home", which is what
            // getShowCount reads; the second put counts the same show under the "absorb" name.
            editor.putLong(showAdNameKey, prefs.getLong(showAdNameKey, 0) + 1);
            editor.putLong(absorbShowAdNameKey, prefs.getLong(absorbShowAdNameKey, 0) + 1);

            editor.apply();

            prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

            // A nonzero delay passes the delay as "unite" and the "retrieving" preference as
            // extras. The ad is shown only when handleActivityResult later gets RESULT_OK with
            // requestCode.
            if (delay != 0) {
                Intent splashIntent =  new Intent(appContext, slovenian.class);
                splashIntent.putExtra("unite", delay);
                splashIntent.putExtra("retrieving", prefs.getString("retrieving", emptyString));
                pendingActivity.startActivityForResult(splashIntent, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("serbia", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts and shows the ad that loadInterstitial just loaded, like launchAd but using the Alt
     * slots and without the activity class check. activity only supplies the preferences;
     * slovenian is started through currentActivity and activityContext.
     */
    public static void showLoadedAd(Activity activity, long delay, String adName) {
        prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

        fromLoadCallback = true;

        try {
            lastAdName = adName;

            SharedPreferences.Editor editor = prefs.edit();
            String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
            String showAdNameSuffix = "pallav";
            String showAdNameKey = showAdNameSuffix + dateString.replace(dash, emptyString) + adName;
            String absorbAdNameSuffix = prefs.getString("absorb", emptyString);
            String absorbShowAdNameKey = showAdNameSuffix + dateString.replace(dash, emptyString) + absorbAdNameSuffix;

            editor.putLong(showAdNameKey, prefs.getLong(showAdNameKey, 0) + 1);
            editor.putLong(absorbShowAdNameKey, prefs.getLong(absorbShowAdNameKey, 0) +1);

            editor.apply();

            prefs = activity.getSharedPreferences("plain",Context.MODE_PRIVATE);

            if (delay != 0) {
                // Only this delayed path copies the "smartphone" preference into "suspects";
                // showPendingAd overwrites "suspects" with the "glad" value just before showing.
                prefs.edit().putString("suspects", prefs.getString("smartphone", emptyString)).apply();

                Intent splashIntent =  new Intent(activityContext, slovenian.class);
                splashIntent.putExtra("unite", delay);
                splashIntent.putExtra("retrieving", prefs.getString("retrieving", emptyString));
                currentActivity.startActivityForResult(splashIntent, requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the current network's ad objects: the AdMob slots are set to null, the Facebook ads
     * are destroyed while their fields keep the references, and Unity has nothing to release. A
     * null currentNetwork skips all of this.
     */
    public static void destroyAd(Activity activity) {
        try {
            if (currentNetwork != null) {
                if (currentNetwork.equals(admobNetwork)) {
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }

                    if (admobInterstitialAlt != null) {
                        admobInterstitialAlt = null;
                    }
                } else if (currentNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }

                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                } else if (currentNetwork.equals(unityNetwork)) {
                    // nothing is released for Unity ads
                }  else {
                    if (prefs.getBoolean("hasmukh", false)) {
                        Toast.makeText(activity, prefs.getString("pocketpc", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("serbia", e.getMessage());
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void handleActivityResult(int receivedRequestCode, int resultCode, Intent data) {
        if (receivedRequestCode == requestCode) { // request code used when starting slovenian
            if (resultCode == Activity.RESULT_OK) { // ready to show ad
                // Any other result code, such as a cancelled result, leaves the loaded ad unshown.
                showPendingAd();
            }
        }
    }

    /**
     * Shows the ad that fromLoadCallback selects: when true, the Alt slot or the Unity placement
     * id from loadInterstitial; otherwise the preloaded slot or the placement key. It takes no
     * activity and relies on prefs, currentNetwork, currentActivity and appContext left by earlier
     * calls.
     */
    static void showPendingAd() {
        try {
            // Before each show, "suspects" is set to the "glad" preference value, or to an empty
            // string when "glad" is absent.
            String suspectsDefault = prefs.getString("glad", emptyString);
            if (currentNetwork.equals(admobNetwork)) {
                if (fromLoadCallback) {
                    // A null slot, for example after destroyAd clears the AdMob fields, makes this
                    // call do nothing.
                    if (admobInterstitialAlt != null) {
                        prefs.edit().putString("suspects", suspectsDefault).apply();
                        admobInterstitialAlt.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("suspects", suspectsDefault).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (currentNetwork.equals(facebookNetwork)) {
                if (fromLoadCallback) {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("suspects", suspectsDefault).apply();
                        facebookInterstitialAlt.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("suspects", suspectsDefault).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity shows here without any readiness check.
                if (fromLoadCallback) {
                    prefs.edit().putString("suspects", suspectsDefault).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("suspects", suspectsDefault).apply();
                    UnityAds.show(currentActivity, unityPlacementKey);
                }
            } else {
                if (prefs.getBoolean("hasmukh", false)) {
                    Toast.makeText(appContext, prefs.getString("pocketpc", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("serbia", e.getMessage());
            if (prefs.getBoolean("hasmukh", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
