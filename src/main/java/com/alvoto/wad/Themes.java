package com.alvoto.wad;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the background themes; the one chosen is kept for CustomActivity.applyBgTheme.
 */
public class Themes extends ListActivity {

	private static final String PREFS = "theme";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.theme_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(PREFS, position).apply();
		finish();
	}

	/** The chosen theme's index in R.array.theme_colors, 0 when none was chosen. */
	public static int getTheme(Context context) {
		return context.getSharedPreferences(PREFS, MODE_PRIVATE).getInt(PREFS, 0);
	}
}
