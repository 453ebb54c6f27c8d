package com.leon.assistivetouch.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.view.LayoutCheckBoxView;
import com.leon.assistivetouch.main.view.LayoutCheckedListener;
import com.leon.assistivetouch.main.view.TouchPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for the touch panel. Edits are held in fields and written to AppSettings only
 * by saveSettings, so leaving without saving keeps the stored values.
 */
public class SettingsTouchPanelActivity extends BaseAdActivity {

    TouchPanelLayout panelView;
    /** The nine slots in panel order; an empty slot holds the "add" item of type 0. */
    List<ToolItem> keyItems;
    int[] layoutSizes;
    int layoutSize;
    boolean vibratorEnabled, clickEventEnabled, animationEnabled;

    private CommandDialog commandDialog;

    private LayoutCheckedListener checkedChangeHandler = new SwitchChangeListener(this);

    /** Routes the position row and the save button. */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.settings_save_btn) {
                saveSettings();
            } else {
                PickUpPositionActivity.start(SettingsTouchPanelActivity.this);
            }
        }
    };

    /** Reads slots 1..9 from storage; empty slots become the "add" item so they can be tapped. */
    private List<ToolItem> loadStoredItems() {
        List<ToolItem> items = new ArrayList<ToolItem>();
        Map<Integer, ToolItem> stored = AppSettings.getMainItems(this);
        for (int i = 1; i <= 9; i++) {
            items.add(orAddItem(stored.get(i)));
        }
        return items;
    }

    private ToolItem orAddItem(ToolItem item) {
        return item != null ? item : new ToolItem(this, "", R.drawable.selector_item_add, 0, null);
    }

    private void setupCheckBox(int id, boolean checked) {
        LayoutCheckBoxView checkboxview = (LayoutCheckBoxView) findViewById(id);
        checkboxview.setChecked(checked);
        checkboxview.setOnLayoutCheckedChangeListener(checkedChangeHandler);
    }

    /**
     * The dialog is created once and reused; selectedIndex names the slot the choice applies to.
     */
    void onPanelItemClick(int position) {
        if (commandDialog == null) {
            commandDialog = new CommandDialog(this, this);
        }
        commandDialog.selectedIndex = position;
        commandDialog.dialog.show();
    }

    /**
     * Compares each edit with its stored value and, when write is true, stores the ones that
     * differ. Returns whether anything differs.
     */
    private boolean storeChanges(boolean write) {
        boolean changed = false;
        if (layoutSize != AppSettings.getPanelSize(this)) {
            if (write) AppSettings.setPanelSize(this, layoutSize);
            changed = true;
        }
        if (vibratorEnabled != AppSettings.isVibrator(this)) {
            if (write) AppSettings.setVibrator(this, vibratorEnabled);
            changed = true;
        }
        if (clickEventEnabled != AppSettings.isClickEvent(this)) {
            if (write) AppSettings.setClickEvent(this, clickEventEnabled);
            changed = true;
        }
        if (animationEnabled != AppSettings.isPanelShowHideAnimalKey(this)) {
            if (write) AppSettings.setPanelShowHideAnimalKey(this, animationEnabled);
            changed = true;
        }
        List<ToolItem> stored = loadStoredItems();
        for (int i = 0; i < keyItems.size(); i++) {
            ToolItem item = keyItems.get(i);
            if (!ToolItem.isSame(item, stored.get(i))) {
                // Slots are stored under keys 1..9
                if (write) AppSettings.setMainItem(this, i + 1, item.type, item.data);
                changed = true;
            }
        }
        return changed;
    }

    // Stores every changed value and tells the service to reload its settings
    void saveSettings() {
        if (storeChanges(true)) {
            setResult(Activity.RESULT_OK);
            AssistiveTouchService.reloadSettings(this);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is the slot index the picker was opened for.
        if (resultCode == Activity.RESULT_OK) {
            ToolItem toolItem = ToolItem.create(this, intent.getIntExtra("type", 0),
                    intent.getStringExtra("data"));
            keyItems.set(requestCode, orAddItem(toolItem));
            panelView.setKeyItemList(keyItems);
        }
    }

    @Override
    public void onBackPressed() {
        // With edits pending, confirm saves them and cancel leaves without them.
        if (storeChanges(false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_setting_title);
            builder.setMessage(R.string.dialog_setting_message);
            builder.setNegativeButton(R.string.dialog_cancel, new DialogCancelListener(this));
            builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveSettings();
                }
            });
            builder.create().show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // Spinner positions follow touch_panel_size_name.
        layoutSizes = new int[] {
                (int) getResources().getDimension(R.dimen.panel_size_small),
                (int) getResources().getDimension(R.dimen.panel_size_middle),
                (int) getResources().getDimension(R.dimen.panel_size_large)};
        layoutSize = AppSettings.getPanelSize(this);
        int sizeIndex = 1;
        for (int i = 0; i < layoutSizes.length; i++) {
            if (layoutSizes[i] == layoutSize) {
                sizeIndex = i;
            }
        }
        vibratorEnabled = AppSettings.isVibrator(this);
        clickEventEnabled = AppSettings.isClickEvent(this);
        animationEnabled = AppSettings.isPanelShowHideAnimalKey(this);
        keyItems = loadStoredItems();
        setContentView(R.layout.activity_settings_touch_panel);

        setupCheckBox(R.id.setting_touch_panel_enable_virbrator_view, vibratorEnabled);
        setupCheckBox(R.id.setting_touch_panel_click_event_view, clickEventEnabled);
        setupCheckBox(R.id.setting_touch_panel_animal_view, animationEnabled);

        // Key events are off, so every slot, key slots included, reports a click.
        panelView = (TouchPanelLayout) findViewById(R.id.touch_panel_layout);
        panelView.setEnableKeyEvent(false);
        panelView.setLayoutSize(layoutSize);
        panelView.setKeyItemList(keyItems);
        panelView.setOnPanelItemClickListener(new SelectionCallbackAdapter(this));

        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.touch_panel_size_name));
        sizeAdapter.setDropDownViewResource(R.layout.spinner_drop_view);
        Spinner sizeSpinner = (Spinner) findViewById(R.id.settings_touch_panel_size_spinner);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setSelection(sizeIndex);
        sizeSpinner.setOnItemSelectedListener(new LayoutSizeSelectListener(this));

        findViewById(R.id.setting_touch_panel_position_view).setOnClickListener(clickListener);
        findViewById(R.id.settings_save_btn).setOnClickListener(clickListener);

        initAd();
    }
}
