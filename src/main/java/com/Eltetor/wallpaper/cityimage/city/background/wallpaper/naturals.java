package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the result of the last action, stored under "point" by completeWallpaper or completeSave.
 */
public class naturals extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		// Shows an empty message when nothing has been stored under "point" yet.
		message.setText(getSharedPreferences("plain", MODE_PRIVATE).getString("point", ""));
		setContentView(message);
	}
}
