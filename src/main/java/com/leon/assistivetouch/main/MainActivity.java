/*
 * Hosts the settings screen and runs several first-launch tasks. The tasks run in a fixed order:
 * settings migration, ads, the version label, update checks and one-time analytics probes. The
 * update-log dialog follows, then an IP lookup when no local setting exists. Preference flags make
 * each probe and the update-log dialog run once per install. The back key goes through a
 * rating-prompt counter kept in shared preferences. That prompt is shown at most once per calendar
 * day. onResume syncs feedback and shows the uninstall button only while device admin is active.
 */
package com.leon.assistivetouch.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.data.SettingsMigrator;
import com.leon.assistivetouch.main.misc.FloatWindowPermission;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.IpLookupTask;
import com.leon.assistivetouch.main.misc.PackageUtils;
import com.leon.assistivetouch.main.misc.RatingClickListener;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.settings.SettingsFragment;
import com.leon.assistivetouch.main.settings.MoreSettingsFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Calendar;
import java.util.Random;

public class MainActivity extends BaseAdActivity{

	/**
	 * Shown only while DeviceAdminLockReceiver is an active admin; onResume refreshes this on
	 * every return to the screen.
	 */
	Button uninstallButton;
	private FeedbackAgent feedbackAgent;

    @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        // Runs before any other settings read in onCreate, so later code sees migrated values.
        SettingsMigrator.migrate(this);

        initAd();
        feedbackAgent = new FeedbackAgent(this);
		final TextView versionTextView = (TextView)findViewById(R.id.version_textview);
		versionTextView.setText(getString(R.string.version_code,ImageUtils.getVersionName(this)));

		uninstallButton = (Button) findViewById(R.id.uninstall_button);
		uninstallButton.setOnClickListener(new UninstallClickListener(this));
		
