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

    /**
     * CheckedChangeRelay notifies this listener on every checked change, including calls to
     * setChecked.
     */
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

        // Inflates the item layout into this view; the lookups below depend on its ids.
        View layout = inflate(getContext(), R.layout.checkbox_item_layout, this);

        itemView = (View) layout.findViewById(R.id.layout_view);
        titleText = (TextView) layout.findViewById(R.id.layout_text);
        summaryText = (TextView) layout.findViewById(R.id.summary_text);
        checkBox = (CheckBox) layout.findViewById(R.id.layout_checkbox);
        headerDivider = (View) layout.findViewById(R.id.layout_header_divider);
        footerDivider = (View) layout.findViewById(R.id.layout_footer_divider);

        // 属性索引：0 选中，1 文字，2 摘要，3 底部分割线，4 顶部分割线，5 显示选择框
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.LayoutCheckBoxView);
        String text = attributeArray.getString(1);
        boolean header = attributeArray.getBoolean(4, false);
        boolean footer = attributeArray.getBoolean(3, false);
        boolean checked = attributeArray.getBoolean(0, false);
        // The checkbox shows by default. When hidden it is INVISIBLE and keeps its space, while
        // the dividers use GONE.
        boolean showGrid = attributeArray.getBoolean(5, true);

        titleText.setText(text);
        // This runs before the change listener is attached below, so the initial state fires no
        // callback.
        checkBox.setChecked(checked);
        checkBox.setVisibility(showGrid ? View.VISIBLE : View.INVISIBLE);
        headerDivider.setVisibility(header ? View.VISIBLE : View.GONE);
        footerDivider.setVisibility(footer ? View.VISIBLE : View.GONE);

        setSummary(attributeArray.getString(2));
        attributeArray.recycle();

        checkBox.setOnCheckedChangeListener(checkChangeListener);
        // A click anywhere on the row toggles the checkbox, which then fires the change listener.
        setOnClickListener(clickListener);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnLayoutCheckedChangeListener(LayoutCheckedListener listener) {
        this.layoutCheckedListener = listener;
    }

    public void setSummary(int resId) {
        setSummary(getContext().getString(resId));
    }

    /**
     * A null or empty summary hides the summary line entirely.
     */
    public void setSummary(CharSequence summary) {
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
