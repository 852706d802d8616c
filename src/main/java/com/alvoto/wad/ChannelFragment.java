/*
 * Fragment that shows the selected channel's number, name and picture, read from MainActivity's
 * static state, and toggles audio recording through its own LibWadc. The record button acts on the
 * parity of a tap counter: even taps start recording and odd taps stop it. Stopping opens a dialog
 * pre-filled with the name of the newest file in Music/cinet-audio, and OK renames that file.
 * onActivityCreated wires the button and creates the LibWadc, so both exist before any tap.
 */
package com.alvoto.wad;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cinet.libwadc.LibWadc;

import java.io.File;

public class ChannelFragment extends Fragment {

	public final static String EXTRA_MESSAGE = "com.alvoto.wad.MESSAGE";

	private String channel_number;

	private String channel_name;

	private LibWadc mLibWadc;

	private ImageView btnRecord;

	private TextView recordStatus;
	
	private String username;

	/**
	 * currentFormat indexes the parallel arrays output_formats and file_exts. Index 0 pairs MPEG_4
	 * with ".mp4", and index 1 pairs THREE_GPP with ".3gp".
	 */
	private int currentFormat = 0;
	private int output_formats[] = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
	/**
	 * The static constants declared below are initialized before any instance field, so this array
	 * sees their values.
	 */
	private String file_exts[] = { AUDIO_RECORDER_FILE_EXT_MP4,
			AUDIO_RECORDER_FILE_EXT_3GP };

	private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

	private MediaRecorder recorder = null;

	/**
	 * Tap counter whose parity picks the next record action. It is incremented after every start
	 * and every stop.
	 */
	private int record_count = 0;

	private TextView channelnumber;

	private TextView channelname;

	private Button btnFormat;

	private String newfilename;

	final Context context = getActivity();
	
	private String TAG = ChannelFragment.class.getSimpleName();

	public ChannelFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.e(TAG, "onCreateView: ");
		
		View rootView = inflater.inflate(R.layout.channel, container, false);
		
		TextView channelNumberTextView = ((TextView) rootView
				.findViewById(R.id.channelNumber));
		
		channelNumberTextView.setText(MainActivity.getChannelNumber());

		
		TextView channelNameTextView = ((TextView) rootView
				.findViewById(R.id.channelName));
		
		channelNameTextView.setText(MainActivity.getChannelName());
		
		ImageView channelImage = (ImageView) rootView
				.findViewById(R.id.channel_image);

		String channelNo = MainActivity.getChannelNumber();
		
		// The channel number string is parsed from its ninth character on and made zero-based: a
		// tail of "3" selects channelPicture index 2. A string of eight characters or fewer, or a
		// non-numeric tail, throws.
		channelImage.setImageResource(MainActivity.channelPicture
				.get(Integer.parseInt(channelNo.substring(8))-1));