		AssistiveTouchApplication.checkUpdate(this, false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each "check_*" flag is set right after its probe, so each probe reports once per
        // install.
        if(!preferences.getBoolean("check_device_root", false)){
            String path = AppSettings.getSuPath();
            // An empty or null su path is reported as "NONE".
            MobclickAgent.onEvent(this, "su_file_path", TextUtils.isEmpty(path)?"NONE":path);
            preferences.edit().putBoolean("check_device_root", true).apply();
        }

        if(!preferences.getBoolean("check_pop_window", false)){
            try {
                // Any exception from the permission check is swallowed, and the flag is still set
                // afterwards, so this probe is not retried.
                if(!FloatWindowPermission.isFloatPermissionGranted(this))
                    MobclickAgent.onEvent(this, "no_pop_window", Build.MODEL +"_"+Build.VERSION.RELEASE);
            } catch (Exception e) {
            }
            preferences.edit().putBoolean("check_pop_window", true).apply();
        }

        // The dialog is marked as seen as soon as it is shown, so it never appears again even if
        // it is not confirmed.
        if(!preferences.getBoolean("update_log_v250", false)){
            Resources resources = getResources();
            String title = resources.getString(R.string.update_log_title, PackageUtils.getVersionName(this));
            String message = resources.getString(R.string.update_log_message);
            String positiveText = resources.getString(R.string.dialog_confirm);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(Html.fromHtml(message));
            builder.setPositiveButton(positiveText, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            preferences.edit().putBoolean("update_log_v250", true).apply();
        }

        // The lookup runs only while no local setting is stored; its result goes to
        // IpLookupListener.
        if(AppSettings.getLocalSetting(this) == null){
            IpLookupListener lookupListener = new IpLookupListener(this);
            IpLookupTask task = new IpLookupTask(lookupListener);
            task.execute();
        }

        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on a fresh start.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, SettingsFragment.newInstance()).commit();
        }

	}

    @SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either counts toward or shows the rating dialog; when the dialog is not shown, the
        // interstitial ad shows and the activity finishes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // When "show_pingfen" is true, the whole prompt logic is skipped and back goes
            // straight to the ad and finish.
            boolean shouldShowCard = sharedPrefs.getBoolean("show_pingfen", false);
            if (!shouldShowCard) {
                // -1 means no threshold has been chosen yet for this install.
                int times = sharedPrefs.getInt("pingfen_random_times", -1);
                // 0 means the prompt has never been shown, so no same-day check applies.
                long pingLast = sharedPrefs.getLong("pingfen_last", 0);
                Calendar calendar = Calendar.getInstance();
                // at most one rating prompt per day
                shouldShowCard = true;
                if (pingLast != 0){
                    Calendar last = Calendar.getInstance();
                    last.clear();
                    last.setTimeInMillis(pingLast);
                    // Compares year, month and day of month, so a prompt late yesterday still
                    // allows one today.
                    shouldShowCard = ! (calendar.get(Calendar.YEAR) == last.get(Calendar.YEAR) &&
                            calendar.get(Calendar.MONTH) == last.get(Calendar.MONTH)&&
                            calendar.get(Calendar.DATE) == last.get(Calendar.DATE));
                }
                if (shouldShowCard){
                    if(times == -1){
                        // nextInt(2) gives 0 or 1, so the stored threshold is 1 or 2 back presses.
                        times = new Random().nextInt(2);
                        times ++;
                        sharedPrefs.edit().putInt("pingfen_random_times", times).commit();
                    }

                    // With times = 2: the first back press stores 1 and exits, the second stores 2
                    // and exits, and the third sees 2 >= 2 and shows the dialog. The counter is
                    // not reset here, so on each later day the first back press shows it again
                    // while "show_pingfen" stays false.
                    int counter = sharedPrefs.getInt("pingfen_times", 0);
                    if(counter < times){
                        sharedPrefs.edit().putInt("pingfen_times", counter+1).commit();
                    }
                    else{
                        String title = getString(R.string.pingfen_dialog_title);
                        String message = getString(R.string.pingfen_dialog_text);
                        String negative = getString(R.string.pingfen_dialog_exit);
                        String neutral = getString(R.string.pingfen_dialog_next);
                        String positive = getString(R.string.pingfen_dialog_mark);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        RatingClickListener listener = new RatingClickListener(sharedPrefs,this);
                        builder.setPositiveButton(positive, listener);
                        builder.setNeutralButton(neutral, listener);
                        builder.setNegativeButton(negative, listener);

                        // The same RatingClickListener handles all three buttons and gets the
                        // preferences so it can record the choice.
                        builder.create().show();

                        // Stores the time of this prompt, which drives the once-per-day check on
                        // the next back press.
                        sharedPrefs.edit().putLong("pingfen_last", calendar.getTimeInMillis()).commit();
                        // Consuming the key keeps the activity open behind the dialog.
                        return true;
                    }
                }
            }
            // Reached on back whenever the dialog was not shown, including while the counter is
            // below the threshold.
            adManager.show();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_update:
                AssistiveTouchApplication.checkUpdate(this, true);
                MobclickAgent.onEvent(this, "main_menu", "menu_update");
                break;
            case R.id.menu_share:
                MoreSettingsFragment.shareApp(this);
                MobclickAgent.onEvent(this, "main_menu", "menu_share");
                break;
            case R.id.menu_mark:
                MoreSettingsFragment.rateApp(this);
                MobclickAgent.onEvent(this, "main_menu", "menu_mark");
                break;
            case R.id.menu_feedback:
                MoreSettingsFragment.openFeedback(this);
                MobclickAgent.onEvent(this, "main_menu", "menu_feedback");
                break;
            case R.id.menu_aboutme:
                startActivity(new Intent(this, AboutActivity.class));
                MobclickAgent.onEvent(this, "main_menu", "menu_aboutme");
                break;
        }

        // Returns true for every item, including ids not matched above.
        return true;
    }

    @Override
	protected void onResume() {
		super.onResume();

        FeedbackSyncListener feedbackListener = new FeedbackSyncListener(this);
        // A new listener is created and the default conversation synced on each resume.
        feedbackAgent.getDefaultConversation().sync(feedbackListener);

		if(DeviceAdminLockReceiver.isAdminActive(this))
			uninstallButton.setVisibility(View.VISIBLE);
		else
			uninstallButton.setVisibility(View.GONE);

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
