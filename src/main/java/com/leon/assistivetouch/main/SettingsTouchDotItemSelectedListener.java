package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Switches between preset dot sizes and the custom size field.
 */
final class SettingsTouchDotItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SettingsTouchDotActivity activity;
    
    SettingsTouchDotItemSelectedListener(SettingsTouchDotActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    
        // the last entry is the custom size
        if (position == activity.sizeNames.length - 1) {
            activity.customSizeView.setVisibility(View.VISIBLE);
            // Reapplies the text already typed, so choosing custom takes effect without further
            // editing.
            activity.applyInputSize(activity.sizeInput.getText().toString());
        }
        else {
            activity.customSizeView.setVisibility(View.GONE);
            // sizeValues is indexed by the same position as sizeNames, so the two must stay
            // aligned.
            activity.dotSize = activity.sizeValues.get(position);
            activity.setPreviewSize(activity.dotSize);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
