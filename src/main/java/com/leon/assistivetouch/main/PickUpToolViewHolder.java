/*
 * Caches the four views of one tool-picker row so getView can rebind a recycled row without
 * searching for them again; stored as the row's tag.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PickUpToolViewHolder {
    final PickUpToolActivity activity;

    View iconLayout;
    ImageView icon;
    TextView title;
    TextView summary;
    
    PickUpToolViewHolder(PickUpToolActivity activity) {
        this.activity = activity;
    }
}
