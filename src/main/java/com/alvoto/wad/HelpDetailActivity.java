/*
 * Shows one bundled HTML page in a WebView, picked by the intent's "TYPE" extra matched
 * case-insensitively against POLICY, TNC, HELP and CONTACT. Any other value leaves the WebView
 * empty.
 */
package com.alvoto.wad;

import android.os.Bundle;
import android.webkit.WebView;

import com.alvoto.custom.CustomActivity;

public class HelpDetailActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		
		String frag_type = getIntent().getStringExtra("TYPE");
		
		WebView webView = (WebView) findViewById(R.id.webview_details);
		
		// The caller must supply TYPE, since equalsIgnoreCase is called on the extra directly.
		if (frag_type.equalsIgnoreCase("POLICY")) {
			
			webView.loadUrl("file:///android_asset/privacy_policy.html");
			
		} else if (frag_type.equalsIgnoreCase("TNC")) {
			
			webView.loadUrl("file:///android_asset/tnc.html");
			
		} else if (frag_type.equalsIgnoreCase("HELP")) {
			
			webView.loadUrl("file:///android_asset/help.html");
			
		} else if (frag_type.equalsIgnoreCase("CONTACT")) {
			
			webView.loadUrl("file:///android_asset/contact_us.html");
			
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}

}
