/*
 * Serves two SQLite tables through content URIs: component, which is read joined with
 * component_status, and config, a key/value store. uriMatcher maps each URI to codes 0 to 3, and
 * each operation branches on that code. The static getValue and putValue go through the
 * ContentResolver against configUri to read and upsert a value by key. Every write notifies
 * observers, and query cursors watch their URI, so open cursors learn of changes.
 */
package com.leon.assistivetouch.main;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.leon.assistivetouch.main.data.DatabaseHelper;
import com.leon.assistivetouch.main.data.ProviderUris;

import java.util.HashMap;

public class SettingContentProvider extends ContentProvider implements ProviderUris {

	/**
	 * Codes: 0 component, 1 component/#, 2 config, 3 config/#; unmatched URIs give NO_MATCH.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final HashMap<String, String> projectionMap = new HashMap<>();

	static {
		uriMatcher.addURI("com.leon.assistivetouch.main.db.AssistiveContentProvider",
				"component", 0);
		uriMatcher.addURI("com.leon.assistivetouch.main.db.AssistiveContentProvider",
				"component/#", 1);
		uriMatcher.addURI("com.leon.assistivetouch.main.db.AssistiveContentProvider",
				"config", 2);
		uriMatcher.addURI("com.leon.assistivetouch.main.db.AssistiveContentProvider",
				"config/#", 3);
		projectionMap.put("id", "id");
		projectionMap.put("name", "name");
		projectionMap.put("type", "type");
		projectionMap.put("data", "data");
		projectionMap.put("key", "key");
		projectionMap.put("value", "value");
	}

	/**
	 * Returns the value of the first row with the key, or null when there is no row, the value
	 * itself is null, or any exception occurs.
	 */
	public static String getValue(Context context, String key) {
		String returnValue = null;
		try {
			Cursor cursor = context.getContentResolver().query(configUri, null,
					"key=?", new String[] {key}, null);
			try {
				if (cursor != null &&
						cursor.moveToFirst()) {
					returnValue = cursor.getString(cursor.getColumnIndex("value"));
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Updates when getValue finds a value and inserts otherwise; errors are printed and swallowed.
	 */
	public static void putValue(Context context, String key, String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", key);
		contentValues.put("value", value);
		try {
			boolean exist = getValue(context, key) != null;
			if (exist) {
				context.getContentResolver().update(configUri, contentValues, "key=?",
						new String[] {key});
			} else {
				context.getContentResolver().insert(configUri, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The id of a config/# uri as the first argument, for a selection that starts with "_id=?". */
	private static String[] withId(Uri uri, String[] selectionArgs) {
		// Example: config/7 with args ["a"] gives ["7", "a"], matching "(_id=?) AND (selection)".
		String[] id = {uri.getLastPathSegment()};
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}

	private DatabaseHelper dbHelper = null;
	private ContentResolver contentResolver = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
			case 0:
				count = database.delete("component", selection, selectionArgs);
				break;
			case 1:
				// The path id is put straight into the SQL, and the caller's selection is wrapped
				// in parentheses so an OR cannot escape it: component/5 with "type=1 or type=2"
				// becomes "id=5 and (type=1 or type=2)".
				String segment = uri.getPathSegments().get(1);
				count = database.delete("component", "id=" + segment + (!TextUtils
								.isEmpty(selection) ? " and (" + selection +
								')' : ""),
						selectionArgs);
				break;
			case 2:
				count = database.delete("config", selection, selectionArgs);
				break;
			case 3:
				// concatenateWhere returns "_id=?" alone when selection is empty, otherwise
				// "(_id=?) AND (selection)".
				count = database.delete("config", DatabaseUtils.concatenateWhere("_id=?", selection),
						withId(uri, selectionArgs));
				break;
			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}
		// Observers are notified with the given URI even when no row was deleted.
		contentResolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		Uri result = null;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Only codes 0 and 2 insert; any other URI returns null and sends no notification.
		int patternCode = uriMatcher.match(uri);
		if (patternCode == 0) {
			long rowId = database.insert("component", null, contentValues);
			// The returned URI is the table URI with the new row id appended.
			result = ContentUris.appendId(ProviderUris.componentUri.buildUpon(), rowId)
					.build();
		} else if (patternCode == 2) {
			long rowId = database.insert("config", null, contentValues);
			result = ContentUris.appendId(configUri.buildUpon(), rowId).build();
		}
		if (result != null)
			contentResolver.notifyChange(result, null);
		return result;
	}

	@Override
	public boolean onCreate() {
		// The helper is only created here; the database itself is opened by each
		// getReadableDatabase or getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		contentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[]
			selectionArgs, String sortOrder) {
		Cursor result = null;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		int patternCode = uriMatcher.match(uri);
		// Codes 0 and 1 run the same joined query using only the caller's selection; the config
		// branch passes neither projection nor sort order.
		if (patternCode == 0 || patternCode == 1) {
			SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			sqLiteQueryBuilder.setTables("component LEFT OUTER JOIN component_status ON " +
					"(component.id = component_status.status_id)");
			result = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs,
					null, null, sortOrder);
		} else if (patternCode == 2 || patternCode == 3) {
			result = database.query("config", null, selection, selectionArgs, null,
					null, null);
		}
		if (result != null)
			result.setNotificationUri(contentResolver, uri);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[]
			selectionArgs) {
		int count;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
			case 0:
				count = database.update("component", values, selection, selectionArgs);
				break;
			case 1:
				String segment = uri.getPathSegments().get(1);
				count = database.update("component", values, "id=" + segment +
								(!TextUtils.isEmpty(selection) ? " and (" + selection +
										')' : ""),
						selectionArgs);
				break;
			case 2:
				count = database.update("config", values, selection, selectionArgs);
				break;
			case 3:
				// Same id handling as delete; the path id is bound as the first argument before
				// the caller's arguments.
				count = database.update("config", values, DatabaseUtils.concatenateWhere("_id=?", selection),
						withId(uri, selectionArgs));
				break;
			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}
		contentResolver.notifyChange(uri, null);
		return count;
	}
}
