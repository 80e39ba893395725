/*
 * Starts the app from its launcher intent, prints the title, the gallery size and the three button
 * labels, and renders the decor view to a PNG. It then checks the start-up state against an empty
 * database. That state is three wallpapers, the counter 100 in "parole", the default config cached
 * as JSON under "skull", and that config written back to the app's database path with adversely
 * equal to the "cation" preference.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its launcher activity, prints what the screen holds and
 * writes it to target/screen.png. The README's start command runs this class.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launchDecodesSettingsListsWallpapersAndCachesDefaultConfig() throws Exception {
        // The package manager's launch intent makes the start match a launcher tap.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(safeguards.class, launch).setup().visible().get();
        idle();

        Gallery gallery = activity.findViewById(R.id.broadway);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Gallery: " + gallery.getAdapter().getCount() + " wallpapers");
        for (int id : new int[] {R.id.increments, R.id.torture, R.id.arulchelvan}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the window laid out by
        // visible().
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // FileOutputStream creates no folders, so target must exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        prefs = activity.getSharedPreferences("plain", Context.MODE_PRIVATE);
        assertEquals(3, gallery.getAdapter().getCount());
        // The default record's counter and share of launches are both 100 here, because the
        // database was emptied before launch.
        assertEquals(100, prefs.getLong("parole", 0));
        assertEquals(100, new Gson().fromJson(prefs.getString("skull", ""), parimal.class).reproduce);
        // The wait-screen message stored in "retrieving" is copied from "ruhan".
        assertEquals(prefs.getString("ruhan", ""), prefs.getString("retrieving", null));
        // A one-slot array carries the value out of the listener, since an anonymous class can
        // only capture effectively final locals.
        final PromotionEntry[] uploaded = new PromotionEntry[1];
        database().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                uploaded[0] = snapshot.getValue(PromotionEntry.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the single-value callback before the asserts read the slot.
        idle();
        assertEquals(100, uploaded[0].promotions);
        assertEquals(prefs.getString("cation", null), uploaded[0].settings.adversely);
    }
}
