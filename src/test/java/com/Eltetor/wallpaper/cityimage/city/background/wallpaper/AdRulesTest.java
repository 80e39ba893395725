/*
 * Checks the ad rules without any ad network. It covers how AdConfig reads its comma-separated
 * fields, how AdHelper.shouldShowAd counts calls and clicks in the "plain" preferences, and when
 * AdHelper.isAdReady refuses. Reflection clears AdHelper's static fields so each readiness check
 * starts from the state it names.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class AdRulesTest extends AppTest {

    @Test
    public void adConfigParsesFieldsFallsBackToZeroAndKeepsLimitAboveZero() {
        // The eight fields fill amount, minimum, step, delay, limit, maximum, type and code, in
        // that order. The asserts show that type is lowercased and that the space is taken out of
        // code.
        AdConfig parsed = new AdConfig("1, 2, 3, 4, 5, 6, Admob, a b");
        assertEquals(1, parsed.amount);
        assertEquals(2, parsed.minimum);
        assertEquals(3, parsed.step);
        assertEquals(4, parsed.delay);
        assertEquals(5, parsed.limit);
        assertEquals(6, parsed.maximum);
        assertEquals("admob", parsed.type);
        assertEquals("ab", parsed.code);

        // A parsed limit of 0 comes out as 1.
        assertEquals(1, new AdConfig("1, 2, 3, 4, 0, 6, admob, x").limit);
        // Empty input, only seven fields, a non-numeric field and an empty numeric field each give
        // the fallback: maximum, amount and limit summing to 0, and an empty type.
        for (String fallback : new String[] {"", "1, 2, 3, 4, 5, 6, admob", "1, x, 3, 4, 5, 6, admob, x", "1, 2, 3, 4, , 6, admob, x"}) {
            AdConfig zero = new AdConfig(fallback);
            assertEquals(0, zero.maximum + zero.amount + zero.limit);
            assertEquals("", zero.type);
        }
    }

    @Test
    public void shouldShowAdSkipsThenShowsEveryNthAndStopsAtTheClickLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With 2 and 3, calls 1 and 2 are skipped, and then every third call shows, at 3, 6
            // and 9. The last argument is the click limit.
            shown.append(AdHelper.shouldShowAd(activity, "rule", 2L, 3L, 1L) ? "x" : ".");
        }
        assertEquals("..x..x..x", shown.toString());

        // The 5 stored under "atanuclicked" is the click count for the name "clicked". With a
        // limit of 5 the ad is refused, and with 6 it is allowed.
        activity.getSharedPreferences("plain", Context.MODE_PRIVATE).edit().putLong("atanuclicked", 5).commit();
        assertFalse(AdHelper.shouldShowAd(activity, "clicked", 0L, 1L, 5L));
        assertTrue(AdHelper.shouldShowAd(activity, "clicked", 0L, 1L, 6L));
    }

    @Test
    public void isAdReadyRefusesBeforeAnyLoadAndForAnotherScreen() throws Exception {
        Field loaded = AdHelper.class.getDeclaredField("currentActivity");
        loaded.setAccessible(true);
        // With currentActivity cleared, the helper holds no loaded ad, so a launch without a
        // remote record has nothing ready.
        loaded.set(null, null);
        launch(null);
        assertFalse(AdHelper.isAdReady(activity));

        launch(remote("", "1, 0, 1, 0, 101, 10, admob, unit-r", "off"));
        assertTrue(AdHelper.isAdReady(activity));
        // The preloaded config loads for safeguards, but a naturals activity is another screen and
        // is refused.
        assertFalse(AdHelper.isAdReady(Robolectric.buildActivity(naturals.class).create().get()));
    }

    @Test
    public void isAdReadyWithDiagnosticsOnBeforeAnyLaunchReportsFalse() throws Exception {
        launch(remote("", "1, 0, 1, 0, 101, 10, other, unit-r", "off"));
        Field launched = AdHelper.class.getDeclaredField("appContext");
        launched.setAccessible(true);
        // Clearing appContext after launch puts the helper back where it was before any launch;
        // with "hasmukh" on, isAdReady must still answer false.
        launched.set(null, null);
        prefs.edit().putBoolean("hasmukh", true).commit();
        assertFalse(AdHelper.isAdReady(activity));
    }
}
