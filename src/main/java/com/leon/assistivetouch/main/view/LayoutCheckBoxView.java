/*
 * Settings row that inflates a title, an optional summary, a CheckBox and two optional dividers
 * into this LinearLayout, and configures them from XML attributes. Tapping anywhere on the row
 * toggles the CheckBox through CheckBoxToggleListener. Each check change is relayed by
 * CheckedChangeRelay to the LayoutCheckedListener, with this row as the source.
 */
package com.leon.assistivetouch.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leon.assistivetouch.main.R;

/**
 * 选择框控制视图
 */
public class LayoutCheckBoxView extends LinearLayout {

    LayoutCheckedListener layoutCheckedListener;

    /*
     * 内嵌CheckBox
     */
    CheckBox checkBox;

    private View itemView;
    private TextView titleText;
    private TextView summaryText;
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckedChangeRelay(this);
    private OnClickListener clickListener = new CheckBoxToggleListener(this);
    private View headerDivider;
    private View footerDivider;

    public LayoutCheckBoxView(Context context) {
        this(context, null);
    }

    public LayoutCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children to the row and returns
        // the row, so the lookups below search the row itself.
        View layout = inflate(getContext(), R.layout.checkbox_item_layout, this);

        itemView = layout.findViewById(R.id.layout_view);
        titleText = layout.findViewById(R.id.layout_text);
        summaryText = layout.findViewById(R.id.summary_text);
        checkBox = layout.findViewById(R.id.layout_checkbox);
        headerDivider = layout.findViewById(R.id.layout_header_divider);
        footerDivider = layout.findViewById(R.id.layout_footer_divider);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.LayoutCheckBoxView);
        String text = attributeArray.getString(R.styleable.LayoutCheckBoxView_text);
        boolean header = attributeArray.getBoolean(R.styleable.LayoutCheckBoxView_showHeaderDivider, false);
        boolean footer = attributeArray.getBoolean(R.styleable.LayoutCheckBoxView_showFooterDivider, false);
        boolean checked = attributeArray.getBoolean(R.styleable.LayoutCheckBoxView_checked, false);
        boolean showCheckBox = attributeArray.getBoolean(R.styleable.LayoutCheckBoxView_showCheckBox, true);

        titleText.setText(text);
        // The initial checked state is applied before the change relay is attached at the end of
        // the constructor, so it is never reported to a listener.
        checkBox.setChecked(checked);
        // INVISIBLE hides the checkbox but keeps its space in the layout, unlike the dividers,
        // which use GONE.
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.INVISIBLE);
        headerDivider.setVisibility(header ? View.VISIBLE : View.GONE);
        footerDivider.setVisibility(footer ? View.VISIBLE : View.GONE);

        // A missing summary attribute yields null, which setSummary treats as empty, so the
        // summary line is hidden.
        setSummary(attributeArray.getString(R.styleable.LayoutCheckBoxView_summary));
        attributeArray.recycle();

        checkBox.setOnCheckedChangeListener(checkChangeListener);
        setOnClickListener(clickListener);
    }

    /**
     * Setting the state from code goes through the same CheckBox, so the listener is notified here
     * too whenever the value actually changes.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnLayoutCheckedChangeListener(LayoutCheckedListener listener) {
        this.layoutCheckedListener = listener;
    }

    public void setSummary(int resId) {
        setSummary(getContext().getString(resId));
    }

    public void setSummary(CharSequence summary) {
        // Null and empty text both hide the summary with GONE, so the row shrinks to the title
        // alone.
        if (!TextUtils.isEmpty(summary)) {
            summaryText.setText(summary);
            summaryText.setVisibility(View.VISIBLE);
        } else {
            summaryText.setText("");
            summaryText.setVisibility(View.GONE);
        }
    }

    public void setText(int resId) {
        titleText.setText(resId);
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

}
