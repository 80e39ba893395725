package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shows the "retrieving" message for "unite" milliseconds, then returns RESULT_OK, so that the
 * caller's onActivityResult shows the pending ad.
 */
public class slovenian extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(getIntent().getStringExtra("retrieving"));
		setContentView(message);

		// Without a "unite" extra the delay is 0, and the screen returns RESULT_OK on the next
		// loop turn.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
		}, getIntent().getLongExtra("unite", 0));
	}
}
