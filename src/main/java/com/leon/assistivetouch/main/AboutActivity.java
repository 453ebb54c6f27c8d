package com.leon.assistivetouch.main;

import android.os.Bundle;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.ImageUtils;

/**
 * Shows the app and its version; opened from the main menu and from More settings.
 */
public class AboutActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_about);

		initAd();

		TextView versionTextView = (TextView) findViewById(R.id.version_textview);
		versionTextView.setText(getString(R.string.version_code, ImageUtils.getVersionName(this)));
	}
}
