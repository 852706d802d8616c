/*
 * Shows the names of the files in the external storage's Music/cinet-audio folder as a one-line
 * list, sorted by name.
 */
package com.alvoto.wad;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recordings in Music/cinet-audio, the folder where they are made and renamed.
 */
public class ListRecording extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> names = new ArrayList<String>();
		String[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/Music/cinet-audio").list();
		// File.list returns null when the folder is missing or can't be read, and the list then
		// stays empty.
		if (files != null) {
			Arrays.sort(files);
			names.addAll(Arrays.asList(files));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
