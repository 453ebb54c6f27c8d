/*
 * Shows a pending update from the response extra and the app stores that can open this app's store
 * page. onCreate checks the extra, fills in version, size and change log, wires the download
 * button, may hide that button depending on channel, locale setting and an installed package, then
 * lists every activity that handles the market details URI in a grid. Taps go to
 * UpdateDownloadClickListener and UpdateItemClickListener.
 */
package com.leon.assistivetouch.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.misc.PackageUtils;
import com.leon.assistivetouch.main.root.AppSettings;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateActivity extends BaseAdActivity {

    UpdateResponse updateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        
        Intent intent = this.getIntent();
        Serializable extra = intent.getSerializableExtra("response");
        // A missing or wrongly typed extra logs a warning and finishes before setContentView, so
        // no layout or listeners are set up.
        if (extra == null || !(extra instanceof UpdateResponse)) {
            Logger.warn("obj == null || !(obj instanceof UpdateResponse)");
            this.finish();
            return;
        }

        updateResponse = (UpdateResponse) extra;

        setContentView(R.layout.activity_update);

        TextView infoView = (TextView) this.findViewById(R.id.update_info_textview);
        TextView logView = (TextView) this.findViewById(R.id.update_log_textview);

        // Version and size fill the two placeholders of the version-info string; the change log
        // fills the log title string.
        String verString = this.getString(R.string.newversion_update_version_info, updateResponse.version, updateResponse.size);
        String logString = this.getString(R.string.newversion_update_log_title, updateResponse.updateLog);

        infoView.setText(verString);
        logView.setText(logString);
        
        View dwnBtn = this.findViewById(R.id.download_button);
        dwnBtn.setOnClickListener(new UpdateDownloadClickListener(this));
        
        // Only on the "GM" channel can the download button be hidden: that happens when the
        // location is not counted as mainland and the package com.android.vending is installed. A
        // null setting counts as not mainland.
        boolean isGmChannel = "GM".equals(AssistiveTouchApplication.getChannel());
        if (isGmChannel) {
            String country = AppSettings.getLocalSetting(this);
            boolean isMainland = false;
            if (country != null) {
                // The setting counts as mainland only when it contains the first marker and none
                // of the three excluded markers.
                if (country.contains("中国") && !country.contains("台湾") && !country.contains("澳门") && !country.contains("香港")) {
                    Logger.info("大陆地区..");
                    isMainland = true;
                }
            }
            
            if (!isMainland) {
                boolean hasPlayStore = PackageUtils.getPackageInfo(this, "com.android.vending") != null;
                if (hasPlayStore) {
                    dwnBtn.setVisibility(View.GONE);
                }                      
            }
        }

        List<AppEntry> apps = new ArrayList<AppEntry>();
        // The details URI names this app's own package, so every matching activity opens the app's
        // page in some store.
        final Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent appStoreIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> infoList = pm.queryIntentActivities(appStoreIntent, 0);
        for (ResolveInfo resolveInfo : infoList) {
            Intent intentItem = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Each entry gets an explicit component, so a tap opens that store directly instead of
            // a chooser.
            intentItem.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

            String label = null;
            try {
                // loadLabel returns a CharSequence. If loading throws, the label stays null and the
                // entry is still added.
                label = resolveInfo.loadLabel(pm).toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            apps.add(new AppEntry(this, resolveInfo, intentItem, label));
        }

        // The grid is given an adapter only when at least one store matched; with none it stays
        // empty.
        if (!(infoList.size() == 0)) {
            GridView gridview = (GridView) findViewById(R.id.market_gridview);
            gridview.setAdapter(new AppListAdapter(this, this, apps));
            gridview.setOnItemClickListener(new UpdateItemClickListener(this, apps));
        }
    }
}
