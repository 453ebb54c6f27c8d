/*
 * Previews the dot's transparency while the seek bar moves and commits the value to the activity
 * only when the user lets go.
 */
package com.leon.assistivetouch.main;

import android.widget.SeekBar;

final class SettingsTouchDotSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotSeekBarListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The raw progress is applied directly as the preview image's alpha on every change,
        // including changes made in code.
        activity.previewImage.setAlpha(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Because the value is stored only here, a progress set in code updates the preview but
        // leaves transparency unchanged.
        activity.transparency = seekBar.getProgress();
    }

}
