/*
 * Edits the floating touch dot's settings: size, transparency, three on/off options and the
 * actions for single, double and long click. onCreate loads each value from AppSettings into a
 * field, binds the fields to views, and attaches listener objects that are each built with a
 * reference to this activity. Picked actions come back through onActivityResult or the shared
 * action dialog. saveSettings and onBackPressed both compare the fields with the stored values, so
 * the field contents decide what is written and whether the user is asked to confirm leaving.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.misc.ImageUtils;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;
import com.leon.assistivetouch.main.view.LayoutCheckBoxView;
import com.leon.assistivetouch.main.view.LayoutCheckedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingsTouchDotActivity extends BaseAdActivity {

    private ArrayAdapter<String> sizeAdapter;
    /**
     * Position in the size spinner: 0 is the default entry, a matched preset sits at its preset
     * index plus one, and an unmatched size uses the entry after the presets.
     */
    private int sizeIndex = 0;
    private Spinner sizeSpinner;

    private Button saveButton;
    ToolItem singleAction, doubleAction, longAction;
    String[] sizeNames;
    /**
     * Built in onCreate as the default marker -3, then every preset value in resource order, then
     * the current dotSize as the custom value.
     */
    List<Integer> sizeValues = new ArrayList<Integer>();
    /**
     * dotSize may hold -3 for the default size; transparency is kept within 0..255 to match the
     * seek bar's maximum.
     */
    int dotSize, transparency;

    EditText sizeInput;
    View customSizeView;
    ImageView previewImage;

    boolean autoEdge, edgeAnimal, showHideAnimal;

    private LayoutCheckBoxView singleClickView;

    private LayoutCheckBoxView doubleClickView;

    private LayoutCheckBoxView longClickView;

    private SeekBar transparentSeekBar;

    /**
     * Builds the analytics label for an action: a null action is reported as "NONE", anything else
     * by its string form.
     */
    private static String describeAction(ToolItem toolItem) {
        if (toolItem == null) {
            return "NONE";
        } else {
            return String.valueOf(toolItem);
        }
    }

    /**
     * Sets width and height to the same value, so the preview is always square.
     */
    void setPreviewSize(int i) {
        // -3 stands for the default dot size
        if (i == -3) {
            i = (int) getResources().getDimension(R.dimen.dot_size);
        }
        ViewGroup.LayoutParams layoutparams = previewImage.getLayoutParams();
        layoutparams.height = i;
        layoutparams.width = i;
        previewImage.setLayoutParams(layoutparams);
    }

    private void setupCheckBox(int id, boolean checked) {
        LayoutCheckBoxView checkboxview = (LayoutCheckBoxView) findViewById(id);
        checkboxview.setChecked(checked);
        checkboxview.setOnLayoutCheckedChangeListener(checkedChangeHandler);
    }

    /**
     * A null action and an action of type 0 both show the "none" summary.
     */
    private static void setActionSummary(LayoutCheckBoxView checkboxview, ToolItem toolitem) {
        if (toolitem == null || toolitem.type == 0) {
            checkboxview.setSummary(R.string.type_none_name);
        } else {
            checkboxview.setSummary(toolitem.label);
        }
    }

    /**
     * Any text Integer.parseInt accepts is taken as-is, including zero or negative numbers. Empty
     * or unparsable text, such as "abc", resets dotSize to -3 and returns false. The preview is
     * refreshed in both cases.
     */
    boolean applyInputSize(String input) {
        boolean valid;
        if (!ImageUtils.isEmpty(input)) {
            try {
                dotSize = Integer.parseInt(input);
                valid = true;
            } catch (Exception e) {
                dotSize = -3;
                valid = false;
            }
        } else {
            dotSize = -3;
            valid = false;
        }
        setPreviewSize(dotSize);
        return valid;
    }

    /**
     * The dialog is created once and reused. selectedIndex is set before each show, so one dialog
     * serves the single, double and long click settings.
     */
    void showActionDialog(int clickType) {
        // Stays null until the first click-action row asks for it.
        if (actionDialog == null) {
            actionDialog = new SettingsTouchDotCommandDialog(this, this);
        }
        actionDialog.selectedIndex = clickType;
        actionDialog.dialog.show();
    }

    final void refreshActionSummaries() {
        setActionSummary(singleClickView, singleAction);
        setActionSummary(doubleClickView, doubleAction);
        setActionSummary(longClickView, longAction);
    }

    // Stores every changed value and tells the service to reload its settings
    void saveSettings() {
        // Each setting is compared with its stored value on its own, so only the values that
        // differ are written and logged, with one analytics event each.
        boolean changed = false;
        if (dotSize != AppSettings.getDotSize(this)) {
            AppSettings.setDotSize(this, dotSize);
            MobclickAgent.onEvent(this, "dot_settings_size", String.valueOf(dotSize));
            changed = true;
        }
        if (transparency != AppSettings.getDotTransparency(this)) {
            AppSettings.setDotTransparency(this, transparency);
            MobclickAgent.onEvent(this, "dot_settings_transparen", String.valueOf(transparency));
            changed = true;
        }
        if (autoEdge != AppSettings.isAutoEdgeKey(this)) {
            AppSettings.setAutoEdgeKey(this, autoEdge);
            MobclickAgent.onEvent(this, "dot_settings_auto_edge", String.valueOf(autoEdge));
            changed = true;
        }
        if (edgeAnimal != AppSettings.isEdgeAnimalKey(this)) {
            AppSettings.setEdgeAnimalKey(this, edgeAnimal);
            MobclickAgent.onEvent(this, "dot_settings_edge_animal", String.valueOf(edgeAnimal));
            changed = true;
        }
        if (showHideAnimal != AppSettings.isShowHideKey(this)) {
            AppSettings.setShowHideKey(this, showHideAnimal);
            MobclickAgent.onEvent(this, "dot_settings_animal", String.valueOf(showHideAnimal));
            changed = true;
        }
        if (!ToolItem.isSame(singleAction, AppSettings.getSingleClickAction(this))) {
            AppSettings.setSingleClickAction(this, singleAction);
            MobclickAgent.onEvent(this, "dot_settings_single", describeAction(singleAction));
            changed = true;
        }
        if (!ToolItem.isSame(doubleAction, AppSettings.getDoubleClickAction(this))) {
            AppSettings.setDoubleClickAction(this, doubleAction);
            MobclickAgent.onEvent(this, "dot_settings_double", describeAction(doubleAction));
            changed = true;
        }
        if (!ToolItem.isSame(longAction, AppSettings.getLongClickAction(this))) {
            AppSettings.setLongClickAction(this, longAction);
            MobclickAgent.onEvent(this, "dot_settings_long", describeAction(longAction));
            changed = true;
        }
        // RESULT_CANCELED and no service call when nothing differed; the activity finishes in both
        // cases.
        if (changed) {
            setResult(Activity.RESULT_OK);
            Intent intent = new Intent(this, AssistiveTouchService.class);
            intent.setAction("com.leon.assistivetouch.assistive_settings_change_action");
            startService(intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick leaves all three actions as they were. The "type" extra defaults to 0,
        // which the summary shows as "none".
        if (resultCode == Activity.RESULT_OK) {
            int type = intent.getIntExtra("type", 0);
            String data = intent.getStringExtra("data");
            ToolItem toolItem = ToolItem.create(this, type, data);
            // Request codes 0, 1 and 2 select the single, double and long click action. An item
            // built for any other code is dropped, but the summaries are still refreshed.
            if (requestCode == 0) {
                singleAction = toolItem;
            } else if (requestCode == 1) {
                doubleAction = toolItem;
            } else if (requestCode == 2) {
                longAction = toolItem;
            }
            refreshActionSummaries();
        }
    }

    @Override
    public void onBackPressed() {
        // Ends up false only when all three actions match the stored ones.
        boolean dataChanged = true;
        if (ToolItem.isSame(singleAction, AppSettings.getSingleClickAction(this)) &&
                ToolItem.isSame(doubleAction, AppSettings.getDoubleClickAction(this)) &&
                ToolItem.isSame(longAction, AppSettings.getLongClickAction(this))) {
            dataChanged = false;
        }

        // The confirm dialog appears when any single value differs from storage. The negative
        // button has no listener, so it only closes the dialog and the user stays on this screen.
        if (!(dotSize == AppSettings.getDotSize(this) &&
                transparency == AppSettings.getDotTransparency(this) &&
                autoEdge == AppSettings.isAutoEdgeKey(this) &&
                edgeAnimal == AppSettings.isEdgeAnimalKey(this) &&
                showHideAnimal == AppSettings.isShowHideKey(this) &&
                dataChanged == false)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_setting_title);
            builder.setMessage(R.string.dialog_setting_message);
            builder.setNegativeButton(R.string.dialog_cancel, null);
            builder.setPositiveButton(R.string.dialog_confirm,
                    new SettingsTouchDotConfirmListener(this));
            builder.create().show();

        } else {
            // Nothing differs, so the activity leaves without saving and reports RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        sizeNames = getResources().getStringArray(R.array.touch_dot_size_name);
        int[] sizeValuesArr = getResources().getIntArray(R.array.touch_dot_size_value);
        // Index 0 of sizeValues is the default marker, so preset i lands at index i + 1, in step
        // with the spinner positions.
        sizeValues.add(Integer.valueOf(-3));

        dotSize = AppSettings.getDotSize(this);

        // Example: presets {40, 60, 80} with dotSize 60 give sizeIndex 2 and n 3. With dotSize 50
        // no preset matches, so sizeIndex is still 0 after the loop.
        int n = 0;
        int i = 0;
        while (i < sizeValuesArr.length) {
            int i2 = n + 1;
            sizeValues.add(Integer.valueOf(sizeValuesArr[i]));
            if (sizeValuesArr[i] == dotSize) {
                sizeIndex = i2;
            }
            i++;
            n = i2;
        }

        // a size not found in the list selects the trailing custom entry
        n++;
        // In the 50 example, n becomes 4, so sizeIndex is 4 and sizeValues[4] is 50. When dotSize
        // is -3, sizeIndex stays 0, which is the default entry.
        if (sizeIndex == 0 && dotSize != -3) {
            sizeIndex = n;
        }
        sizeValues.add(Integer.valueOf(dotSize));

        transparency = AppSettings.getDotTransparency(this);
        // An out-of-range stored value is replaced with 255 and written back, so the seek bar and
        // storage agree from then on.
        if (transparency > 255 || transparency < 0) {
            transparency = 255;
            AppSettings.setDotTransparency(this, transparency);
        }

        autoEdge = AppSettings.isAutoEdgeKey(this);
        edgeAnimal = AppSettings.isEdgeAnimalKey(this);
        showHideAnimal = AppSettings.isShowHideKey(this);
        singleAction = AppSettings.getSingleClickAction(this);
        doubleAction = AppSettings.getDoubleClickAction(this);
        longAction = AppSettings.getLongClickAction(this);
        setContentView(R.layout.activity_settings_touch_dot);

        customSizeView = findViewById(R.id.settings_custom_size_view);
        previewImage = (ImageView) findViewById(R.id.settings_preview_img);
        transparentSeekBar = (SeekBar) findViewById(R.id.settings_touch_dot_transparent_bar);
        sizeSpinner = (Spinner) findViewById(R.id.settings_touch_dot_size_spinner);

        setupCheckBox(R.id.setting_touch_dot_enable_autoedge, autoEdge);
        setupCheckBox(R.id.setting_touch_dot_enable_edge_animal, edgeAnimal);
        setupCheckBox(R.id.setting_touch_dot_enable_showhide_animal, showHideAnimal);

        singleClickView = (LayoutCheckBoxView) findViewById(R.id.setting_touch_dot_single_click);
        singleClickView.setOnClickListener(clickListener);
        doubleClickView = (LayoutCheckBoxView) findViewById(R.id.setting_touch_dot_double_click);
        doubleClickView.setOnClickListener(clickListener);
        longClickView = (LayoutCheckBoxView) findViewById(R.id.setting_touch_dot_long_click);
        longClickView.setOnClickListener(clickListener);

        transparentSeekBar.setOnSeekBarChangeListener(transparencyListener);
        transparentSeekBar.setMax(255);
        transparentSeekBar.setProgress(transparency);
        sizeInput = (EditText) findViewById(R.id.settings_input_size_edit);
        saveButton = (Button) findViewById(R.id.settings_save_btn);
        saveButton.setOnClickListener(clickListener);
        setPreviewSize(dotSize);
        sizeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sizeNames);
        sizeAdapter.setDropDownViewResource(R.layout.spinner_drop_view);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setSelection(sizeIndex);

        // The custom input appears only when the last spinner entry is selected. It is pre-filled
        // with the stored size, and the cursor is put at the end.
        if (sizeIndex != sizeNames.length - 1) {
            customSizeView.setVisibility(View.GONE);
        } else {
            customSizeView.setVisibility(View.VISIBLE);
            sizeInput.setText(String.valueOf(sizeValues.get(sizeIndex)));
            try {
                sizeInput.setSelection(sizeInput.length());
            } catch (Exception ignored) {}
        }

        sizeSpinner.setOnItemSelectedListener(spinnerListener);
        // The watcher is added after setText, so filling in the stored size does not reach it.
        sizeInput.addTextChangedListener(sizeTextWatcher);

        refreshActionSummaries();

        initAd();
    }

    /**
     * These field initializers run when the activity object is constructed, so every listener
     * already exists when onCreate uses it, including in setupCheckBox above.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new SettingsTouchDotItemSelectedListener(
            this);

    private LayoutCheckedListener checkedChangeHandler = new SettingsTouchDotSwitchListener(this);

    private View.OnClickListener clickListener = new SettingsTouchDotClickListener(this);

    private TextWatcher sizeTextWatcher = new SettingsTouchDotTextWatcher(this);

    private SeekBar.OnSeekBarChangeListener transparencyListener = new SettingsTouchDotSeekBarListener(
            this);

    SettingsTouchDotCommandDialog actionDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
