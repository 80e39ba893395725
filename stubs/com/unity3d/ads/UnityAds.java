// Stand-in for Unity Ads (an ad service, not rebuilt): there is no ad server. A placement is known
// once the app asks whether it is ready; initializing with a game id readies every known placement,
// and a shown ad is a dialog over the activity that names the placement, finished when closed.
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Map<String, Boolean> placements = new HashMap<>();
    private static IUnityAdsListener listener;

    /**
     * testMode is ignored here; Unity Ads serves test ads with it.
     */
    public static void initialize(Activity activity, final String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                    return;
                }
                for (String placementId : placements.keySet()) {
                    placements.put(placementId, true);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        if (!placements.containsKey(placementId)) {
            placements.put(placementId, false);
        }
        return placements.get(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!Boolean.TRUE.equals(placements.get(placementId))) {
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            return;
        }
        placements.put(placementId, false);
        listener.onUnityAdsStart(placementId);
        new AlertDialog.Builder(activity)
                .setMessage(placementId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Always COMPLETED here; Unity Ads reports SKIPPED for a skipped ad.
                        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                    }
                })
                .show();
    }
}