		rootView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the back stack at once, returning to the previous screen.
				getFragmentManager().popBackStackImmediate();
			}
		});
		
		return rootView;
	}

	/**
	 * Shows the recorder's error codes in a toast.
	 */
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			Toast.makeText(getActivity(),
					"Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		}
	};

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			Toast.makeText(getActivity(),
					"Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		}
	};
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.e(TAG, "onActivityCreated: ");
		
		// wifi on
		MainActivity mainActivity = (MainActivity) getActivity();
		Context appContext = mainActivity.getApplicationContext();
		
		WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		// Requests that Wi-Fi be switched on each time the fragment's activity is created.
		wifiManager.setWifiEnabled(true);
		
		// A fresh instance owned by this fragment and used by startRecording and stopRecording.
		mLibWadc = new LibWadc();
		
		btnRecord = (ImageView) this.getView().findViewById(R.id.btnRecord);

		btnRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// On an even count recording starts, and on an odd count it stops. The icon and
				// label are switched before the library call.
				if (record_count % 2 == 0) {

					System.out.println("in record 0" + record_count);
					btnRecord.setBackgroundResource(R.drawable.stop_recording);
					Toast.makeText(getActivity(), "Recording started..",
							Toast.LENGTH_SHORT).show();

					recordStatus.setText("Stop");

					startRecording();
					
					record_count++;
				} else if (record_count % 2 == 1) {

					System.out.println("in record 1 " + record_count);
					btnRecord.setBackgroundResource(R.drawable.capture_vid_btn);
					Toast.makeText(getActivity(), "Recording stopped..",
							Toast.LENGTH_SHORT).show();

					recordStatus.setText("Record");

					
					// call storing popup dialog

					stopRecording();
					
					record_count++;
					
					
				}

			}
		});

		// The label is looked up after the listener is set, which works because no click can be
		// handled until this method returns.
		recordStatus = (TextView) this.getView()
				.findViewById(R.id.recordStatus);
	}

	private String getFilename() {

		String filepath = Environment.getExternalStorageDirectory().getPath();
		System.out.println("filepath" + filepath);

		File file = new File(filepath, AUDIO_RECORDER_FOLDER);

		if (!file.exists()) {
			file.mkdirs();
		}

		// Builds external-storage/AudioRecorder/<current millis><ext>, creating the folder first
		// if it is missing. With currentFormat 0 the name ends in ".mp4".
		return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + file_exts[currentFormat]);

	}

	private void startRecording() {
		
		mLibWadc.startRecord(getActivity().getApplicationContext());

	}

	private void stopRecording() {
		
		mLibWadc.stopRecord();
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.prompt, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setView(promptsView);

		final EditText input = (EditText) promptsView.findViewById(R.id.userInput);
		
		String musicPath = Environment.getExternalStorageDirectory().getPath() + "/Music/cinet-audio";

		// Pre-fills the prompt with the name of the newest file in the library's audio folder; with
		// no file there is nothing to rename.
		File newest = getTheNewestFile(musicPath);
		if (newest == null)
			return;
		String df_filename = newest.getName();

		Log.d("df_filename",df_filename);

		input.setText(df_filename);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// Keeps the typed name in a field. The rename below reads the input again
						// directly.
						newfilename = input.getText().toString();

						String musicPath = Environment
								.getExternalStorageDirectory().getPath()
								+ "/Music/cinet-audio";
						
						// The newest file is looked up again when OK is pressed, so a file written
						// after the dialog opened would be the one renamed.
						File newest = getTheNewestFile(musicPath);
						if (newest == null)
							return;
						String returnedPath = newest.toString();
						
						Log.d("Returned file name",returnedPath);

						File dir1 = new File(musicPath);

						File from = new File(returnedPath);

						Log.d("File from",from.toString());
						
						File to;
						
						// rename the newest recording to the name typed in, keeping the .aac extension
						if (input.getText().toString().toLowerCase()
								.contains(".aac")) {
							
							// The check is case-insensitive and matches anywhere in the name:
							// "take1" becomes "take1.aac", while "Take1.AAC" is used unchanged.
							to = new File(dir1, input.getText().toString());
							
						} else {
							to = new File(dir1, input.getText().toString() + ".aac");
						}

						Log.d("File to",to.toString());
						
						Log.d("New file name",input.getText().toString());
						
						from.renameTo(to);

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel closes the dialog and leaves the file under its original
								// name.
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	// get the newest file in the folder
	public File getTheNewestFile(String filePath) {

		File theNewestFile = null;

		File dir = new File(filePath);

		// listFiles also returns subdirectories, so a folder can be returned if it was modified
		// last.
		File[] files = dir.listFiles();

		// Returns null when the folder holds no files or can't be listed; on equal timestamps the
		// file listed first wins.
		if (files != null && files.length > 0) {

			theNewestFile = files[0];

			for (int i = 1; i < files.length; i++) {

				if (theNewestFile.lastModified() < files[i].lastModified()) {

					theNewestFile = files[i];

				}

			}
		}

		return theNewestFile;
	}

	public void recordings(View v)
	{
		try {
			Log.d("1)RECORDING LIST>>>", "inside first");
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing ListRecording in
			// the task. Failures are logged and not rethrown.
			Intent myIntent = new Intent(getActivity(), ListRecording.class);
			Log.d("2)RECORDING LIST>>>", "inside first");
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Log.d("3)RECORDING LIST>>>", "inside first");
			startActivity(myIntent);

		} catch (Exception e) {
			Log.d("RECORDING LIST>>>", e.toString());
		}
	}


}
