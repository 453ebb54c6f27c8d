/*
 * Forwards the inner CheckBox's check changes to the row's LayoutCheckedListener, and passes the
 * whole LayoutCheckBoxView as the source view instead of the CheckBox.
 */
package com.leon.assistivetouch.main.view;

import android.widget.CompoundButton;

final class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {

    final LayoutCheckBoxView layoutView;

    CheckedChangeRelay(LayoutCheckBoxView view) {
        layoutView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If no listener is set, the change is dropped without any notice.
        if (layoutView.layoutCheckedListener != null) {
            layoutView.layoutCheckedListener.onCheckedChanged(layoutView, isChecked);
        }
    }

}
