package com.alvoto.custom;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alvoto.utils.TouchEffect;
import com.alvoto.wad.R;
import com.alvoto.wad.Settings;
import com.alvoto.wad.Themes;

/**
 * Base of the app's main screens: the settings tab, the touch effect of its controls and the
 * background theme chosen in Themes.
 */
public class CustomActivity extends FragmentActivity implements View.OnClickListener {

	public static final TouchEffect TOUCH = new TouchEffect();

	public void setTouchNClick(int id) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		v.setOnTouchListener(TOUCH);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tabSetting) {
			startActivity(new Intent(this, Settings.class));
		}
	}

	public void applyBgTheme(View v) {
		TypedArray colors = getResources().obtainTypedArray(R.array.theme_colors);
		v.setBackgroundColor(colors.getColor(Themes.getTheme(this), 0));
		colors.recycle();
	}
}
