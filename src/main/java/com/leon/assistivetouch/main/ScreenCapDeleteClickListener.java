/*
 * Deletes the screenshot file held by the activity, removes its entry through
 * ScreenCapActivity.removeFromMediaStore, then closes the activity.
 */
package com.leon.assistivetouch.main;

import android.view.View;

final class ScreenCapDeleteClickListener implements View.OnClickListener {

    final ScreenCapActivity activity;
    
    ScreenCapDeleteClickListener(ScreenCapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.imageFile.delete();
        ScreenCapActivity.removeFromMediaStore(activity, activity.imageFile);
        activity.finish();
    }

}
