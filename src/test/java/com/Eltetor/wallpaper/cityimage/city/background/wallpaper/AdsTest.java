/*
 * Drives whole ad flows through safeguards. Here each ad is a dialog whose message is its unit id:
 * pressing its button is a click, and dismissing it closes the ad. Launch ads come from tive21 and
 * show at once or after the wait screen. Preloaded ads come from tive22 and show after enough
 * gallery views. Shows and clicks are checked through AdHelper's counters, under names kept in the
 * "plain" preferences.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class AdsTest extends AppTest {

    /** Presses the ad dialog's button (positive) or closes it, as the user does. */
    private static void answerAd(boolean press) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (press) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            dialog.dismiss();
        }
        // Idling lets anything the dialog callbacks posted to the main looper run before the
        // caller asserts.
        idle();
    }

    /** Counts the given number of gallery views from zero, as scrolling the gallery does. */
    private void viewGallery(int views) {
        Gallery gallery = activity.findViewById(R.id.broadway);
        // Starting from zero makes each call test an exact view count rather than adding to
        // earlier scrolling.
        activity.viewCount = 0;
        for (int i = 0; i < views; i++) {
            // i % 3 cycles through the gallery's three positions, since the gallery holds three
            // wallpapers.
            gallery.getAdapter().getView(i % 3, null, gallery);
        }
        idle();
    }

    @Test
    public void launchInterstitialShowsAtOnceAndCountsItsClick() {
        // The fourth field, the delay, is 0, so the launch ad shows as soon as it loads.
        launch(remote("1, 0, 1, 0, 101, 10, admob, unit-a", "", "off"));
        String name = prefs.getString("learn", "");
        assertEquals("unit-a", shownAd());
        assertEquals(1, AdHelper.getShowCount(activity, name));

        answerAd(true);
        assertEquals(1, AdHelper.getClickCount(activity, name));
        // One press adds a click under both the "learn" name and the "absorb" name.
        assertEquals(1, AdHelper.getClickCount(activity, prefs.getString("absorb", "")));
    }

    @Test
    public void delayedInterstitialShowsOnlyWhenTheWaitScreenReturnsOk() {
        // A delay of 500 routes the ad through the slovenian wait screen, started for result with
        // the request code held in "miniatures" and the delay passed as "unite".
        launch(remote("1, 0, 1, 500, 101, 10, admob, unit-b", "", "off"));
        assertNull(shownAd());
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Integer.parseInt(prefs.getString("miniatures", "")), wait.requestCode);
        assertEquals(500, wait.intent.getLongExtra("unite", 0));

        ActivityController<slovenian> screen = Robolectric.buildActivity(slovenian.class, wait.intent).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        assertEquals(prefs.getString("retrieving", null), ((TextView) content.getChildAt(0)).getText().toString());
        // The wait screen stays open until 500 ms of looper time lets its postDelayed runnable set
        // RESULT_OK.
        assertFalse(screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // A request code that doesn't match, or a cancelled result, shows nothing. Only the
        // matching code with RESULT_OK, delivered through the activity, shows unit-b.
        AdHelper.handleActivityResult(wait.requestCode + 1, Activity.RESULT_OK, null);
        AdHelper.handleActivityResult(wait.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(shownAd());
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("unit-b", shownAd());
    }

    @Test
    public void preloadedAdShowsAfterEnoughGalleryViewsAndIsPreloadedAgainOnResume() {
        launch(remote("", "1, 0, 1, 0, 101, 10, admob, unit-g", "off"));
        assertTrue(AdHelper.isAdReady(activity));
        // With watercolor 3 and person 6, the first show needs 9 views, since 8 are not enough.
        viewGallery(8);
        assertNull(shownAd());
        viewGallery(9);
        assertEquals("unit-g", shownAd());
        assertEquals(1, AdHelper.getShowCount(activity, prefs.getString("linear", "")));

        // Closing the ad uses up the preloaded one, and pausing and resuming loads another.
        answerAd(false);
        assertFalse(AdHelper.isAdReady(activity));
        controller.pause().resume();
        idle();
        assertTrue(AdHelper.isAdReady(activity));
        // After a show, 7 views are enough and 6 are not, so later shows come sooner than the
        // first.
        viewGallery(6);
        assertNull(shownAd());
        viewGallery(7);
        assertEquals(2, AdHelper.getShowCount(activity, prefs.getString("linear", "")));
    }

    @Test
    public void facebookInterstitialShowsWhenLoadedAndCountsItsClick() {
        launch(remote("1, 0, 1, 0, 101, 10, facebook, placement-f", "", "off"));
        assertEquals("placement-f", shownAd());
        answerAd(true);
        assertEquals(1, AdHelper.getClickCount(activity, prefs.getString("learn", "")));
    }

    @Test
    public void unityPreloadedAdShowsAndCountsItsCompletionUnderItsOwnName() {
        // For unity, the unit after "#" is the one shown for the preloaded ad. Closing the ad, not
        // pressing it, adds to the click count under "linear".
        launch(remote("", "1, 0, 1, 0, 101, 10, unity, game-u#gallery-u", "off"));
        viewGallery(9);
        assertEquals("gallery-u", shownAd());
        answerAd(false);
        assertEquals(1, AdHelper.getClickCount(activity, prefs.getString("linear", "")));
    }

    @Test
    public void leavingReleasesThePreloadedAd() {
        launch(remote("", "1, 0, 1, 0, 101, 10, facebook, placement-l", "off"));
        assertTrue(AdHelper.isAdReady(activity));
        // Destroying the activity releases the preloaded ad.
        controller.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(activity));
    }

    @Test
    public void debugTagTurnsOnDiagnosticsAndLoadsNoAd() {
        // The first launch fills the preferences so that "eggs" can be read. The second launch
        // then gets a record whose adversely equals it: "hasmukh" is set, no ad appears and no
        // show is counted.
        launch(null);
        database().setValue(remote("1, 0, 1, 0, 101, 10, admob, unit-d", "", prefs.getString("eggs", "")));
        launch(null);
        assertTrue(prefs.getBoolean("hasmukh", false));
        assertNull(shownAd());
        assertEquals(0, AdHelper.getShowCount(activity, prefs.getString("learn", "")));
    }
}
