package com.leon.assistivetouch.main.root;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Reads back the key codes that the device stand-in "input" (stubs/bin) appends to its log.
 */
public final class DeviceKeyLog {

	static File file() {
		String log = System.getenv("DEVICE_KEY_LOG");
		String tmp = System.getenv("TMPDIR");
		return new File(log != null ? log : (tmp != null ? tmp : "/tmp") + "/device-keys.log");
	}

	private static List<String> lines() throws Exception {
		return file().exists() ? Files.readAllLines(file().toPath()) : Collections.<String>emptyList();
	}

	public static int count() throws Exception {
		return lines().size();
	}

	/** Waits up to ten seconds for n lines after linesBefore; returns the new lines. */
	public static List<String> await(int linesBefore, int n) throws Exception {
		for (int i = 0; i < 200; i++) {
			List<String> lines = lines();
			if (lines.size() >= linesBefore + n) {
				return lines.subList(linesBefore, lines.size());
			}
			Thread.sleep(50);
		}
		return Collections.emptyList();
	}
}
