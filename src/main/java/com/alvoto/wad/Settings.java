/*
 * Shows a settings screen: a list with an inflated header whose theme button opens Themes,
 * followed by the rows in sList as drawn by SettingAdapter. Tapping a row toggles that row's desc
 * between null and an empty string. The adapter draws a right-hand arrow only when desc is
 * non-null, so each tap flips the arrow. The button's clicks route through this onClick after
 * CustomActivity's, with TOUCH as its touch listener.
 */
package com.alvoto.wad;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.custom.CustomActivity;
import com.alvoto.model.Data;

import java.util.ArrayList;

public class Settings extends CustomActivity {

	/**
	 * Backs every adapter call; it is rebuilt by getSettings, which must run before setAdapter
	 * because getCount reads it.
	 */
	private ArrayList<Data> sList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViewComponents();
	}

	private void initViewComponents() {
		ListView list = (ListView) findViewById(R.id.list);
		View header = getLayoutInflater().inflate(R.layout.setting_header, null);
		// The header occupies list position 0, so every item position is one higher than its index
		// in sList. It is not selectable, so a tap on it is no item click.
		list.addHeaderView(header, null, false);

		getSettings();
		final SettingAdapter adapter = new SettingAdapter();
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				String desc = sList.get(position - 1).getDesc();
				// For example, tapping list position 3 toggles sList index 2; notifyDataSetChanged
				// then redraws it with or without the arrow.
				sList.get(position - 1).setDesc(desc == null ? "" : null);
				adapter.notifyDataSetChanged();
			}
		});

		View btnTheme = header.findViewById(R.id.btnTheme);
		// Clicks on the theme button reach onClick below, which calls super first and then opens
		// Themes.
		btnTheme.setOnClickListener(this);
		btnTheme.setOnTouchListener(TOUCH);

		getActionBar().setTitle("Settings");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btnTheme:
				startActivity(new Intent(Settings.this, Themes.class));
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void getSettings() {
		// A fresh list replaces any earlier one, so rows never accumulate across calls.
		sList = new ArrayList<Data>();
	}

	private class SettingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sList.size();
		}

		@Override
		public Data getItem(int position) {
			return sList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0; click handling uses position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			// The setting_item layout's root must be a TextView for this cast; a recycled
			// convertView is reused as is.
			tv = convertView == null ? (TextView) getLayoutInflater().inflate(R.layout.setting_item, null) : tv;
			tv.setText(getItem(position).getTitle());
			// A null desc means no drawable; any non-null desc, including "", shows arrow_blue at
			// the right end.
			if (getItem(position).getDesc() == null) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue, 0);
			}
			return tv;
		}

	}

}
