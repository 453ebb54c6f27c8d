/*
 * Offers a fixed list of key actions for the user to pick from. Each entry wraps a ToolItem of
 * type 3 whose data is a key code written as a string. The list mixes real KeyEvent codes with
 * negative codes, and each entry carries a boolean and an optional tip text. The adapter and the
 * click listener get this activity and read its fields: the list, colors and color state lists. A
 * tips layout is shown when AppSettings reports no su path. Back returns RESULT_CANCELED.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class PickUpKeyActivity extends BaseAdActivity  {

    private PickUpKeyAdapter adapter;
	List<PickUpKeyItem> keyItems;
	ColorStateList titleColors;
	ColorStateList summaryColors;
	int redColor;
	int greenColor;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_pick_up_key);
        initAd();
		
		keyItems = new ArrayList<PickUpKeyItem>();
		// The order here is the order shown in the list; the third entry carries a tip string and
		// the others carry none.
		keyItems.add(new PickUpKeyItem(createKeyInfo(-3),false,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(KeyEvent.KEYCODE_HOME),true,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(-4),false,getString(R.string.back_button_work_for_jellybean_tips)));
		keyItems.add(new PickUpKeyItem(createKeyInfo(KeyEvent.KEYCODE_BACK),true,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(-5),false,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(KeyEvent.KEYCODE_POWER),true,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(KeyEvent.KEYCODE_MENU),true,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(-1),false,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(KeyEvent.KEYCODE_SEARCH),true,null));
		keyItems.add(new PickUpKeyItem(createKeyInfo(-2),false,null));
		adapter = new PickUpKeyAdapter(this,this);


		// Read once here and kept in fields for the adapter to use.
		greenColor = getResources().getColor(R.color.green);
		redColor = getResources().getColor(R.color.red);
		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

        View rootTipsLayout = findViewById(R.id.root_tips_layout);
        String path = AppSettings.getSuPath();
        // The root tips are shown when getSuPath returns null or empty.
        if (TextUtils.isEmpty(path))
            rootTipsLayout.setVisibility(View.VISIBLE);
        else
            rootTipsLayout.setVisibility(View.GONE);
		
	}

    /**
     * Turns a key code into the ToolItem data string, so KEYCODE_BACK (4) becomes "4" and -3
     * becomes "-3".
     */
    private ToolItem createKeyInfo(int keyCode) {
        return ToolItem.create(this, 3, String.valueOf(keyCode));
    }

    @Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED, so the caller sees no key chosen.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new PickUpKeyItemClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
