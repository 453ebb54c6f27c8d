/*
 * Starts the download of the update held by the activity through the Umeng update agent, and
 * records a market download event with Umeng analytics.
 */
package com.leon.assistivetouch.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

final class UpdateDownloadClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateDownloadClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		UmengUpdateAgent.startDownload(activity, activity.updateResponse);
		MobclickAgent.onEvent(activity, "market", "download");
	}
}
