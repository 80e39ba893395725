// Stand-in for Facebook Audience Network's interstitial (an ad service, not rebuilt): there is no
// ad server, so any placement id loads and the ad is a dialog over the activity that names the
// placement. Its button is a click on the ad; closing it dismisses the ad.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // onLoggingImpression is never called here, unlike the real SDK, which reports each
        // impression.
        listener.onInterstitialDisplayed(this);
        new AlertDialog.Builder(context)
                .setMessage(placementId)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClicked(InterstitialAd.this);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onInterstitialDismissed(InterstitialAd.this);
                    }
                })
                .show();
    }

    public void destroy() {
        loaded = false;
    }
}
