package com.leon.assistivetouch.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads one app icon in the background for a whitelist row and caches it by package name. The icon
 * is set only if the row's image view still belongs to that package. Each finished load clears the
 * activity's loading state and asks for the next icon, so icons load one after another.
 */
final class IconLoader implements AsyncJob {
	final WhiteListActivity activity;
	final PackageEntry entry;
	final String packageName;
	final ImageView imageView;

	IconLoader(WhiteListActivity activity, PackageEntry entry, String packageName, ImageView imageView) {
		this.activity = activity;
		this.entry = entry;
		this.packageName = packageName;
		this.imageView = imageView;
	}

	public final Object load() {
		Drawable drawable = entry.packageInfo.applicationInfo.loadIcon(activity.packageManager);
		activity.iconCache.put(packageName, drawable);
		return drawable;
	}

	public final void onLoaded(Object obj) {
		Drawable drawable = (Drawable) obj;
		if (!activity.isFinishing()) {
			WhiteListActivity.resetIconLoading(activity);
			// Rows are recycled, and the tag holds the package the view shows now, so an icon that
			// arrives for an old row is cached but not shown.
			String s = (String) imageView.getTag();
			if (packageName.equals(s)) {
				imageView.setImageDrawable(drawable);
			}
			activity.loadNextIcon();
		}
	}
}
