package com.leon.assistivetouch.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.leon.assistivetouch.main.AssistiveTouchAccessibilityService;
import com.leon.assistivetouch.main.AssistiveTouchService;
import com.leon.assistivetouch.main.DeviceAdminLockReceiver;
import com.leon.assistivetouch.main.MainActivity;
import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.ScreenCapActivity;
import com.leon.assistivetouch.main.TipsDialogActivity;
import com.leon.assistivetouch.main.misc.ScreenshotHandler;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.root.DeviceKeyLog;
import com.leon.assistivetouch.main.root.MemoryCleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TouchControllerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String mainActivity = app.getPackageName() + ":" + MainActivity.class.getName();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ServiceController<AssistiveTouchService> service;

	/** Starts the service with the dot switched on, as after boot. */
	private TouchController startDot() {
		AppSettings.setAssistiveEnabled(app, true);
		service = Robolectric.buildService(AssistiveTouchService.class, new Intent(app, AssistiveTouchService.class))
				.create().startCommand(0, 1);
		idle();
		return AssistiveTouchService.touchController;
	}

	/** Hands the start intents the app sent to the running service. */
	private void deliverStarts() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 2);
			idle();
		}
	}

	/** Sends one touch event at a screen point to a view whose window sits at the given origin. */
	private static void touch(View view, int action, long downTime, float rawX, float rawY, int originX, int originY) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
		event.offsetLocation(-originX, -originY);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses the dot at its centre, moves to (toX, toY) when given, and releases there. */
	private static void drag(TouchController c, float toX, float toY) {
		View dot = c.dotWindow.getChildAt(0);
		int x = c.dotLayoutParams.x;
		int y = c.dotLayoutParams.y;
		long down = SystemClock.uptimeMillis();
		touch(dot, MotionEvent.ACTION_DOWN, down, x + 24, y + 24, x, y);
		touch(dot, MotionEvent.ACTION_MOVE, down, (x + 24 + toX) / 2, (y + 24 + toY) / 2, x, y);
		touch(dot, MotionEvent.ACTION_MOVE, down, toX, toY, x, y);
		touch(dot, MotionEvent.ACTION_UP, down, toX, toY, x, y);
		idle();
	}

	private static void tapDot(TouchController c) {
		View dot = c.dotWindow.getChildAt(0);
		int x = c.dotLayoutParams.x;
		int y = c.dotLayoutParams.y;
		long down = SystemClock.uptimeMillis();
		touch(dot, MotionEvent.ACTION_DOWN, down, x + 24, y + 24, x, y);
		touch(dot, MotionEvent.ACTION_UP, down, x + 24, y + 24, x, y);
	}

	/** Taps a panel slot (1 to 9) after opening the panel, and lets the main thread run. */
	private static void tapSlot(TouchController c, int slot) {
		pressSlot(c, slot);
		idle();
	}

	private static void pressSlot(TouchController c, int slot) {
		c.showPanel();
		idle();
		View key = c.panelWindow.findViewById(app().getResources().getIdentifier("key" + slot, "id", app().getPackageName()));
		long down = SystemClock.uptimeMillis();
		touch(key, MotionEvent.ACTION_DOWN, down, 5, 5, 0, 0);
		touch(key, MotionEvent.ACTION_UP, down, 5, 5, 0, 0);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void dotGesturesRunTheirActionsAndDragStoresTheSnappedPosition() {
		AppSettings.setDoubleClickAction(app, ToolItem.create(app, 1, mainActivity));
		TouchController c = startDot();
		assertTrue(c.dotWindow.isAttached());

		// Tap: the single-click default opens the panel once no second tap can follow.
		tapDot(c);
		idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
		assertTrue(c.panelWindow.isAttached());
		assertFalse(c.dotWindow.isAttached());
		c.hidePanel();
		idle();

		// Double tap runs the double-click action (here: open an app).
		tapDot(c);
		idleFor(100);
		tapDot(c);
		idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertFalse(c.panelWindow.isAttached());

		// A drag to the right half slides the dot to the right edge and stores that edge.
		int maxRight = c.screenWidth - c.dotWindow.getWidth();
		drag(c, 200, 300);
		assertEquals(maxRight, AppSettings.getDotPosX(app));
		assertEquals(276, AppSettings.getDotPosY(app));
		assertTrue(c.dotLayoutParams.x >= maxRight);

		// Long press runs the long-click default: the dot is hidden and switched off.
		View dot = c.dotWindow.getChildAt(0);
		touch(dot, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), c.dotLayoutParams.x + 5, 300, c.dotLayoutParams.x, 276);
		idleFor(ViewConfiguration.getLongPressTimeout() + 50);
		deliverStarts();
		assertFalse(c.dotWindow.isAttached());
		assertFalse(AppSettings.isAssistiveEnabled(app));
	}

	@Test
	public void releaseIsClampedToTheScreenAndSnappedToTheNearerEdge() {
		AppSettings.setEdgeAnimalKey(app, false);
		TouchController c = startDot();
		int maxRight = c.screenWidth - c.dotWindow.getWidth();

		// Past the right edge and above the status bar: clamped, then on the right edge.
		drag(c, c.screenWidth + 100, 0);
		assertEquals(maxRight, c.dotLayoutParams.x);
		assertEquals(c.statusBarHeight, c.dotLayoutParams.y);
		assertEquals(R.style.RightDotAnimalStyle, c.dotLayoutParams.windowAnimations);

		// Left of the middle: snapped to the left edge.
		drag(c, 100, 200);
		assertEquals(0, c.dotLayoutParams.x);
		assertEquals(176, AppSettings.getDotPosY(app));
		assertEquals(R.style.LeftDotAnimalStyle, c.dotLayoutParams.windowAnimations);

		// Without auto-edge the clamped release point is kept as it is.
		AppSettings.setAutoEdgeKey(app, false);
		AssistiveTouchService.reloadSettings(app);
		deliverStarts();
		c = AssistiveTouchService.touchController;
		drag(c, 150, 200);
		assertEquals(126, c.dotLayoutParams.x);
		assertEquals(126, AppSettings.getDotPosX(app));
	}

	@Test
	public void panelItemsPerformTheirActions() throws Exception {
		AppSettings.setKeyMethod(app, 2);
		AppSettings.setMainItem(app, 1, 1, mainActivity);
		AppSettings.setMainItem(app, 2, 3, "-2");
		AppSettings.setMainItem(app, 3, 3, "-3");
		AppSettings.setMainItem(app, 4, 3, "-4");
		AppSettings.setMainItem(app, 5, 3, "-5");
		AppSettings.setMainItem(app, 6, 2, "2");
		AppSettings.setMainItem(app, 7, 3, "" + KeyEvent.KEYCODE_MENU);
		AppSettings.setMainItem(app, 8, 5, "");
		AppSettings.setMainItem(app, 9, 3, "" + KeyEvent.KEYCODE_HOME);
		TouchController c = startDot();

		// An app opens, and the panel closes after the click.
		tapSlot(c, 1);
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertFalse(c.panelWindow.isAttached());
		assertTrue(c.dotWindow.isAttached());

		tapSlot(c, 2);
		assertFalse(c.panelWindow.isAttached());

		tapSlot(c, 3);
		assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(c.panelWindow.isAttached());

		// Back without the accessibility service asks for it; with it, a global back is done.
		tapSlot(c, 4);
		assertEquals("com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG", nextActivity().getAction());
		AssistiveTouchAccessibilityService accessibility = Robolectric.setupService(AssistiveTouchAccessibilityService.class);
		java.lang.reflect.Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
		connected.setAccessible(true);
		connected.invoke(accessibility);
		tapSlot(c, 4);
		assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(accessibility).getGlobalActionsPerformed());
		assertTrue(c.panelWindow.isAttached());
		accessibility.onDestroy();

		// Lock without device admin asks for it; with it, the screen locks.
		tapSlot(c, 5);
		assertEquals("com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN", nextActivity().getAction());
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(app, DeviceAdminLockReceiver.class));
		tapSlot(c, 5);
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

		// Memory clean kills what is not whitelisted and tells how much was freed.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryCleanUtils.saveWhitelist(app, new HashSet<>(Arrays.asList("com.example.kept")));
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.busy"), process("com.example.kept")));
		setAvailMemory(am, 512);
		pressSlot(c, 6);
		setAvailMemory(am, 2048);
		String expected = app.getString(R.string.clear_memory_tips, "1.50G", "2.00G");
		for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());

		// A key goes through the key method chosen in settings (root shell "input keyevent").
		int before = DeviceKeyLog.count();
		tapSlot(c, 7);
		assertEquals(Arrays.asList("" + KeyEvent.KEYCODE_MENU), DeviceKeyLog.await(before, 1));

		// A touch outside the open panel closes it.
		c.showPanel();
		idle();
		c.panelWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(c.panelWindow.isAttached());

		// With "hide after click" off, the panel stays open after an app opens.
		AppSettings.setClickEvent(app, false);
		AssistiveTouchService.reloadSettings(app);
		deliverStarts();
		tapSlot(c, 1);
		assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(c.panelWindow.isAttached());

		// Hide dot switches the dot off.
		tapSlot(c, 8);
		deliverStarts();
		assertFalse(c.dotWindow.isAttached());
		assertFalse(AppSettings.isAssistiveEnabled(app));
	}

	@Test
	public void failedKeySendFallsBackToHomeTipsAndAdmin() {
		AppSettings.setMainItem(app, 1, 3, "" + KeyEvent.KEYCODE_HOME);
		AppSettings.setMainItem(app, 2, 3, "" + KeyEvent.KEYCODE_BACK);
		AppSettings.setMainItem(app, 3, 3, "" + KeyEvent.KEYCODE_POWER);
		AppSettings.setKeyMethod(app, 2);
		TouchController c = startDot();
		// A closed shell makes the next send fail (it only restarts the shell).
		c.keyDispatcher.sendKeyCode(KeyEvent.KEYCODE_UNKNOWN);
		c.keyDispatcher.closeShell();
		tapSlot(c, 1);
		assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(c.panelWindow.isAttached());

		c.keyDispatcher.closeShell();
		tapSlot(c, 2);
		assertEquals("com.leon.assistivetouch.main.SHOW_ACCESSIBILITY_DIALOG", nextActivity().getAction());

		c.keyDispatcher.closeShell();
		tapSlot(c, 3);
		assertEquals("com.leon.assistivetouch.main.REQUEST_DEVICE_LOCK_ADMIN", nextActivity().getAction());
		assertFalse(c.panelWindow.isAttached());
	}

	@Test
	public void screenshotItemHidesTheDotCapturesAndOpensThePicture() throws Exception {
		AppSettings.setMainItem(app, 1, 2, "1");
		AppSettings.setScreenshotSound(app, false);
		boolean sdcard = new File("/sdcard").exists();
		TouchController c = startDot();
		tapSlot(c, 1);
		assertEquals("com.leon.assistivetouch.assistive_stop_action", shadowOf(app).getNextStartedService().getAction());
		idleFor(600);
		Intent shown = null;
		for (int i = 0; i < 200 && shown == null; i++) {
			Thread.sleep(50);
			idle();
			shown = nextActivity();
		}
		assertNotNull(shown);
		assertEquals(ScreenCapActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("com.leon.assistivetouch.assistive_start_action", shadowOf(app).getNextStartedService().getAction());
		File picture = new File(shown.getStringExtra("image_path"));
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(picture)) {
			in.read(head);
		}
		picture.delete();
		if (!sdcard) {
			// The capture goes to /sdcard first; folders made there on this machine are removed.
			new File("/sdcard/Pictures/Screenshots").delete();
			new File("/sdcard/Pictures").delete();
			new File("/sdcard").delete();
		}
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));

		// A capture that left no picture shows the failure toast instead.
		Message failed = new Message();
		failed.obj = picture.getPath();
		new ScreenshotHandler(app).handleMessage(failed);
		idle();
		assertEquals(app.getString(R.string.screenshot_failed), ShadowToast.getTextOfLatestToast());
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		return info;
	}

	private static void setAvailMemory(ActivityManager am, long mib) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = mib * 1024 * 1024;
		shadowOf(am).setMemoryInfo(info);
	}
}
