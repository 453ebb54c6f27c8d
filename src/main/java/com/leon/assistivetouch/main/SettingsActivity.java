/*
 * Hosts MoreSettingsFragment in fragment_container after setting up the action bar, layout and ad.
 */
package com.leon.assistivetouch.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.settings.MoreSettingsFragment;

public class SettingsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_settings);

		initAd();

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().add(R.id.fragment_container, MoreSettingsFragment.newInstance())
					.commit();
		}
	}
}
