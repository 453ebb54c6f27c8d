/*
 * Panel of nine KeyButtonViews, inflated from one layout and centred in this FrameLayout. The
 * buttons are bound in a fixed order into keyButtons, and setKeyItemList supplies one ToolItem per
 * button by index. refreshKeys then applies each item's icon, visibility, size and key code.
 * Clicks and key events come back through PanelKeyListener to the PanelItemListener, which is also
 * told about configuration changes through onLayoutChanged.
 */
package com.leon.assistivetouch.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.leon.assistivetouch.main.R;
import com.leon.assistivetouch.main.misc.Logger;
import com.leon.assistivetouch.main.model.ToolItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 触控面板视图类
 */
public class TouchPanelLayout extends FrameLayout {

    PanelItemListener panelListener;
    /**
     * Index i here pairs with index i of keyItems. PanelKeyListener searches this list to find a
     * button's slot.
     */
    List<KeyButtonView> keyButtons = new ArrayList<KeyButtonView>();
    private final Context context;
    private View panelView;
    private List<ToolItem> keyItems = new ArrayList<ToolItem>();
    private boolean keyEventEnabled = true;

    private KeyButtonListener keyButtonListener = new PanelKeyListener(this);

    public TouchPanelLayout(Context context) {
        this(context, null);
    }

    public TouchPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The panel is inflated without a parent. It is added only after its buttons are bound,
        // with the centred layout params below.
        panelView = inflate(context, R.layout.touch_panel_view, null);

        bindKey(R.id.key1);
        bindKey(R.id.key2);
        bindKey(R.id.key3);
        bindKey(R.id.key4);
        bindKey(R.id.key5);
        bindKey(R.id.key6);
        bindKey(R.id.key7);
        bindKey(R.id.key8);
        bindKey(R.id.key9);

        addView(panelView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void refreshKeys() {
        // Both lists must have the same size. Before the first successful setKeyItemList, keyItems
        // is empty, so nothing is refreshed.
        if (keyButtons.size() != keyItems.size()) {
            Logger.warn("mPanelList.size() != mKeyItemList.size()");
            return;
        }
        for (int i = 0; i < keyButtons.size(); i++) {
            ToolItem item = keyItems.get(i);
            KeyButtonView keyBtn = keyButtons.get(i);
            keyBtn.setTag(item);
            if (item == null) {
                // A null item hides its button with INVISIBLE, which keeps the button's place in
                // the layout.
                keyBtn.setVisibility(View.INVISIBLE);
            } else {
                // 类型 3：数据为按键码
                if (keyEventEnabled && item.type == 3) {
                    keyBtn.setKeyCode(Integer.parseInt(item.data));
                }
                keyBtn.setVisibility(View.VISIBLE);
                keyBtn.setImageDrawable(item.icon);
                // 类型 1 使用面板图标大小
                if (item.type == 1) {
                    // Type 1 items get a fixed square size from the panel_icon_size dimension; all
                    // other types wrap their icon.
                    keyBtn.setButtonSize((int) getResources().getDimension(R.dimen.panel_icon_size));
                } else {
                    keyBtn.setButtonSize(LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * 绑定按键视图
     *
     * @param keyId 按键视图 ID
     */
    private void bindKey(int keyId) {
        KeyButtonView button = panelView.findViewById(keyId);
        button.setOnKeyButtonListener(keyButtonListener);
        keyButtons.add(button);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (panelListener != null) {
            panelListener.onLayoutChanged();
        }
    }

    /**
     * 允许按键触发点击事件
     *
     * @param enabled true 表示支持
     */
    public void setEnableKeyEvent(boolean enabled) {
        this.keyEventEnabled = enabled;
        // Items are reapplied only when the lists match, which is true after a successful
        // setKeyItemList.
        if (keyItems.size() == keyButtons.size()) {
            refreshKeys();
        }
    }

    public void setEnableVirtual(boolean enable) {
        for (KeyButtonView keyBtn : keyButtons) {
            keyBtn.setEnableVirtual(enable);
        }
    }

    public void setKeyItemList(List<ToolItem> list) {
        // A null list or a list of the wrong length is rejected as a whole, and the previous items
        // stay in place.
        if (list == null || list.size() != keyButtons.size()) {
            Logger.warn("list == null || list.size() != mPanelList.size()");
            return;
        }
        keyItems.clear();
        // The list is copied into keyItems, so later adds or removals on the caller's list do not
        // reach the panel.
        keyItems.addAll(list);
        //更新图标
        refreshKeys();
    }

    public void setLayoutSize(int size) {
        ViewGroup.LayoutParams lp = panelView.getLayoutParams();
        // Width and height get the same value, making the panel square.
        lp.width = lp.height = size;
        panelView.setLayoutParams(lp);
    }

    public void setOnPanelItemClickListener(PanelItemListener listener) {
        this.panelListener = listener;
    }
}
