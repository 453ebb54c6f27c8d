/*
 * Exercises the settings content provider through its static helpers and through a plain
 * ContentResolver. The tests check that putValue upserts by key and that getValue returns null for
 * an absent key. They also check that the URI returned by insert addresses a single row and that
 * selection arguments filter the component table.
 */
package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.leon.assistivetouch.main.data.ProviderUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingContentProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void putInsertsOnceThenUpdatesAndGetReadsTheValue() {
		// Robolectric gives each test a fresh application, so the key starts absent and getValue
		// answers null.
		assertNull(SettingContentProvider.getValue(app, "touch_dot_size"));
		SettingContentProvider.putValue(app, "touch_dot_size", "40");
		SettingContentProvider.putValue(app, "touch_dot_size", "50");
		assertEquals("50", SettingContentProvider.getValue(app, "touch_dot_size"));
		// Querying by key after two puts counts one row, which shows the second put updated the
		// row and added no duplicate.
		Cursor rows = app.getContentResolver().query(ProviderUris.configUri, null, "key=?",
				new String[] {"touch_dot_size"}, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}

	@Test
	public void idUrisTouchOnlyTheirRowAndSelectionArgsFilterComponents() {
		ContentResolver resolver = app.getContentResolver();
		SettingContentProvider.putValue(app, "touch_dot_size", "40");
		ContentValues values = new ContentValues();
		values.put("key", "touch_dot_pos_x");
		values.put("value", "1");
		// The returned URI names only the new row, so updating and deleting through it must leave
		// the touch_dot_size row at "40".
		Uri row = resolver.insert(ProviderUris.configUri, values);
		values.put("value", "2");
		assertEquals(1, resolver.update(row, values, null, null));
		assertEquals("40", SettingContentProvider.getValue(app, "touch_dot_size"));
		assertEquals("2", SettingContentProvider.getValue(app, "touch_dot_pos_x"));
		assertEquals(1, resolver.delete(row, null, null));
		assertNull(SettingContentProvider.getValue(app, "touch_dot_pos_x"));
		assertEquals("40", SettingContentProvider.getValue(app, "touch_dot_size"));

		for (String id : new String[] {"a", "b"}) {
			values = new ContentValues();
			values.put("id", id);
			values.put("type", 1);
			resolver.insert(ProviderUris.componentUri, values);
		}
		// Two component rows with ids "a" and "b" exist here, and the id=? selection with "b" must
		// match exactly one of them.
		Cursor rows = resolver.query(ProviderUris.componentUri, null, "id=?", new String[] {"b"}, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}
}
