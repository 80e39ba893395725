/*
 * Checks when the remote record replaces the cached config. A counter above the cached one (101
 * over the default 100) is fetched, cached under "skull" and stored in "parole". The same counter,
 * 999, or no network each leave the cache in use.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteConfigTest extends AppTest {

    private parimal cached() {
        return new Gson().fromJson(prefs.getString("skull", ""), parimal.class);
    }

    @Test
    public void newerRemoteRecordIsFetchedCachedAndApplied() {
        launch(remote("", "", "off"));
        // 101 is above the default 100, so the record is taken.
        assertEquals(101, prefs.getLong("parole", 0));
        assertEquals("off", cached().adversely);
    }

    @Test
    public void cacheIsAppliedForTheSameCounterFor999AndOffline() {
        PromotionEntry cache = remote("1, 0, 1, 0, 101, 10, admob, unit-cache", "", "off");
        // The cache is seeded before launch with counter 100 and launch unit unit-cache, while the
        // remote record names unit-remote, so the unit shown tells which config won.
        RuntimeEnvironment.getApplication().getSharedPreferences("plain", Context.MODE_PRIVATE).edit()
                .putString("skull", new Gson().toJson(cache.settings)).putLong("parole", 100).commit();
        PromotionEntry other = remote("1, 0, 1, 0, 101, 10, admob, unit-remote", "", "off");

        // An equal counter keeps the cache, so unit-cache shows.
        other.promotions = 100;
        launch(other);
        assertEquals("unit-cache", shownAd());

        // 999 also keeps the cache, and this launch shows again, bringing the count to 2.
        other.promotions = 999;
        launch(other);
        assertEquals(2, AdHelper.getShowCount(activity, prefs.getString("learn", "")));

        other.promotions = 101;
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the record at 101 is not fetched: "parole" stays 100 and the
        // cached tive21 is unchanged, while the cached launch ad still shows, for a count of 3.
        shadowOf(network).setActiveNetworkInfo(null);
        launch(other);
        assertEquals(3, AdHelper.getShowCount(activity, prefs.getString("learn", "")));
        assertEquals(100, prefs.getLong("parole", 0));
        assertEquals(cache.settings.tive21, cached().tive21);
    }
}
