package com.alvoto.wad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown while no user is stored: leads the new user to RegisterActivity.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	public void register(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
	}
}
