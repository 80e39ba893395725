package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Launches safeguards as Android does, with the remote database seeded first where a test asks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<safeguards> controller;
    safeguards activity;
    SharedPreferences prefs;

    @Before
    public void emptyDatabaseAndLoadPreviewsInline() {
        // Clears the database root so a record written by an earlier test does not carry over.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // Preview loading goes through AsyncTask; running it inline lets idle() leave the preview
        // in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts safeguards; a remote record, when given, is stored under the app's own path first. */
    safeguards launch(PromotionEntry remote) {
        // database() takes its path from prefs filled in onCreate, so the record is stored after
        // create() and before start() and resume().
        controller = Robolectric.buildActivity(safeguards.class).create();
        activity = controller.get();
        prefs = activity.getSharedPreferences("plain", Context.MODE_PRIVATE);
        if (remote != null) {
            database().setValue(remote);
        }
        controller.start().resume().visible();
        idle();
        return activity;
    }

    DatabaseReference database() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("moses", "") + prefs.getString("resigned", ""));
    }

    /** A remote record newer than the default, with the given launch and preloaded ad configs. */
    static PromotionEntry remote(String tive21, String tive22, String adversely) {
        PromotionEntry entry = new PromotionEntry();
        // Counter 101 is above the 100 that a fresh launch caches, so this record counts as newer.
        entry.promotions = 101;
        entry.settings = new parimal();
        entry.settings.reproduce = 100;
        entry.settings.watercolor = 3;
        entry.settings.person = 6;
        entry.settings.adversely = adversely;
        entry.settings.tive21 = tive21;
        entry.settings.tive22 = tive22;
        return entry;
    }

    /** The unit id named by the ad dialog on screen, or null when none is showing. */
    static String shownAd() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so isShowing tells a closed ad from one on
        // screen.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
