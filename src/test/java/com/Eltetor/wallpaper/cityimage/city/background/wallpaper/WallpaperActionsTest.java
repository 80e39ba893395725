/*
 * Tests the actions on the third wallpaper. Selecting it loads the preview, Set makes it the
 * system wallpaper, Save copies it to Downloads and registers it with MediaStore, asking for
 * storage permission first when needed, and Share offers a PNG through a chooser. Writes that fail
 * start nothing. Images are compared by the pixel at (10, 10) of the raw resource, or by raw
 * bytes. Results are read from the naturals screen that the action starts, which shows the message
 * stored under "point".
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class WallpaperActionsTest extends AppTest {

    /** Launches and selects the third wallpaper, whose raw resource name is returned. */
    private String selectThird() {
        launch(null);
        ((Gallery) activity.findViewById(R.id.broadway)).setSelection(2);
        // Idling lets the selection load the preview; AsyncTasks run inline, as set in AppTest.
        idle();
        // The test relies on R.array.asin listing raw resource names in the gallery's order, so
        // index 2 matches the selection.
        return activity.getResources().getStringArray(R.array.asin)[2];
    }

    private int colourOf(String wallpaper) {
        // The raw resource is found by name, and one pixel stands for the image, which is enough
        // to tell the three wallpapers apart.
        int id = activity.getResources().getIdentifier(wallpaper, "raw", activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(10, 10);
    }

    private byte[] bytesOf(String wallpaper) throws Exception {
        int id = activity.getResources().getIdentifier(wallpaper, "raw", activity.getPackageName());
        try (InputStream in = activity.getResources().openRawResource(id)) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            return bytes;
        }
    }

    private File downloaded(String wallpaper) {
        // A saved file is named with the "neighbour" prefix, an underscore and the raw name, with
        // ".jpg", in the public Downloads folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("neighbour", "") + "_" + wallpaper + ".jpg");
    }

    private void grantStorage() {
        // Granting through the shadow application makes the activity's permission check pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The message that the result screen, started by the last action, shows. */
    private String resultMessage() {
        // The next started activity must be naturals, and building it from that intent shows the
        // message stored for the last action.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(naturals.class.getName(), started.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(naturals.class, started).setup().get().findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void selectingAWallpaperLoadsItIntoThePreview() {
        String wallpaper = selectThird();
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.rename)).getDrawable()).getBitmap();
        assertEquals(colourOf(wallpaper), preview.getPixel(10, 10));
    }

    @Test
    public void setMakesTheSelectionTheSystemWallpaperAndReportsIt() {
        String wallpaper = selectThird();
        activity.findViewById(R.id.increments).performClick();
        // The shadow WallpaperManager keeps the bitmap set for each flag, and FLAG_SYSTEM is the
        // home-screen one.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(wallpaper), set.getPixel(10, 10));
        assertEquals(prefs.getString("changelog", null), resultMessage());
    }

    @Test
    public void saveCopiesTheWallpaperToDownloadsAndRegistersIt() throws Exception {
        String wallpaper = selectThird();
        grantStorage();
        activity.findViewById(R.id.torture).performClick();
        // The second click saves the same file again; the bytes must still match, and only the
        // first MediaStore insert is read.
        activity.findViewById(R.id.torture).performClick();
        assertArrayEquals(bytesOf(wallpaper), Files.readAllBytes(downloaded(wallpaper).toPath()));
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The "_data" column holds the saved file's absolute path.
        assertEquals(downloaded(wallpaper).getAbsolutePath(), row.getContentValues().getAsString("_data"));
        assertTrue(resultMessage().endsWith(downloaded(wallpaper).getName()));
    }

    @Test
    public void saveWithoutPermissionAsksForItAndSavesOnceGranted() throws Exception {
        String wallpaper = selectThird();
        // Without the permission, a click writes nothing and requests WRITE_EXTERNAL_STORAGE.
        activity.findViewById(R.id.torture).performClick();
        assertFalse(downloaded(wallpaper).exists());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        grantStorage();
        // Calling onRequestPermissionsResult with request code 0 and a grant completes the pending
        // save.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(bytesOf(wallpaper), Files.readAllBytes(downloaded(wallpaper).toPath()));
    }

    @Test
    public void shareOffersAPngThroughTheFileProvider() throws Exception {
        String wallpaper = selectThird();
        grantStorage();
        activity.findViewById(R.id.arulchelvan).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name, and reading it back through the content
        // resolver gives the same pixel as the resource.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        try (InputStream png = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(colourOf(wallpaper), BitmapFactory.decodeStream(png).getPixel(10, 10));
        }
    }

    @Test
    public void aSaveOrShareThatCannotWriteOpensNothing() {
        String wallpaper = selectThird();
        grantStorage();
        // A folder at the save path makes the write fail, so no result screen is started.
        downloaded(wallpaper).mkdirs();
        activity.findViewById(R.id.torture).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A folder at the share file's path in the cache, "eleven" and the joined "onboard",
        // "harshaman" and "impairment" names, makes sharing fail, so no chooser is started.
        new File(new File(activity.getCacheDir(), prefs.getString("eleven", "")),
                prefs.getString("onboard", "") + prefs.getString("harshaman", "") + prefs.getString("impairment", "")).mkdirs();
        activity.findViewById(R.id.arulchelvan).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
