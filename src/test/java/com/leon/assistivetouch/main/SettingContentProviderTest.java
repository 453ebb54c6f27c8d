package com.leon.assistivetouch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;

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
		assertNull(SettingContentProvider.getValue(app, "touch_dot_size"));
		SettingContentProvider.putValue(app, "touch_dot_size", "40");
		SettingContentProvider.putValue(app, "touch_dot_size", "50");
		assertEquals("50", SettingContentProvider.getValue(app, "touch_dot_size"));
		Cursor rows = app.getContentResolver().query(ProviderUris.configUri, null, "key=?",
				new String[] {"touch_dot_size"}, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}
}
