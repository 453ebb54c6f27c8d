/*
 * Click listener that LayoutCheckBoxView sets on itself, so a tap anywhere on the row flips the
 * row's embedded CheckBox.
 */
package com.leon.assistivetouch.main.view;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener {

    final LayoutCheckBoxView layoutView;

    CheckBoxToggleListener(LayoutCheckBoxView view) {
        layoutView = view;
    }

    @Override
    public final void onClick(View view) {
        layoutView.checkBox.toggle();
    }

}
