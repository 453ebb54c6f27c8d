package com.leon.assistivetouch.main.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyEventSenderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static boolean event(InputDevice device, int action, int code, int flags) {
		return device.sendKeyEvent(1, 2, action, code, 0, 0, -1, 0, flags, 0x101);
	}

	@Test
	public void eachKeyMethodReachesTheDeviceAndSwitchingPicksAnother() throws Exception {
		KeyEventSender sender = new KeyEventSender(app);
		// No injector until the first send.
		assertFalse(sender.requiresRoot());

		// Method 1: the su shell's injector program, fed key codes and raw events.
		AppSettings.setKeyMethod(app, 1);
		int before = DeviceKeyLog.count();
		assertTrue(sender.sendKeyCode(KeyEvent.KEYCODE_MENU));
		assertTrue(sender.requiresRoot());
		assertTrue(event(sender, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH, 0));
		assertTrue(event(sender, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH, 0));
		assertEquals(Arrays.asList("82", "84"), DeviceKeyLog.await(before, 2));

		// Method 2: "input keyevent" in a root shell; only a completed release is sent.
		sender.setKeyMethod("2");
		assertFalse(sender.requiresRoot());
		before = DeviceKeyLog.count();
		assertFalse(event(sender, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0));
		assertFalse(event(sender, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, KeyEvent.FLAG_CANCELED));
		assertTrue(event(sender, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0));
		assertEquals(Arrays.asList("3"), DeviceKeyLog.await(before, 1));

		// Any other method: the input program started through app_process.
		sender.setKeyMethod("0");
		before = DeviceKeyLog.count();
		assertTrue(sender.sendKeyCode(KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("4"), DeviceKeyLog.await(before, 1));
	}

	/** Waits up to ten seconds for a running app_process whose class path argument is jar. */
	private static boolean injectorRuns(File jar) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine().orElse("")
					.contains("app_process " + jar.getAbsolutePath()))) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void shellsStartTheirInjectorProgramBeforeTheFirstKey() throws Exception {
		InputDevice suShell = new SuShell(app);
		InputDevice inputShell = new InputShell(app);
		try {
			assertTrue(injectorRuns(AppSettings.getCoreJarFile(app)));
			assertTrue(injectorRuns(AppSettings.getInputJarFile(app)));
		} finally {
			suShell.closeShell();
			inputShell.closeShell();
		}
	}
}
