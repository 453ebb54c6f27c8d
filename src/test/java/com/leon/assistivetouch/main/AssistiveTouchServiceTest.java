/*
 * Robolectric tests that drive AssistiveTouchService end to end through several routes: the main
 * settings screen's toggles, intents and broadcasts from other parts of the app, boot and crash
 * handling, and the binder proxy. Service starts the app requests are captured by Robolectric and
 * replayed by startService. It builds the service once and then delivers each queued start intent.
 * idle runs the main looper so posted work finishes before an assertion. The tests read the
 * service's static touchController, speedMonitor and keyEventSender to check windows and the key
 * injector.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.WindowManager;
import android.widget.ListView;

import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.settings.SettingsFragment;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.leon.assistivetouch.main.controller.TouchController;
import com.leon.assistivetouch.main.view.DotTouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class AssistiveTouchServiceTest {

	/**
	 * Every settings write, broadcast and service start in these tests goes through this one
	 * application object.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Traffic counted for this app's uid, so the overlay reads the device total. */
	@Implements(TrafficStats.class)
	public static class UidTrafficStats extends ShadowTrafficStats {
		@Implementation
		protected static long getUidRxBytes(int uid) {
			return 0;
		}
	}

	/**
	 * Runs everything queued on the main looper, so clicks, broadcasts and posted window changes
	 * have taken effect before the next check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service as the system would for the start intents the app sent. */
	static ServiceController<AssistiveTouchService> startService(Application app) {
		return startService(app, null);
	}

	static ServiceController<AssistiveTouchService> startService(Application app,
			ServiceController<AssistiveTouchService> controller) {
		Intent intent;
		// Drains the started-service queue, and each intent must target AssistiveTouchService. The
		// first intent builds and creates the service when no controller is given, then every
		// intent is delivered through startCommand and followed by an idle.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(AssistiveTouchService.class.getName(), intent.getComponent().getClassName());
			if (controller == null) {
				controller = Robolectric.buildService(AssistiveTouchService.class, intent).create();
				// Registering this binder means later bindService calls from the app connect to
				// this same service instance.
				shadowOf(app).setComponentNameAndServiceForBindService(
						new ComponentName(app, AssistiveTouchService.class), controller.get().onBind(intent));
			}
			controller.withIntent(intent).startCommand(0, 1);
			idle();
		}
		return controller;
	}

	private SettingsFragment openMainScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main activity hosts SettingsFragment in fragment_container, and the cast fails if
		// another fragment is there.
		return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Clicks a preference of the main screen's list, as a tap on its row does. */
	private static void click(SettingsFragment fragment, String key) {
		ListView list = fragment.getListView();
		// Matches the adapter item against the very preference object, so the click goes through
		// the ListView as a tap would. A key with no row fails with the key as the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void mainScreenToggleShowsAndHidesTheDot() {
		// These settings are written before the screen opens. The dot the toggle shows is checked
		// against them: position 10, 300, size 40 and alpha 128.
		AppSettings.setAutoEdgeKey(app, false);
		AppSettings.setDotPosition(app, 10, 300);
		AppSettings.setDotSize(app, 40);
		AppSettings.setDotTransparency(app, 128);
		SettingsFragment fragment = openMainScreen();
		// Delivers any start the screen requested, so the service exists before the toggle is
		// clicked.
		startService(app);
		CheckBoxPreference toggle = (CheckBoxPreference) fragment.findPreference("toggle_assistive_touch_service");
		assertFalse(toggle.isChecked());

		// One click checks the toggle, attaches the dot window and stores the enabled setting. The
		// second click reverses all three.
		click(fragment, "toggle_assistive_touch_service");
		assertTrue(toggle.isChecked());
		TouchController controller = AssistiveTouchService.touchController;
		assertTrue(controller.dotWindow.isAttached());
		WindowManager.LayoutParams params = controller.dotWindow.getWindowLayoutParams();
		assertEquals(10, params.x);
		assertEquals(300, params.y);
		// The dot view is the window's first child. Its image width carries the dot size and its
		// image alpha the transparency.
		DotTouchView dot = (DotTouchView) controller.dotWindow.getChildAt(0);
		assertEquals(40, dot.dotImage.getLayoutParams().width);
		assertEquals(128, dot.dotImage.getImageAlpha());
		assertTrue(AppSettings.isAssistiveEnabled(app));

		click(fragment, "toggle_assistive_touch_service");
		assertFalse(toggle.isChecked());
		assertFalse(controller.dotWindow.isAttached());
		assertFalse(AppSettings.isAssistiveEnabled(app));
	}

	@Test
	@Config(shadows = UidTrafficStats.class)
	public void mainScreenToggleShowsTheSpeedOverlay() throws Exception {
		// Starting device total of 1 MB, set before the overlay is switched on.
		ShadowTrafficStats.setTotalRxBytes(1024 * 1024);
		SettingsFragment fragment = openMainScreen();
		startService(app);
		click(fragment, "toggle_speed_service");
		assertTrue(((CheckBoxPreference) fragment.findPreference("toggle_speed_service")).isChecked());
		assertTrue(AppSettings.isSpeedServiceEnabled(app));
		NetworkSpeedMonitor monitor = AssistiveTouchService.speedMonitor;
		assertTrue(monitor.speedView.isAttachedToWindow());

		// 100 MB within a second shows M/s; no new bytes shows 0.00K/s. Each read waits a few ms,
		// so the elapsed time that divides the bytes is never 0.
		ShadowTrafficStats.setTotalRxBytes(101 * 1024 * 1024);
		Thread.sleep(5);
		monitor.updateSpeed();
		idle();
		// The message argument puts the actual text into the failure. The pattern needs two
		// decimals, the M/s unit and a trailing newline.
		assertTrue(monitor.speedText.getText().toString(), monitor.speedText.getText().toString().matches("\\d+\\.\\d\\dM/s\n"));
		Thread.sleep(5);
		monitor.updateSpeed();
		idle();
		assertEquals("0.00K/s\n", monitor.speedText.getText().toString());

		click(fragment, "toggle_speed_service");
		assertFalse(monitor.speedView.isAttachedToWindow());
		assertFalse(AppSettings.isSpeedServiceEnabled(app));
	}

	@Test
	public void actionsFromOtherScreensReachTheDot() {
		AppSettings.setAssistiveEnabled(app, true);
		app.startService(new Intent(app, AssistiveTouchService.class));
		ServiceController<AssistiveTouchService> service = startService(app);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With assistive touch enabled, replaying the start brings up the stay notification, found
		// by its fixed id.
		assertNotNull(shadowOf(notifications).getNotification(AssistiveTouchService.STAY_NOTIFICATION_ID));

		// Settings changed: the windows are rebuilt from the new settings and stay shown.
		TouchController controller = AssistiveTouchService.touchController;
		// The old dot window is kept so the test can see it detached after the rebuild. The
		// controller field then holds a new window sized 30.
		View oldDot = controller.dotWindow;
		AppSettings.setDotSize(app, 30);
		AssistiveTouchService.reloadSettings(app);
		// Passing the existing controller delivers the queued starts to the same service instance
		// instead of building a second one.
		startService(app, service);
		assertFalse(oldDot.isAttachedToWindow());
		assertTrue(controller.dotWindow.isAttached());
		assertEquals(30, ((DotTouchView) controller.dotWindow.getChildAt(0)).dotImage.getLayoutParams().width);

		// A new key method is taken up at once: 1 is the su injector, 2 the root shell.
		AppSettings.setKeyMethod(app, 1);
		AssistiveTouchService.reload(app);
		assertTrue(AssistiveTouchService.keyEventSender.requiresRoot());
		AppSettings.setKeyMethod(app, 2);
		AssistiveTouchService.reload(app);
		assertFalse(AssistiveTouchService.keyEventSender.requiresRoot());
		// Drains whatever starts are pending, so the stop and start below are delivered directly.
		startService(app, service);

		// Stop and start around a screenshot, and the screen going off and on.
		send(service, AssistiveTouchService.STOP_ACTION);
		assertFalse(controller.dotWindow.isAttached());
		send(service, AssistiveTouchService.START_ACTION);
		assertTrue(controller.dotWindow.isAttached());
		// Screen off and on arrive as broadcasts, and idling delivers them before the dot is
		// checked.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(controller.dotWindow.isAttached());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(controller.dotWindow.isAttached());

		// The stay notification follows its setting.
		AppSettings.setStayNotification(app, false);
		// With the setting now false, this action leaves no notification under that id.
		send(service, AssistiveTouchService.STAY_NOTIFY_ACTION);
		assertNull(shadowOf(notifications).getNotification(AssistiveTouchService.STAY_NOTIFICATION_ID));

		// A shortcut's key item is performed: type 4 opens the panel.
		Intent shortcut = new Intent(app, KeyEventActivity.class).putExtra("type", 4).putExtra("data", "");
		// The activity is only set up. The panel window is checked after pending starts are
		// replayed on the running service.
		Robolectric.buildActivity(KeyEventActivity.class, shortcut).setup();
		startService(app, service);
		assertTrue(controller.panelWindow.isAttached());
	}

	@Test
	public void bootStartsWhatWasOnAndCrashSchedulesARestart() {
		// Both features are on but boot start is off, so an unlock broadcast must queue no service
		// start.
		AppSettings.setAssistiveEnabled(app, true);
		AppSettings.setSpeedServiceEnabled(app, true);
		AppSettings.setBootStart(app, false);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertNull(shadowOf(app).peekNextStartedService());

		AppSettings.setBootStart(app, true);
		// With boot start on, the boot broadcast queues a start that brings back both the dot and
		// the speed overlay.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ServiceController<AssistiveTouchService> service = startService(app);
		assertTrue(AssistiveTouchService.touchController.dotWindow.isAttached());
		assertTrue(AssistiveTouchService.speedMonitor.speedView.isAttachedToWindow());
		service.destroy();

		// Enabling the device admin receiver also requests a start of the service.
		new DeviceAdminLockReceiver().onEnabled(app, new Intent());
		assertEquals(AssistiveTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A crash schedules the service to start again and ends the process.
		SecurityManager previous = System.getSecurityManager();
		// This security manager allows everything except System.exit, which it turns into an
		// exception. The crash handler's exit therefore ends the try instead of the test run, and
		// finally restores the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The default handler is expected to reach exit. Returning normally fails the test
			// with no exit.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
		// After the handler runs, an alarm must hold a pending intent for the service, and the
		// process must have been killed.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AssistiveTouchService.class.getName(), restart.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void binderCodesReachTheSameCallsAcrossTheProxy() throws Exception {
		// Created but not started, so the calls below reach the service only through its binder.
		ServiceController<AssistiveTouchService> service = Robolectric.buildService(AssistiveTouchService.class).create();
		IBinder binder = service.get().onBind(new Intent());
		// asInterface returns the local binder itself. The proxy is built by hand so each call
		// still crosses the binder.
		assertTrue(AssistiveTouchStub.asInterface(binder) == binder);
		AssistiveTouchInterface proxy = new AssistiveTouchProxy(binder);

		proxy.startAssistive();
		idle();
		// Each start and stop is checked both through the proxy's running flags and through the
		// window state.
		assertTrue(proxy.isAssistiveRunning());
		assertFalse(proxy.isSpeedRunning());
		assertTrue(AssistiveTouchService.touchController.dotWindow.isAttached());
		proxy.startSpeed();
		idle();
		assertTrue(proxy.isSpeedRunning());
		assertTrue(AssistiveTouchService.speedMonitor.speedView.isAttachedToWindow());
		proxy.stopSpeed();
		proxy.stopAssistive();
		idle();
		assertFalse(proxy.isSpeedRunning());
		assertFalse(proxy.isAssistiveRunning());
		assertFalse(AssistiveTouchService.touchController.dotWindow.isAttached());
		proxy.destroyService();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	private static void send(ServiceController<AssistiveTouchService> service, String action) {
		// Delivers an action-only intent straight to the running service without going through the
		// start queue, then idles.
		service.withIntent(new Intent(action)).startCommand(0, 3);
		idle();
	}
}
