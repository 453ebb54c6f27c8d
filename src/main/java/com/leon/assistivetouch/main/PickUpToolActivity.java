/*
 * Shows a list of two tool choices, built as type-2 ToolItems with data "1" and "2", the first
 * flagged true and the second false. The adapter and the click listener are separate classes that
 * receive this activity and read its package-visible items and colour fields. A tips layout
 * appears only when AppSettings has no su path.
 */
package com.leon.assistivetouch.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.code.app.library.umeng.BaseAdActivity;
import com.leon.assistivetouch.main.model.ToolItem;
import com.leon.assistivetouch.main.root.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class PickUpToolActivity extends BaseAdActivity {
	int greenColor;
	int redColor;
	ColorStateList titleColors;
	ColorStateList summaryColors;
	List<PickUpToolItem> items;
	private PickUpToolAdapter adapter;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new
			PickUpToolItemClickListener(this);

	private ToolItem createToolItem(int toolIndex) {
		return ToolItem.create(this, 2, String.valueOf(toolIndex));
	}

	/**
	 * Back always reports RESULT_CANCELED to the caller before closing.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();

		setContentView(R.layout.activity_pick_up_key);

		initAd();

		items = new ArrayList<>();

		items.add(new PickUpToolItem(createToolItem(1), true));
		items.add(new PickUpToolItem(createToolItem(2), false));

		// The adapter is created before the colours are read, so it must not read greenColor or
		// redColor in its constructor.
		adapter = new PickUpToolAdapter(this, this);
		greenColor = getResources().getColor(R.color.green);
		redColor = getResources().getColor(R.color.red);


		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		View tipsLayout = findViewById(R.id.root_tips_layout);
		// The tips are shown only when no su path is known.
		if (TextUtils.isEmpty(AppSettings.getSuPath())) {
			tipsLayout.setVisibility(View.VISIBLE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
