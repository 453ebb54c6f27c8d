/*
 * Shows the main preference screen, with checkboxes for the assistive and speed services and three
 * links to other settings screens. Startup runs in order. onCreate registers StatusReceiver for
 * the connect action and then starts AssistiveTouchService with that same action. When a broadcast
 * with that action arrives, the receiver unregisters itself and binds, and
 * ServiceConnectionHandler fills in touchService and the checkbox states. The package-private
 * fields are state shared with those helper classes. onDestroy unbinds and unregisters whatever is
 * still held.
 */
package com.leon.assistivetouch.main.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.leon.assistivetouch.main.AssistiveTouchInterface;
import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.SettingsActivity;
import com.leon.assistivetouch.main.SettingsTouchDotActivity;
import com.leon.assistivetouch.main.SettingsTouchPanelActivity;
import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.root.StoragePaths;
import com.umeng.analytics.MobclickAgent;

public final class SettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment
        implements Preference.OnPreferenceClickListener,
        StoragePaths {

    /**
     * Last running states read from the service; both stay false until the connection reports
     * otherwise.
     */
    boolean serviceRunning;
    boolean speedRunning;

    /**
     * Assigned in onCreate from their preference keys and used by both helper classes.
     */
    CheckBoxPreference touchPreference;
    CheckBoxPreference speedPreference;

    /**
     * The byte argument only selects the package-visible constructor. The field is nulled once
     * unregistered, so a second unregister call is skipped.
     */
    private StatusReceiver receiver = new StatusReceiver(this, (byte) 0);

    /**
     * One listener instance serves both checkboxes, and the helpers reattach it after each sync.
     */
    Preference.OnPreferenceChangeListener changeListener = new PreferenceChangeHandler(this);

    ServiceConnection serviceConnection = new ServiceConnectionHandler(this);

    /**
     * Null until connected and again after a disconnect or onDestroy; the change handler checks it
     * before any call.
     */
    AssistiveTouchInterface touchService;

    /**
     * Set once the receiver has bound, so onDestroy unbinds even before a connect or after a
     * disconnect.
     */
    boolean bound;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Called by StatusReceiver on the first broadcast and again by onDestroy. If
     * unregisterReceiver throws, receiver stays non-null and the error is only logged.
     */
    final void unregisterStatusReceiver() {
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                Logger.logException(e.getMessage(), e);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Makes the list background transparent.
        getListView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.main_preferences);

        touchPreference = (CheckBoxPreference) findPreference("toggle_assistive_touch_service");
        speedPreference = (CheckBoxPreference) findPreference("toggle_speed_service");

        // Both start unchecked until the service connection reports the real state.
        touchPreference.setChecked(false);
        speedPreference.setChecked(false);

        touchPreference.setOnPreferenceChangeListener(changeListener);
        speedPreference.setOnPreferenceChangeListener(changeListener);

        findPreference("more_settings").setOnPreferenceClickListener(this);
        findPreference("settings_key_touch_dot").setOnPreferenceClickListener(this);
        findPreference("settings_key_touch_panel").setOnPreferenceClickListener(this);

        IntentFilter filter = new IntentFilter("com.leon.assistivetouch.assistive_connect_action");
        // The receiver is registered before startService, so it is already listening when the
        // service is asked to start.
        getActivity().registerReceiver(receiver, filter);

        Intent it = new Intent(getActivity(), AssistiveTouchService.class);
        it.setAction("com.leon.assistivetouch.assistive_connect_action");
        // This only starts the service; binding waits for the broadcast that StatusReceiver
        // handles.
        getActivity().startService(it);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bound) {
            // Unbinds through the application context, the same context StatusReceiver bound with.
            getActivity().getApplicationContext().unbindService(serviceConnection);
        }
        touchService = null;
        unregisterStatusReceiver();
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();
        if ("settings_key_touch_dot".equals(key)) {
            Intent it = new Intent(getActivity(), SettingsTouchDotActivity.class);
            startActivity(it);
            MobclickAgent.onEvent(getActivity(),
                    "main_settings_dot");
        } else if ("settings_key_touch_panel".equals(key)) {
            Intent it = new Intent(getActivity(), SettingsTouchPanelActivity.class);
            startActivity(it);
            MobclickAgent.onEvent(getActivity(),
                    "main_settings_panel");
        } else if ("more_settings".equals(key)) {
            Intent moreSettings = new Intent(getActivity(), SettingsActivity.class);
            startActivity(moreSettings);
            MobclickAgent.onEvent(getActivity(), "main_settings_more");
        }
        // Returns true for every key, so the click counts as handled even for a key not matched
        // above.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
