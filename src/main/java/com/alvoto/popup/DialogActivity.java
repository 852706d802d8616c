/*
 * Activity whose onCreate only calls the superclass and sets no layout.
 */
package com.alvoto.popup;

import android.app.Activity;
import android.os.Bundle;

public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
