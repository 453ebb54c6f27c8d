/*
 * When the lookup result is non-null and has retCode 1, stores country followed directly by
 * province, with no separator, as the local setting. Any other result leaves the setting
 * unchanged.
 */
package com.leon.assistivetouch.main;

import com.leon.assistivetouch.main.misc.IpInfo;
import com.leon.assistivetouch.main.misc.ResultListener;
import com.leon.assistivetouch.main.root.AppSettings;

final class IpLookupListener implements ResultListener {
	final MainActivity activity;
	
	IpLookupListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onResult(Object result) {
        IpInfo info = (IpInfo) result;
        if (info != null && info.retCode == 1) {
            String province = info.country + info.province;
            AppSettings.setLocal(activity, province);
        }
    }
    
}
