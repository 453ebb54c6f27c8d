// Stand-in for Umeng's update SDK (not served): hears the result of a check.
package com.umeng.update;

public interface UmengUpdateListener {
    /** Status 0: a newer release; 1: none; 3: no server answered. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
