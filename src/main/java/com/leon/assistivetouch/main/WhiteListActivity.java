/*
 * Lists installed packages with check boxes and, on pause, saves the checked package names as the
 * memory-clean whitelist. The package list is loaded off the main thread by
 * InstalledPackagesLoader while a progress bar shows. Icons and labels are loaded lazily per row
 * through two queues capped at 15 jobs; each queue dispatches one job at a time, guarded by
 * iconLoading or labelLoading, and icons are cached by package name in iconCache. These queues,
 * flags and the cache are fields shared with the loader jobs.
 */
package com.leon.assistivetouch.main;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.root.MemoryCleanUtils;

import java.util.HashSet;
import java.util.LinkedList;

public class WhiteListActivity extends BaseAdActivity {

    private ListView listView;

    PackageManager packageManager;

    WhiteListAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new WhiteListItemClickListener(this);

    ProgressBar progressBar;

    /**
     * Keyed by package name; emptied in onDestroy.
     */
    LruCache<String, Drawable> iconCache;

    /**
     * True while an icon job is dispatched; loadNextIcon does nothing until resetIconLoading
     * clears it.
     */
    boolean iconLoading = false;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }

        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        if (ImageUtils.isApi19()) {
            return bmp.getAllocationByteCount();
        }

        if (ImageUtils.isApi12()) {
            return bmp.getByteCount();
        }

        return bmp.getRowBytes() * bmp.getHeight();
    }

    boolean labelLoading = false;

    /**
     * Pending icon jobs, oldest first; loadIcon caps it at 15.
     */
    LinkedList<AsyncJob> iconQueue = new LinkedList<>();

    LinkedList<AsyncJob> labelQueue = new LinkedList<>();

    /**
     * A cache hit sets the icon at once. On a miss the image is cleared first, so a recycled row
     * does not show the previous package's icon while the job waits.
     */
    static void loadIcon(WhiteListActivity activity, ImageView view, PackageEntry item) {
        String packageName = item.packageName;
        // The tag records which package this view was last bound to.
        view.setTag(packageName);
        Drawable drawable = activity.iconCache.get(packageName);
        if (drawable == null) {
            view.setImageDrawable(null);
            IconLoader job = new IconLoader(activity, item, packageName, view);
            activity.iconQueue.offer(job);
            // only the most recent requests are kept
            if (activity.iconQueue.size() > 15) {
                activity.iconQueue.removeFirst();
            }
            activity.loadNextIcon();
        } else {
            view.setImageDrawable(drawable);
        }
    }

    static void loadLabel(WhiteListActivity activity, TextView view, PackageEntry item) {
        String packageName = item.packageName;
        view.setTag(packageName);
        // A null label means not loaded yet; the text is blanked so a recycled row does not show
        // another package's label.
        if (item.label == null) {
            view.setText("");
            LabelLoader job = new LabelLoader(activity, item, view, packageName);
            activity.labelQueue.offer(job);
            // only the most recent requests are kept
            if (activity.labelQueue.size() > 15) {
                activity.labelQueue.removeFirst();
            }
            activity.loadNextLabel();
        } else {
            view.setText(item.label);
        }
    }

    /**
     * Clears the icon flag and always returns false; the queue moves on only when loadNextIcon is
     * called again.
     */
    static boolean resetIconLoading(WhiteListActivity activity) {
        activity.iconLoading = false;
        return false;
    }

    static boolean resetLabelLoading(WhiteListActivity activity) {
        activity.labelLoading = false;
        return false;
    }

    final void loadNextIcon() {
        // Returns when nothing is queued or a job is already in flight, which keeps icon loading
        // to one job at a time.
        if (iconQueue.isEmpty() || iconLoading) {
            return;
        }

        AsyncJob runnable = iconQueue.poll();
        if (runnable == null) {
            loadNextIcon();
        }
        
        // The flag is set before dispatch so a loadIcon call made meanwhile only queues its job.
        iconLoading = true;
        AssistiveTouchApplication.executeJob(runnable);
    }

    final void loadNextLabel() {
        if (labelQueue.isEmpty() || labelLoading) {
            return;
        }

        AsyncJob runnable = labelQueue.poll();
        if (runnable == null) {
            loadNextLabel();
        }

        labelLoading = true;
        AssistiveTouchApplication.executeJob(runnable);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        setContentView(R.layout.activity_pick_up_app);

        // The cache must exist before any row is bound, since loadIcon reads it without a null
        // check.
        iconCache = new IconCache(this);

        initAd();

        packageManager = this.getPackageManager();

        adapter = new WhiteListAdapter(this, this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        progressBar.setVisibility(android.view.View.VISIBLE);

        // The progress bar is shown first because the package list arrives asynchronously from
        // this job.
        AssistiveTouchApplication.executeJob(new InstalledPackagesLoader(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        iconCache.evictAll();
        
        iconQueue.clear();
        labelQueue.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // With an empty adapter, for example before packages have loaded, nothing is saved and the
        // stored whitelist is left as it was.
        if (!adapter.isEmpty()) {
            HashSet<String> whiteList = new HashSet<>();
            for (PackageEntry item : adapter.entries) {
                if (item.checked) {
                    whiteList.add(item.packageName);
                }
            }
            MemoryCleanUtils.saveWhitelist(this, whiteList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
