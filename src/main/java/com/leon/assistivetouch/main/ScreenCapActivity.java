/*
 * Displays a saved screenshot whose path arrives in the "image_path" extra, adds it to the media
 * store, and offers sharing and deleting. If the path is empty or the file is missing, the
 * activity closes at once with no transition animation. Deleting is handled by
 * ScreenCapDeleteClickListener, which can use the static removeFromMediaStore to drop the store
 * entry again.
 */
package com.leon.assistivetouch.main;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.misc.Logger;

import java.io.File;

public class ScreenCapActivity extends BaseAdActivity {
	File imageFile;

	// Drops the image's entry from the media store
	static void removeFromMediaStore(ScreenCapActivity activity, File file) {
		// The row is found by its _data column holding the absolute path, the same value that
		// onCreate inserts; any exception is printed, not thrown.
		try {
			activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"_data=?", new String[] {file.getAbsolutePath()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();

		String path = getIntent().getStringExtra("image_path");
		if (ImageUtils.isEmpty(path)) {
			Logger.error("路径为空");
			// Zero transition resources make the early close show no animation.
			overridePendingTransition(0, 0);
			finish();
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			Logger.error("文件不存在!" + path);
			overridePendingTransition(0, 0);
			finish();
			return;
		}
		// imageFile is set only after both checks pass, which is why the menu code tests it for
		// null.
		imageFile = file;
		setContentView(R.layout.activity_screencap);
		initAd();
		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		TextView textView = (TextView) findViewById(R.id.image_path_textview);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The screen's pixel count is the size passed for sampling, e.g. 1080 × 1920 = 2,073,600.
		imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(path,
				displayMetrics.widthPixels * displayMetrics.heightPixels));
		textView.setText(getString(R.string.screencap_save_path, path));
		findViewById(R.id.image_delete_button).setOnClickListener(
				new ScreenCapDeleteClickListener(this));
		try {
			// Registers the file with its path and a PNG type so gallery apps can list it; a
			// failure is only printed, and the screen still shows.
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ShareActionProvider shareActionProvider = new ShareActionProvider(this);
		MenuItem shareItem = menu.add(Menu.NONE, 100, 100, "Share");
		MenuItemCompat.setActionProvider(shareItem, shareActionProvider);
		MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Without an existing file, the share item is shown with no share intent.
		if (imageFile != null && imageFile.exists()) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			shareIntent.setType("image/*");
			shareActionProvider.setShareIntent(shareIntent);
		}
		return true;
	}
}
