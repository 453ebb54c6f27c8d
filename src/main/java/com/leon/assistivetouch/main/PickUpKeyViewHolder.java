/*
 * Caches the four views of one picker row so getView can rebind a recycled row without searching
 * the view tree; it is stored as the row's tag.
 */
package com.leon.assistivetouch.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PickUpKeyViewHolder {
    final PickUpKeyActivity activity;

    View iconLayout;
    ImageView icon;
    TextView title;
    TextView summary;

    PickUpKeyViewHolder(PickUpKeyActivity activity) {
        this.activity = activity;
    }
}
