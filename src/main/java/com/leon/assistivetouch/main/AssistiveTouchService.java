/*
 * Keeps the floating dot and the speed overlay in step with the on/off flags stored in
 * AppSettings. The static helpers write a flag and start the service. Each onStartCommand handles
 * its action and then lets applyStoredState compare the stored flags with running and speedShown,
 * starting or stopping whichever differs. Window work is posted to a main-looper handler as task
 * objects, so it runs on the main thread after the current command returns. The static controller,
 * monitor and key sender are created in onCreate, and onDestroy clears the key sender.
 */
package com.leon.assistivetouch.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.leon.assistivetouch.main.controller.TouchController;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.KeyEventSender;

/**
 * Runs the floating dot and its panel (TouchController) and the speed overlay
 * (NetworkSpeedMonitor). The main screen drives it through its binder; other screens send the
 * actions below. The dot and the overlay follow the choices stored in AppSettings.
 */
public class AssistiveTouchService extends Service {

	static final String CONNECT_ACTION = "com.leon.assistivetouch.assistive_connect_action";
	static final String START_ACTION = "com.leon.assistivetouch.assistive_start_action";
	static final String STOP_ACTION = "com.leon.assistivetouch.assistive_stop_action";
	static final String SETTINGS_CHANGE_ACTION = "com.leon.assistivetouch.assistive_settings_change_action";
	static final String STAY_NOTIFY_ACTION = "com.leon.assistivetouch.assistive_stay_notify_action";
	static final String KEY_ITEM_ACTION = "com.leon.assistivetouch.keyiteminfo_action";
	static final int STAY_NOTIFICATION_ID = 2;

	public static TouchController touchController;
	public static NetworkSpeedMonitor speedMonitor;
	static KeyEventSender keyEventSender;

	/** The dot is on. */
	boolean running;
	/** The speed overlay is on. */
	boolean speedShown;

	/**
	 * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
	 * them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IBinder binder = new ServiceBinderStub(this, (byte) 0);
	private ScreenStateReceiver screenReceiver;

	public static void startAssistive(Context context) {
		AppSettings.setAssistiveEnabled(context, true);
		context.startService(new Intent(context, AssistiveTouchService.class));
	}

	public static void startSpeed(Context context) {
		AppSettings.setSpeedServiceEnabled(context, true);
		context.startService(new Intent(context, AssistiveTouchService.class));
	}

	/** Turns the dot off, as the "hide dot" item does. */
	public static void hideTouch(Context context) {
		AppSettings.setAssistiveEnabled(context, false);
		context.startService(new Intent(context, AssistiveTouchService.class));
	}

	/** Rebuilds the windows from the stored settings. */
	public static void reloadSettings(Context context) {
		Intent intent = new Intent(context, AssistiveTouchService.class);
		intent.setAction(SETTINGS_CHANGE_ACTION);
		context.startService(intent);
	}

	/** The key method changed: the running service switches its key sender too. */
	public static void reload(Context context) {
		// Null when no service instance is alive, since onDestroy clears it; only the stored
		// reload request is then sent.
		if (keyEventSender != null) {
			keyEventSender.setKeyMethod(String.valueOf(AppSettings.getKeyMethod(context)));
		}
		reloadSettings(context);
	}

	/** The migration wrote the default panel items. */
	public static void onSettingsMigrated(Context context) {
		reloadSettings(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		speedMonitor = new NetworkSpeedMonitor(this);
		keyEventSender = new KeyEventSender(this);
		touchController = new TouchController(this, keyEventSender);
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart by the system delivers a null intent; the action is then null, no
		// branch matches, and only applyStoredState runs.
		String action = intent == null ? null : intent.getAction();
		if (CONNECT_ACTION.equals(action)) {
			// Tells the main screen that it can bind now.
			sendBroadcast(new Intent(CONNECT_ACTION).setPackage(getPackageName()));
		} else if (START_ACTION.equals(action)) {
			// Only re-posts the check for a dot that is already on; a dot that is off but stored
			// as enabled is started by applyStoredState below.
			if (running) {
				handler.post(new RestartCheckTask(this));
			}
		} else if (STOP_ACTION.equals(action)) {
			handler.post(new StopServiceTask(this));
		} else if (SETTINGS_CHANGE_ACTION.equals(action)) {
			handler.post(new ServiceSwitchTask(this));
		} else if (STAY_NOTIFY_ACTION.equals(action)) {
			updateNotification();
		} else if (KEY_ITEM_ACTION.equals(action)) {
			// The intent is non-null here because its action matched; a missing type extra reads
			// as 0.
			touchController.performAction(ToolItem.create(this, intent.getIntExtra("type", 0),
					intent.getStringExtra("data")), false);
		}
		// Runs after every command, so the helpers act through the stored flag alone: hideTouch
		// stores false while running is true, so stopTouchCheck runs here.
		applyStoredState();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		// Cleared first, so no queued show or restart task can put a window back after the hides
		// below.
		handler.removeCallbacksAndMessages(null);
		touchController.hideDot();
		// Run directly rather than posted, because the queue was just emptied and the service is
		// going away.
		new HideSpeedRunnable(this).run();
		// Set before updateNotification so that the stay notification is cancelled.
		running = false;
		updateNotification();
		keyEventSender.closeShell();
		keyEventSender = null;
		super.onDestroy();
	}

	/** Turns the dot and the overlay on or off as stored, e.g. after boot or a crash. */
	private void applyStoredState() {
		// The stored flag is the target and running the current state; for example, stored true
		// with running false calls startTouchCheck.
		if (AppSettings.isAssistiveEnabled(this) != running) {
			if (running) {
				stopTouchCheck();
			} else {
				startTouchCheck();
			}
		}
		if (AppSettings.isSpeedServiceEnabled(this) != speedShown) {
			if (speedShown) {
				hideSpeed();
			} else {
				showSpeed();
			}
		}
	}

	void startTouchCheck() {
		// Writing the flag too keeps the next applyStoredState from undoing a start made without
		// the helpers, for example through the binder.
		running = true;
		AppSettings.setAssistiveEnabled(this, true);
		handler.post(new RestartCheckTask(this));
		updateNotification();
	}

	void stopTouchCheck() {
		running = false;
		AppSettings.setAssistiveEnabled(this, false);
		handler.post(new StopServiceTask(this));
		updateNotification();
	}

	void showSpeed() {
		speedShown = true;
		AppSettings.setSpeedServiceEnabled(this, true);
		handler.post(new ShowSpeedRunnable(this));
	}

	void hideSpeed() {
		speedShown = false;
		AppSettings.setSpeedServiceEnabled(this, false);
		handler.post(new HideSpeedRunnable(this));
	}

	void destroyService() {
		stopSelf();
	}

	void onScreenOff() {
		// running stays true, so onScreenOn can post the restart when the screen comes back.
		if (running) {
			handler.post(new StopServiceTask(this));
		}
	}

	void onScreenOn() {
		if (running) {
			handler.post(new RestartCheckTask(this));
		}
	}

	/** Shows the stay notification while the dot runs, when the setting asks for it. */
	private void updateNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Both conditions are checked on every call, so turning off either the dot or the setting
		// cancels the notification on the next update.
		if (running && AppSettings.isStayNotification(this)) {
			// FLAG_IMMUTABLE keeps the tap intent fixed; FLAG_UPDATE_CURRENT reuses the existing
			// pending intent with request code 0.
			PendingIntent pending = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentIntent(pending)
					.setOngoing(true)
					.build();
			manager.notify(STAY_NOTIFICATION_ID, notification);
		} else {
			manager.cancel(STAY_NOTIFICATION_ID);
		}
	}
}
