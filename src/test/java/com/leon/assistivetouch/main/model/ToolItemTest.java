/*
 * Checks how ToolItem.create turns a type code and a data string into an item, and how
 * ToolItem.isSame compares items. As exercised here, type 1 takes "package:class", type 2 takes a
 * tool number ("1" screenshot, "2" clean memory), type 3 takes a key code, and types 4 and 5 need
 * no data. In every case create returns null for data it cannot show.
 */
package com.leon.assistivetouch.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.leon.assistivetouch.main.MainActivity;
import com.leon.assistivetouch.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolItemTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void createReadsEachTypeAndRejectsWhatItCannotShow() {
		ToolItem appItem = ToolItem.create(app, 1, app.getPackageName() + ":" + MainActivity.class.getName());
		assertEquals(1, appItem.type);
		assertTrue(appItem.icon != null);
		// Three colon-separated parts do not form a package:class pair.
		assertNull(ToolItem.create(app, 1, "a:b:c"));
		// A well-formed pair whose app is not installed is also rejected.
		assertNull(ToolItem.create(app, 1, "com.example.none:com.example.none.Main"));
		// Type 0 is not a known type.
		assertNull(ToolItem.create(app, 0, "1"));

		assertEquals(app.getString(R.string.tool_screenshot_name), ToolItem.create(app, 2, "1").label);
		assertEquals(app.getString(R.string.tool_clean_memory_name), ToolItem.create(app, 2, "2").label);
		assertNull(ToolItem.create(app, 2, "3"));

		// The app's own back action and the raw back key look the same.
		assertEquals(app.getString(R.string.key_back_name), ToolItem.create(app, 3, "-4").label);
		assertEquals(app.getString(R.string.key_back_name), ToolItem.create(app, 3, "" + KeyEvent.KEYCODE_BACK).label);
		assertNull(ToolItem.create(app, 3, ""));
		// A key with no label and icon here, such as volume up, gives no item.
		assertNull(ToolItem.create(app, 3, "" + KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(app.getString(R.string.type_open_panel_name), ToolItem.create(app, 4, null).label);
		assertEquals(app.getString(R.string.type_hide_dot_name), ToolItem.create(app, 5, null).label);
	}

	@Test
	public void isSameComparesTypeAndData() {
		// Two nulls count as the same item, while an item and null do not.
		assertTrue(ToolItem.isSame(null, null));
		assertFalse(ToolItem.isSame(ToolItem.create(app, 4, null), null));
		// For type 4, null and empty data compare the same.
		assertTrue(ToolItem.isSame(ToolItem.create(app, 4, null), ToolItem.create(app, 4, "")));
		assertFalse(ToolItem.isSame(ToolItem.create(app, 4, null), ToolItem.create(app, 5, null)));
		assertTrue(ToolItem.isSame(ToolItem.create(app, 3, "-4"), ToolItem.create(app, 3, "-4")));
		assertFalse(ToolItem.isSame(ToolItem.create(app, 3, "-4"), ToolItem.create(app, 3, "4")));
	}
}
