/*
 * Lists launchable apps for the user to pick from. The list is loaded in a background job, and the
 * menu item switches between two list modes. Icons and labels are fetched lazily per row through
 * two queues of background jobs, one per kind. A busy flag lets only one job of each kind run at a
 * time. When a job ends it clears its flag through iconTaskFinished or labelTaskFinished, so
 * loadNextIcon or loadNextLabel can start the next request. Icons are kept in an LRU cache keyed
 * by package and activity name; onDestroy empties it and both queues.
 */
package com.leon.assistivetouch.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.ImageUtils;

import java.util.LinkedList;

public class PickUpAppActivity extends BaseAdActivity {

	PickUpAppAdapter adapter;
	/**
	 * 0 or 1, flipped by the menu item; loadApps runs again after each flip.
	 */
	int mode = 0;
	PackageManager packageManager;
	boolean iconLoading = false;
	boolean labelLoading = false;
	LruCache<String,Drawable> iconCache;
	/**
	 * Pending icon jobs, capped at 15 by loadIcon; the oldest are dropped first.
	 */
	LinkedList<AsyncJob> iconTasks = new LinkedList<AsyncJob>();
	LinkedList<AsyncJob> labelTasks = new LinkedList<AsyncJob>();
	ProgressBar progressBar;
	private ListView listView;
	/**
	 * Returns the bitmap's memory size in bytes, using the most exact API the platform level
	 * offers. For example, on pre-API-12 devices a bitmap with 400 row bytes and 100 rows counts
	 * as 40000. Any drawable that is not a BitmapDrawable counts as 0.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int getDrawableSize(Drawable drawable){
		Bitmap bitmap = null;
		if(drawable instanceof BitmapDrawable)
		{
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		}
		else
		{
			return 0;
		}
		if(ImageUtils.isApi19())
			return bitmap.getAllocationByteCount();	
		else if(ImageUtils.isApi12())
		{
			return bitmap.getByteCount();
		}
		else
		{
		    int rowByteCount = bitmap.getRowBytes();
			return rowByteCount * bitmap.getHeight();
		}
	}

	static void loadIcon(PickUpAppActivity activity, ImageView view, PickUpAppEntry item) {
		// Package plus activity name keeps two launcher activities of one package apart in the
		// cache.
		String key = item.resolveInfo.activityInfo.packageName + ":" + item.resolveInfo.activityInfo.name;
		// The tag records which entry this recycled view last asked for.
		view.setTag(key);
		Drawable drawable = activity.iconCache.get(key);
		if (drawable == null) {
			// Clears any icon left from a previous row until the job delivers.
			view.setImageDrawable(null);
			PickUpAppIconLoader job = new PickUpAppIconLoader(activity, item, key, view);
			activity.iconTasks.offer(job);
			// only the most recent requests are kept
			if (activity.iconTasks.size() > 15) {
				activity.iconTasks.removeFirst();
			}
			activity.loadNextIcon();
		} else {
			view.setImageDrawable(drawable);
		}
	}

	/**
	 * Labels are stored on the entry itself rather than in the cache, and the view is tagged with
	 * the package name.
	 */
	static void loadLabel(PickUpAppActivity activity, TextView view, PickUpAppEntry item) {
		String packageName = item.resolveInfo.activityInfo.packageName;
		view.setTag(packageName);
		if (item.label == null) {
			view.setText("");
			PickUpAppLabelLoader job = new PickUpAppLabelLoader(activity, item, view, packageName);
			activity.labelTasks.offer(job);
			// only the most recent requests are kept
			if (activity.labelTasks.size() > 15) {
				activity.labelTasks.removeFirst();
			}
			activity.loadNextLabel();
		} else {
			view.setText(item.label);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_pick_up_app);
        // Created before the adapter, because loadIcon reads it as soon as rows bind.
        iconCache = new PickUpAppIconCache(this);
        initAd();
		packageManager = getPackageManager();
		adapter = new PickUpAppAdapter(this, this);

		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		loadApps();

	}
	
	private void loadApps() {
		progressBar.setVisibility(View.VISIBLE);
		AppListLoader job = new AppListLoader(this);
		AssistiveTouchApplication.executeJob(job);
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED, so the caller sees no app chosen.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Initialized with the fields, before onCreate, and handed to the list in onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);


	@Override
	protected void onDestroy() {
		super.onDestroy();

        // Empties the queues so no queued job is started after the activity is gone.
        iconCache.evictAll();
  
      labelTasks.clear();
      iconTasks.clear();
	}


	final void loadNextIcon(){
		// Does nothing while an icon job is running; iconTaskFinished clears the flag before the
		// next job can start.
		if(!iconTasks.isEmpty() && !iconLoading){
			AsyncJob nextIcon = iconTasks.poll();
			if(nextIcon == null)
				loadNextIcon();
			iconLoading = true;
			AssistiveTouchApplication.executeJob(nextIcon);
		}
	}

	// Clears the running flag, so loadNextIcon can start the next queued job.
	static void iconTaskFinished(PickUpAppActivity activity) {
		activity.iconLoading = false;
	}

	/**
	 * Clears the running flag, so loadNextLabel can start the next queued job.
	 */
	static void labelTaskFinished(PickUpAppActivity activity) {
		activity.labelLoading = false;
	}

	final void loadNextLabel(){
		// Does nothing while a label job is running, which keeps label loading to one job at a
		// time.
		if(!labelTasks.isEmpty() && !labelLoading){
			AsyncJob nextLabel = labelTasks.poll();
			if(nextLabel == null)
				loadNextLabel();
			labelLoading = true;
			AssistiveTouchApplication.executeJob(nextLabel);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Id 100 is the only item this activity adds, and onOptionsItemSelected matches it.
		MenuItem moreMenuItem = menu.add(0, 100, 100, R.string.pickup_application_more);
		MenuItemCompat.setShowAsAction(moreMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == 100) {
			if(mode == 0){
				mode = 1;
				// The title names the mode a tap will switch to next.
				item.setTitle(R.string.pickup_application_normal);
			}
			else{
				mode = 0;	
				item.setTitle(R.string.pickup_application_more);
			}
			loadApps();
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}
}
