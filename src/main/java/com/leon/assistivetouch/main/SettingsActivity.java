package com.leon.assistivetouch.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.settings.SettingsFragment2;

public class SettingsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_settings);

		initAd();

		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.a().a(SettingsFragment2.newInstance())
					.a();
		}
	}
}
