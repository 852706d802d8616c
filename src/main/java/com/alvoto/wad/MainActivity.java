/*
 * Main channel screen: it fills a grid with channel names read from the LibWadc object, sends the
 * tapped channel to it, and keeps a volume seek bar in step with VolumeControl. onCreate wires
 * everything and starts two timers. The first posts kMsgServerRefresh to MainHandler every
 * refreshTime ms, and refreshFunction then re-initialises the library until a server is found,
 * shows the current channel and resizes the channel lists to the server's channel count. The
 * second checks internet reachability once a minute and, when online, GetURLData fetches an ad
 * page and shows its first link in a WebView dialog. Static fields such as mLibWadc, mAdapter,
 * currentChannel and the channel lists are shared with other screens through static helpers like
 * setnextChannel.
 */
package com.alvoto.wad;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cinet.libwadc.LibWadc;
import com.alvoto.HelpStatic;
import com.alvoto.custom.CustomActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends CustomActivity implements VolumeControl.VolumeChangeListener
{
	// Volume Set Bar
	SeekBar volumeSeekBar;
	/**
	 * True only while the user drags the seek bar, so volumeChanged does not move the thumb under
	 * the finger.
	 */
	boolean volumeSeekBarBeingAdjusted = false;

	/**
	 * JSON key read from the server reply in channel_insert.doInBackground.
	 */
	protected static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	/**
	 * These values are sent as the POST parameters in channel_insert; this class only reads them.
	 */
	protected static String global_usernm, global_sname, global_cname;
	protected static char global_ltype;

	private static final String TAG = "CCAST";
	/**
	 * Turned on in onCreate when running on an emulator; it gates the key logging in onKeyDown.
	 */
	private static boolean bDbg = false;

	// Section flag
	public static final int kMonitorSection = 0;
	/**
	 * Compared with the selected ActionBar tab position in MainHandler to decide whether a message
	 * applies.
	 */
	public static final int kSystemSection = 1;

	// Message definition
	public static final int kTimerTick = 300;
	/**
	 * Message codes switched on in MainHandler.handleMessage; within this class only
	 * kMsgServerRefresh is posted to mHandler, by SystemTimerTask.
	 */
	public static final int kMsgRefreshStatus = 1;
	public static final int kMsgServerInfoTimeout = 16;
	public static final int kMsgServerInfoAvailable = 17;
	public static final int kMsgServerUpdateTimeout = 32;
	public static final int kMsgServerUpdated = 33;
	public static final int kMsgServerControlled = 49;
	public static final int kMsgServerRefresh = 81;
	/**
	 * Period in ms of SystemTimerTask; the first run comes 3000 ms after onCreate.
	 */
	public static final int refreshTime = 5000;
	/**
	 * Written by the worker thread in isNetworkAvailable and read by the once-a-minute ad task.
	 */
	static boolean isOnline;

	/**
	 * Built over the three static lists below; the prepareList methods refill those same list
	 * objects, so notifyDataSetChanged is enough to redraw the grid.
	 */
	protected static GridviewAdapter mAdapter;

	/**
	 * Parallel lists: entry i of each describes grid position i, which is also channel index i in
	 * the library.
	 */
	private static ArrayList<String> channelName = new ArrayList<String>();
	private static ArrayList<String> channelNumber = new ArrayList<String>();
	protected static ArrayList<Integer> channelPicture = new ArrayList<Integer>();
	protected static String message;
	protected static String username;

	private final int kMaxChannel = 40;
	static WifiManager mwifiManager;
	/**
	 * Zero-based channel index, -1 until a channel is known; labels show it as "Channel " plus
	 * index + 1.
	 */
	protected static int currentChannel = -1;
	private int mnPreviousChannel;
	private int mnReceiveServerInfoTimeout;
	private int mnUpdateServerInfoTimeout;
	/**
	 * Static so the static helpers (getChannelName, setnextChannel, the prepareList methods) can
	 * reach the same instance onCreate creates.
	 */
	protected static LibWadc mLibWadc;
	private MainHandler mHandler;
    private Random mRandom;
	private int mnControlServerTimeout;
	private final String myDriver = "com.mysql.jdbc.Driver";

	private Timer mTimer;
    private Timer aTimer;

	MediaPlayer mediaPlayer;
	static TextView channelNameTextView,serverNameTextView;
	static TextView channelNumberTextView;
	private GridView gridView;
	TextView nextButton;
	TextView previousButton;
	TextView refreshButton;
	TextView progressTextView;
	View progressView;
	ArrayAdapter<String> net_array_adapter;
	List<ScanResult> wlanList;
	protected static boolean nextFlag = false;
	protected static boolean prevFlag = false;
	protected static int audioBufferLevel;
	private boolean mbInitialized, mbRelease = true, mbMonitorViewUpdated;
	private PowerManager.WakeLock mWl = null;
	private WifiManager.WifiLock mWifiLock = null;

	/**
	 * Set by refreshFunction on each run: true when the library reported a found server.
	 */
	protected static boolean mbServerInfo;

	private static final String strPrivateSSID1 = "ssid.example";
	private static final String strPrivateSSID2 = "abSampleNet";

	FragmentManager m = null;
	FragmentTransaction tr = null;

	private boolean pressed = false;
	protected static ProgressDialog pDialog;

	//---------------------------Urls-----------
	protected static final String channel_insert_URL = HelpStatic.server + "/"+"channel_insert.php";
	static DatabaseHandler db;
	/**
	 * Records server name, channel name and time each time setnextChannel leaves a channel.
	 */
	static UserHistory history;

    //------------------------advertisement variable---------
    public Document doc;
    /**
     * Used as a path segment of the ad request; filled 10 s after onCreate, or lazily in
     * GetURLData if still null.
     */
    public String serverNameForAd;
	/**
	 * Set to 1 when the 10-second check in onCreate finds a server; never reset in this class.
	 */
	public int serverConnectedOnce;

	private Dialog adDialog;

	/**
	 * Only reacts when no server is found, by showing a toast; with a server it does nothing.
	 */
	View.OnClickListener mbuttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mLibWadc.foundServer()) {
				Toast.makeText(getApplicationContext(), "Server not connected.", Toast.LENGTH_LONG).show();
			}
		}
	};

	/*-----Gesture Variable for recording------*/
	public GestureDetector gesture;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent n = getIntent();
		// Text passed by the launching intent under SplashScreen.EXTRA_MESSAGE.
		message = n.getStringExtra(SplashScreen.EXTRA_MESSAGE);


		getSharedPreferences("values", MODE_PRIVATE);
		System.out.print("boolean value" + " " + value.registeredOffline);
		// The flag is cleared before the dialog is shown, so the offline-registration notice
		// appears once per time the flag is set.
		if(value.registeredOffline==1) {
			value.registeredOffline=0;

			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("Confirmation..!!");
			builder.setMessage("No Internet access: Your registration is accepted temporarily and will complete when connected to Internet.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.setInverseBackgroundForced(true);
			AlertDialog alert = builder.create();
			alert.show();
		}


		// Print the native library search path
		String opath = System.getProperty("java.library.path");
        // Splits the library path on ";" and prints each entry to stderr.
        StringTokenizer st = new StringTokenizer(opath, ";");
         while(st.hasMoreTokens()) 
             System.err.println(st.nextToken());
		// mLibWadc has to exist before prepareList below, which reads channel names from it, and
		// history must exist before setnextChannel can be called.
		mLibWadc = new LibWadc();
		db = new DatabaseHandler(this);
		history = new UserHistory();

		// Volume Set Bar
		volumeSeekBar =(SeekBar)findViewById(R.id.volumeSeekBar);
		// Volume Seekbar
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Volume Seekbar
		VolumeControl.sharedVolumeControl().configure(this, mediaPlayer);
		VolumeControl.sharedVolumeControl().addVolumeChangeListener(this);
		VolumeControl.sharedVolumeControl().startVolumeMonitor();
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
				// Only touch changes are forwarded, so the setProgress call in volumeChanged does
				// not echo back; progress is divided by 100, e.g. 75 becomes 0.75.
				if (fromTouch)
					VolumeControl.sharedVolumeControl().setVolume((float)progress/100);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				volumeSeekBarBeingAdjusted = true;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				volumeSeekBarBeingAdjusted = false;
			}
		});

		if (isAndroidEmulator())
			bDbg = true;

		initSwipeViews();
		initViewComponents();

		// Passed to mLibWadc.init each time refreshFunction re-initialises the library.
		audioBufferLevel = 8;  // change native audio buffer level
		mbInitialized = false;
		mWl = null;
		mWifiLock = null;

		// The handler is created on the main thread, so messages posted from the Timer thread are
		// handled where views may be touched.
		mHandler = new MainHandler(this);
		mbServerInfo = false;
		mnPreviousChannel = -1;
		mnReceiveServerInfoTimeout = 0;

		mnUpdateServerInfoTimeout = 0;
		mRandom = new Random();
		//----------------get list of channel---------------
		prepareList();


		// The fragment is added to R.id.main with a back stack entry; onKeyDown pops the back
		// stack when it holds two entries.
		m = getFragmentManager();

		//--------------fragment call Start--------
		RefreshFragment frag = new RefreshFragment();
		tr = m.beginTransaction();
		tr.add(R.id.main, frag, "refresh");
		tr.addToBackStack("refresh");
		tr.commit();
		//-------------refresh fragment call end--------

		//------gridview channel list---------
		mAdapter = new GridviewAdapter(this, channelName, channelNumber, channelPicture);
		gridView = (GridView) findViewById(R.id.grvSinger);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.e(TAG, "onItemClick: ");
				// Choosing a channel cancels a pending "press again to exit" state.
				mbBackPressed = false;
				// These locals shadow the static TextView fields of the same names; only the
				// locals are updated here.
				TextView channelNumberTextView = (TextView)findViewById(R.id.channelNumberTextView);// show current channel SSID or number of the access point
				TextView channelNameTextView = (TextView)findViewById(R.id.channelNameTextView);
				TextView serverNameTextView = (TextView)findViewById(R.id.serverNameTextView);
				RelativeLayout rlLayout = (RelativeLayout)findViewById(R.id.rl_record_functionality);

				// Without a server the labels are cleared and no channel is set.
				if(!mLibWadc.foundServer()) {
					serverNameTextView.setText("Server is not connected");
					channelNumberTextView.setText("");
					channelNameTextView.setText("");
					Toast toast = Toast.makeText(MainActivity.this, "The server is not connected.", Toast.LENGTH_SHORT);
					toast.cancel();
					toast.show();
				} else {

					// The grid position is used directly as the library's channel index.
					currentChannel = position;
					mLibWadc.setChannel(position);

					rlLayout.setVisibility(View.VISIBLE);
					channelNumberTextView.setText(mAdapter.getItem(position));
					Toast.makeText(MainActivity.this, (mAdapter.getItem(position)), Toast.LENGTH_SHORT).show();

					String channelName = null;
					try {

						// The channel name text is read as lines: the first is the name, the
						// second extra info, joined as "name : info", e.g. "News\nLocal" becomes
						// "News : Local"; with one line only the name is shown. A null name makes
						// StringReader throw, which the catch below absorbs, leaving the label
						// unchanged.
						BufferedReader buffer = new BufferedReader(new StringReader(mLibWadc.getChannelName(currentChannel)));
						String current_channel_name = buffer.readLine();
						String current_channel_info = buffer.readLine();
						if (current_channel_name != null)
							current_channel_name = current_channel_name.trim();
						if (current_channel_info != null)
							current_channel_info = current_channel_info.trim();
						channelName = current_channel_name;
						if (channelName != null && current_channel_info != null)
							channelName = channelName + " : " + current_channel_info;
                        System.out.print("channel name"+channelName);
						channelNameTextView.setText(channelName);
					}

					catch (Exception e) {
						e.printStackTrace();
					}


					//------------------------Date and time-----------
					java.util.Date d = new java.util.Date();
					java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());
					System.out.println(ts);

					Date noteTS = new Date();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
					String strDate = df.format(noteTS);
					System.out.println(strDate);


					//-------call--------
					RefreshFragment frag1 = new RefreshFragment();
					FragmentTransaction transaction = m.beginTransaction();
					transaction.add(R.id.main, frag1, "refresh2");
					transaction.commit();

				}
			}

		});

		//-------------set time for user defined period of time
		mTimer = new Timer();
		// The task runs on the Timer thread and only posts a message, so all view work happens in
		// MainHandler on the main thread.
		SystemTimerTask task = new SystemTimerTask();
		mTimer.schedule(task, 3000, refreshTime);

        //-------------advertisement-----------
		adDialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
		adDialog.setContentView(R.layout.activity_dialog);
		Button dismiss = (Button)adDialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adDialog.dismiss();
			}
		});


		Log.e(TAG, "onCreate: ");
		// Advertise-------------
		final Handler handler = new Handler();
		Timer timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {

						Log.e(TAG, "run: ");
						// The check runs on a new thread and returns at once, so isOnline read on
						// the next line holds the result of an earlier check; on the first tick it
						// is still false, so the first ad attempt can come a minute later at the
						// earliest.
						isNetworkAvailable(handler, 600);
						Log.e(TAG, "run: InternetAvailable "+isOnline);
						if(isOnline){
							// fetched in the background; onPostExecute shows the ad
							new GetURLData().execute();
						}

					}
				});
			}
		};
		System.out.println("scheduling timmer");
		// First run immediately, then every 60000 ms.
		timer.schedule(doAsynchronousTask, 0,1000*60);
		//--------------------------------------

        // ---------------advertisement dialog --------------------
        adDialog = new Dialog(MainActivity.this, R.style.CustomDialogTheme);
        adDialog.setContentView(R.layout.activity_dialog);
        Button dismiss1 = (Button)adDialog.findViewById(R.id.dismiss);
        dismiss1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });


        // Ten seconds after onCreate, records the server name for the ad request and whether a
        // server was found by then.
        Handler handler2 = new Handler();

        handler2.postDelayed(new Runnable(){
            @Override
            public void run(){
                serverNameForAd = mLibWadc.getServerName();
                System.out.println("ServerNameforAd:"+serverNameForAd);

                if(mLibWadc.foundServer()) {
                    serverConnectedOnce = 1;
                }


            }
        }, 10000); // delay after which task executes


	}

	//------------checking Internet----
	public static void isNetworkAvailable(final Handler h, final int timeout){
		// The outer thread starts a second thread that makes the HTTP request and then polls every
		// 100 ms until it responds or the timeout is used up; the result goes both to the handler
		// (1 online, 0 offline) and to isOnline.
		final Thread t = new Thread(){
			private boolean responded = false;
			@Override
			public void run() {
				//check with server for internet access, if no response within delay set responded to false
				//the responded variable will tell if it is responded or not
				Thread checkingThread = new Thread(){
					@Override
					public void run() {
						// Any exception from the request, such as an unreachable host, leaves
						// responded false.
						HttpGet httpGet = new HttpGet("http://m.google.com");
						try{
							new DefaultHttpClient().execute(httpGet);
							responded = true;
						}
						catch(Exception e){
						}
					}
				};
				checkingThread.start();
				//start time
				int count = 0;
				//wait until delay expires or get some response
				try{
					// With timeout 600 the loop sleeps at most six times, about 600 ms, before
					// giving up; a reply that arrives later no longer changes the result already
					// reported.
					while( (responded == false) && (count < timeout) ){
						sleep(100);
						if(!responded)
							count += 100;
					}
				}
				catch( InterruptedException e ){
					// result is reported in finally
				}
				finally{
					// Runs after an interrupt as well, so a result is always reported.
					if(responded==false){
						h.sendEmptyMessage(0);
						isOnline = false;
					}
					else{
						h.sendEmptyMessage(1);
						isOnline = true;
					}
				}
			}
		};
		t.start();
	}


	/**
	 * Posted by mTimer; it only hands kMsgServerRefresh to mHandler, because it runs off the main
	 * thread.
	 */
	class SystemTimerTask extends TimerTask
	{
		public void run()
		{
			mHandler.sendMessage(mHandler.obtainMessage(kMsgServerRefresh));
		}
	}

	/**
	 * Static nested handler holding the activity explicitly; the info and update cases act only
	 * when the selected ActionBar tab matches, while kMsgServerControlled and kMsgServerRefresh
	 * act regardless of the tab.
	 */
	static class MainHandler extends Handler
	{
		private MainActivity mActivity;

		public MainHandler(FragmentActivity activity) 
		{
			// The activity passed in has to be a MainActivity, or this cast throws.
			mActivity = (MainActivity)activity;
		}

		@Override
		public void handleMessage(Message msg) 
		{
			ActionBar bar = mActivity.getActionBar();
			ActionBar.Tab tab = null;

			if (bar != null)
				tab = bar.getSelectedTab();

			switch (msg.what) 
			{
			case kMsgRefreshStatus:
				if (tab.getPosition() == kMonitorSection)
				{
					if (mActivity.mbMonitorViewUpdated == true && mActivity.ccnetServerFound() == false)
						mActivity.mbMonitorViewUpdated = false;
				}
				break;

			case kMsgServerInfoTimeout:
				if(tab.getPosition()==kSystemSection)
					mActivity.refreshSystemConfig(false);
				break;

			case kMsgServerInfoAvailable:
				if(tab.getPosition() == kSystemSection)
					mActivity.refreshSystemConfig(true);
				break;

			case kMsgServerUpdateTimeout:
				if(tab.getPosition()==kSystemSection)
					mActivity.updatedSysInfo(false);
				break;

			case kMsgServerUpdated:
				if(tab.getPosition() == kSystemSection)
					mActivity.updatedSysInfo(true);
				break;

			case kMsgServerControlled:
				mActivity.quit();
				break;

			case kMsgServerRefresh:
				// The views are looked up again on each tick and the refresh runs with bMsgShow
				// false, so the periodic refresh shows no "refreshed" toast.
				TextView channelNumberTextView = (TextView)mActivity.findViewById(R.id.channelNumberTextView);
				TextView channelNameTextView = (TextView)mActivity.findViewById(R.id.channelNameTextView);
				TextView serverNameTextView = (TextView)mActivity.findViewById(R.id.serverNameTextView);
				mActivity.refreshFunction(channelNumberTextView, channelNameTextView, serverNameTextView, false);
				break;

			default:
				;
			}
		}
	}

	/**
	 * Uses currentChannel, which is -1 until a channel has been chosen or reported.
	 */
	public static String getChannelName()  {
		return mLibWadc.getChannelName(currentChannel);
	}

	/**
	 * Returns the adapter's text at index currentChannel.
	 */
	public static String getChannelNumber()  {
		return mAdapter.getItem(currentChannel);
	}

	public static String getUsername()  {
		return username;
	}

	/**
	 * Detects an emulator from Build.PRODUCT: exactly "sdk", or containing "_sdk" or "sdk_"; e.g.
	 * "sdk_phone_x86" gives true, a null product gives false.
	 */
	private static boolean isAndroidEmulator() 
	{
		String product = Build.PRODUCT;
		boolean isEmulator = false;

		if (product != null) 
			isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
		return isEmulator;
	}

	// VolumeChangeListener impl.
	@Override
	public void volumeChanged(float volume) {
		// Skipped while the user drags; otherwise the 0.0 to 1.0 level is scaled to 0 to 100 and
		// truncated, e.g. 0.426 gives 42.
		if(!volumeSeekBarBeingAdjusted)
			// Volume Seekbar
			volumeSeekBar.setProgress((int) (volume*100));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Every menu entry opens HelpDetailActivity with a different TYPE extra; unknown ids start
		// nothing, and super is called in all cases.
		Intent intent = new Intent(this, HelpDetailActivity.class);
		switch (item.getItemId()) 
		{
		case R.id.action_contact:
			intent.putExtra("TYPE", "CONTACT");
			startActivity(intent);
			break;
		case R.id.action_help:
			intent.putExtra("TYPE", "HELP");
			startActivity(intent);
			break;
		case R.id.action_privacy_policy:
			intent.putExtra("TYPE", "POLICY");
			startActivity(intent);
			break;
		case R.id.action_tnc:
			intent.putExtra("TYPE", "TNC");
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		// Ends the app's own process, so all static state here (library object, channel lists,
		// currentChannel) starts fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	private void refreshSystemConfig(boolean bAvailable)
	{
		// Clears the timeout counter and closes the progress dialog, then either reads system info
		// or reports the failure.
		mnReceiveServerInfoTimeout = 0;
		mDlgProgress.dismiss();
		if (bAvailable)
		{
			updateSystemInfo();
		} else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton("Close", null);
			builder.setMessage("Failed to connect server.");
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	private void updateSystemInfo()
	{
		// The channel count comes from the native servInfoGetChannelCount.
		int nChannelCount = servInfoGetChannelCount();

		for (int nIndex = 0; nIndex < nChannelCount; nIndex++)
		{
		}
	}

	private ProgressDialog mDlgProgress;
	private boolean mbBackPressed;
	private void updatedSysInfo(boolean bSuccess)
	{
		// Clears the timeout counter and closes the progress dialog, then reports the update
		// result in an alert.
		mnUpdateServerInfoTimeout = 0;
		mDlgProgress.dismiss();
		if (bSuccess)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton("Dismiss", null);
			builder.setMessage("Updated server information successfully.");
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton("Dismiss", null);
			builder.setMessage("Failed to update server information.");
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Shown for kMsgServerControlled; the activity finishes only when the dialog's button is
	 * pressed.
	 */
	private void quit()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				finish();
			}
		});
		builder.setMessage("server down. restart this app.");

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}



	/**
	 * Refills the three shared lists in place for 4 channels, with names taken from library
	 * indices 0 to 3.
	 */
	public static void prepareList4Channels() {
		channelName.clear();
		channelName.add(mLibWadc.getChannelName(0));
		channelName.add(mLibWadc.getChannelName(1));
		channelName.add(mLibWadc.getChannelName(2));
		channelName.add(mLibWadc.getChannelName(3));

		channelNumber.clear();
		channelNumber.add("Channel 1");
		channelNumber.add("Channel 2");
		channelNumber.add("Channel 3");
		channelNumber.add("Channel 4");

		channelPicture.clear();
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
	}

	/**
	 * Same as the 4-channel version for 8 channels; pictures cycle through seven drawables, so
	 * position 7 reuses channel_1.
	 */
	public static void prepareList8Channels() {
		channelName.clear();
		channelName.add(mLibWadc.getChannelName(0));
		channelName.add(mLibWadc.getChannelName(1));
		channelName.add(mLibWadc.getChannelName(2));
		channelName.add(mLibWadc.getChannelName(3));
		channelName.add(mLibWadc.getChannelName(4));
		channelName.add(mLibWadc.getChannelName(5));
		channelName.add(mLibWadc.getChannelName(6));
		channelName.add(mLibWadc.getChannelName(7));

		channelNumber.clear();
		channelNumber.add("Channel 1");
		channelNumber.add("Channel 2");
		channelNumber.add("Channel 3");
		channelNumber.add("Channel 4");
		channelNumber.add("Channel 5");
		channelNumber.add("Channel 6");
		channelNumber.add("Channel 7");
		channelNumber.add("Channel 8");

		channelPicture.clear();
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
	}

	/**
	 * 20-channel list; pictures repeat every seven entries, e.g. positions 7 and 14 both use
	 * channel_1.
	 */
	public static void prepareList() {
		channelName.clear();
		//----------------------new 20 channels
		channelName.add(mLibWadc.getChannelName(0));
		channelName.add(mLibWadc.getChannelName(1));
		channelName.add(mLibWadc.getChannelName(2));
		channelName.add(mLibWadc.getChannelName(3));
		channelName.add(mLibWadc.getChannelName(4));
		channelName.add(mLibWadc.getChannelName(5));
		channelName.add(mLibWadc.getChannelName(6));
		channelName.add(mLibWadc.getChannelName(7));
		channelName.add(mLibWadc.getChannelName(8));
		channelName.add(mLibWadc.getChannelName(9));
		channelName.add(mLibWadc.getChannelName(10));
		channelName.add(mLibWadc.getChannelName(11));
		channelName.add(mLibWadc.getChannelName(12));
		channelName.add(mLibWadc.getChannelName(13));
		channelName.add(mLibWadc.getChannelName(14));
		channelName.add(mLibWadc.getChannelName(15));
		channelName.add(mLibWadc.getChannelName(16));
		channelName.add(mLibWadc.getChannelName(17));
		channelName.add(mLibWadc.getChannelName(18));
		channelName.add(mLibWadc.getChannelName(19));
		channelNumber.clear();
		channelNumber.add("Channel 1");
		channelNumber.add("Channel 2");
		channelNumber.add("Channel 3");
		channelNumber.add("Channel 4");
		channelNumber.add("Channel 5");
		channelNumber.add("Channel 6");
		channelNumber.add("Channel 7");
		channelNumber.add("Channel 8");
		channelNumber.add("Channel 9");
		channelNumber.add("Channel 10");
		channelNumber.add("Channel 11");
		channelNumber.add("Channel 12");
		channelNumber.add("Channel 13");
		channelNumber.add("Channel 14");
		channelNumber.add("Channel 15");
		channelNumber.add("Channel 16");
		channelNumber.add("Channel 17");
		channelNumber.add("Channel 18");
		channelNumber.add("Channel 19");
		channelNumber.add("Channel 20");


		channelPicture.clear();
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
	}

	/**
	 * 40-channel list with names from indices 0 to 39; the seven-picture cycle means position 39
	 * (39 mod 7 = 4) uses channel_5.
	 */
	public static void prepareList40() {
		channelName.clear();
		channelName.add(mLibWadc.getChannelName(0));
		channelName.add(mLibWadc.getChannelName(1));
		channelName.add(mLibWadc.getChannelName(2));
		channelName.add(mLibWadc.getChannelName(3));
		channelName.add(mLibWadc.getChannelName(4));
		channelName.add(mLibWadc.getChannelName(5));
		channelName.add(mLibWadc.getChannelName(6));
		channelName.add(mLibWadc.getChannelName(7));
		channelName.add(mLibWadc.getChannelName(8));
		channelName.add(mLibWadc.getChannelName(9));
		channelName.add(mLibWadc.getChannelName(10));
		channelName.add(mLibWadc.getChannelName(11));
		channelName.add(mLibWadc.getChannelName(12));
		channelName.add(mLibWadc.getChannelName(13));
		channelName.add(mLibWadc.getChannelName(14));
		channelName.add(mLibWadc.getChannelName(15));
		channelName.add(mLibWadc.getChannelName(16));
		channelName.add(mLibWadc.getChannelName(17));
		channelName.add(mLibWadc.getChannelName(18));
		channelName.add(mLibWadc.getChannelName(19));
		channelName.add(mLibWadc.getChannelName(20));
		channelName.add(mLibWadc.getChannelName(21));
		channelName.add(mLibWadc.getChannelName(22));
		channelName.add(mLibWadc.getChannelName(23));
		channelName.add(mLibWadc.getChannelName(24));
		channelName.add(mLibWadc.getChannelName(25));
		channelName.add(mLibWadc.getChannelName(26));
		channelName.add(mLibWadc.getChannelName(27));
		channelName.add(mLibWadc.getChannelName(28));
		channelName.add(mLibWadc.getChannelName(29));
		channelName.add(mLibWadc.getChannelName(30));
		channelName.add(mLibWadc.getChannelName(31));
		channelName.add(mLibWadc.getChannelName(32));
		channelName.add(mLibWadc.getChannelName(33));
		channelName.add(mLibWadc.getChannelName(34));
		channelName.add(mLibWadc.getChannelName(35));
		channelName.add(mLibWadc.getChannelName(36));
		channelName.add(mLibWadc.getChannelName(37));
		channelName.add(mLibWadc.getChannelName(38));
		channelName.add(mLibWadc.getChannelName(39));


		channelNumber.clear();
		channelNumber.add("Channel 1");
		channelNumber.add("Channel 2");
		channelNumber.add("Channel 3");
		channelNumber.add("Channel 4");
		channelNumber.add("Channel 5");
		channelNumber.add("Channel 6");
		channelNumber.add("Channel 7");
		channelNumber.add("Channel 8");
		channelNumber.add("Channel 9");
		channelNumber.add("Channel 10");
		channelNumber.add("Channel 11");
		channelNumber.add("Channel 12");
		channelNumber.add("Channel 13");
		channelNumber.add("Channel 14");
		channelNumber.add("Channel 15");
		channelNumber.add("Channel 16");
		channelNumber.add("Channel 17");
		channelNumber.add("Channel 18");
		channelNumber.add("Channel 19");
		channelNumber.add("Channel 20");
		channelNumber.add("Channel 21");
		channelNumber.add("Channel 22");
		channelNumber.add("Channel 23");
		channelNumber.add("Channel 24");
		channelNumber.add("Channel 25");
		channelNumber.add("Channel 26");
		channelNumber.add("Channel 27");
		channelNumber.add("Channel 28");
		channelNumber.add("Channel 29");
		channelNumber.add("Channel 30");
		channelNumber.add("Channel 31");
		channelNumber.add("Channel 32");
		channelNumber.add("Channel 33");
		channelNumber.add("Channel 34");
		channelNumber.add("Channel 35");
		channelNumber.add("Channel 36");
		channelNumber.add("Channel 37");
		channelNumber.add("Channel 38");
		channelNumber.add("Channel 39");
		channelNumber.add("Channel 40");

		//---------------for 40 picture-------------
		channelPicture.clear();
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);
		channelPicture.add(R.drawable.channel_6);
		channelPicture.add(R.drawable.channel_7);
		channelPicture.add(R.drawable.channel_1);
		channelPicture.add(R.drawable.channel_2);
		channelPicture.add(R.drawable.channel_3);
		channelPicture.add(R.drawable.channel_4);
		channelPicture.add(R.drawable.channel_5);

	}

	/**
	 * 10-channel list; the first four names are also printed while being added.
	 */
	public static void prepareList10Channels() {

		channelName.clear();
                channelName.add(mLibWadc.getChannelName(0));
				System.out.println("name channel here"+" "+mLibWadc.getChannelName(0));
                channelName.add(mLibWadc.getChannelName(1));
				System.out.println("name channel here"+" "+mLibWadc.getChannelName(1));
                channelName.add(mLibWadc.getChannelName(2));
				System.out.println("name channel here"+" "+mLibWadc.getChannelName(2));
                channelName.add(mLibWadc.getChannelName(3));
				System.out.println("name channel here"+" "+mLibWadc.getChannelName(3));
				channelName.add(mLibWadc.getChannelName(4));
				channelName.add(mLibWadc.getChannelName(5));
				channelName.add(mLibWadc.getChannelName(6));
				channelName.add(mLibWadc.getChannelName(7));
				channelName.add(mLibWadc.getChannelName(8));
				channelName.add(mLibWadc.getChannelName(9));

                channelNumber.clear();
                channelNumber.add("Channel 1");
                channelNumber.add("Channel 2");
                channelNumber.add("Channel 3");
                channelNumber.add("Channel 4");
                channelNumber.add("Channel 5");
                channelNumber.add("Channel 6");
                channelNumber.add("Channel 7");
                channelNumber.add("Channel 8");
                channelNumber.add("Channel 9");
                channelNumber.add("Channel 10");

                //-------------pictures-------------
                channelPicture.clear();
                channelPicture.add(R.drawable.channel_1);
                channelPicture.add(R.drawable.channel_2);
                channelPicture.add(R.drawable.channel_3);
                channelPicture.add(R.drawable.channel_4);
                channelPicture.add(R.drawable.channel_5);
                channelPicture.add(R.drawable.channel_6);
                channelPicture.add(R.drawable.channel_7);
                channelPicture.add(R.drawable.channel_1);
                channelPicture.add(R.drawable.channel_2);
                channelPicture.add(R.drawable.channel_3);

	}

	/**
	 * Uses helpers inherited from CustomActivity to set up the settings tab and theme backgrounds.
	 */
	private void initViewComponents()
	{
		setTouchNClick(R.id.tabSetting);
		applyBgTheme(findViewById(R.id.vTop));
		applyBgTheme(findViewById(R.id.grvSinger));
	}

	//-----------------Gestures---------------
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
	};

	/**
	 * Routes touches on content_frame through the gesture detector; its return value decides
	 * whether the touch counts as consumed.
	 */
	private void initSwipeViews() {
		gesture = new GestureDetector(this, gestureListener);
		View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return gesture.onTouchEvent(event);
			}
		};
		findViewById(R.id.content_frame).setOnTouchListener(touchListener);
	}
	//-----------------Gesture closed-------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back key: with two back stack entries the top one is popped; otherwise the first press
		// arms mbBackPressed, shows a toast and returns true, and a second press within 4000 ms
		// finishes the activity.
		if(bDbg)
			Log.e(TAG, "onKeyDown" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if((getFragmentManager().getBackStackEntryCount() == 2))
				getFragmentManager().popBackStackImmediate();
			else {
				if (!mbBackPressed) {
					mbBackPressed = true;
					Toast.makeText(MainActivity.this, "Press again to Exit.",
							Toast.LENGTH_LONG).show();

					Timer exitTimer = new Timer();
					exitTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer thread and disarms the exit prompt after 4
							// seconds.
							mbBackPressed = false;
						}
					}, 4000);
					return true;
				}
				finish();
			}
		}
		// Other keys, and back after a pop or finish, return false.
		return false;
	}




	/**
	 * Called with another activity; the TextViews it finds are stored in the static fields. A
	 * history entry is written from the current labels before switching. With nextFlag false it
	 * moves one channel forward, e.g. currentChannel 2 becomes 3 and shows "Channel 4"; with
	 * nextFlag true it jumps to the given channel and clears the flag.
	 */
	protected static void setnextChannel(final int Channel, Activity m) {
		channelNumberTextView = (TextView)m.findViewById(R.id.channelNumberTextView);// show current channel SSID or number of the access point
		channelNameTextView = (TextView)m.findViewById(R.id.channelNameTextView);
		serverNameTextView = (TextView)m.findViewById(R.id.serverNameTextView);


		//------------------Date and time-----------
		java.util.Date d = new java.util.Date();
		java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());
		System.out.println(ts);

		Date noteTS = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
		String strDate = df.format(noteTS);
		System.out.println(strDate);


		// Written before the switch, so the entry records the channel being left.
		history.updateUserHistory(db,""+serverNameTextView.getText(),""+channelNameTextView.getText(),strDate);

		if (nextFlag==false) {
			mLibWadc.setChannel(currentChannel+1);
			currentChannel++;
			serverNameTextView.setText(mLibWadc.getServerName());
			channelNumberTextView.setText("Channel "+(currentChannel+1));
			channelNameTextView.setText(mLibWadc.getChannelName(currentChannel));
		}

		else{
			nextFlag=false;
			mLibWadc.setChannel(Channel);
			currentChannel=Channel;
			serverNameTextView.setText(mLibWadc.getServerName());
			channelNumberTextView.setText("Channel "+(currentChannel+1));
			channelNameTextView.setText(mLibWadc.getChannelName(currentChannel));

		}
	}



	private void refreshFunction(TextView txtChannelNumber, TextView txtChannelName, TextView txtServerName, boolean bMsgShow)
	{
		// Missing views only produce a log line; nothing else in the refresh runs.
		if (txtChannelNumber == null || txtChannelName == null || txtServerName == null)
		{

			Log.d("refresh function", "channelname or channel number of server name is null");
		} else 
		{
			if (mLibWadc.foundServer() == false)
			{
				// With no server the library is destroyed and initialised again, so this retry
				// repeats on every timer tick, every 5000 ms.
				mbServerInfo = false;

				try{
					mLibWadc.destroy();
					mLibWadc.init(getApplicationContext(), audioBufferLevel);
					Toast.makeText(MainActivity.this, "Trying to connect server...", Toast.LENGTH_SHORT).show();
				}
				catch(Exception e){
					Log.e(TAG,"refreshFunction: ");
				}
			} 
			else
			{
				mbServerInfo = true;
				txtServerName.setText(mLibWadc.getServerName());
				// Once a server is found, the periodic refresh timer is cancelled; a cancelled
				// Timer cannot be scheduled again.
				if (mTimer != null)
					mTimer.cancel();
			}

			if (mbServerInfo) 
			{
				// The current channel comes from the library; a negative value clears both labels.
				currentChannel = mLibWadc.getCurrentChannelNumber();
				if (currentChannel >= 0)
				{
					mLibWadc.setChannel(currentChannel+3);
					mLibWadc.setChannel(currentChannel);
					txtChannelNumber.setText("Channel " + String.valueOf(currentChannel+1));
					txtChannelName.setText(String.valueOf(mLibWadc.getChannelName(currentChannel)));
				}else
				{
					txtChannelNumber.setText("");
					txtChannelName.setText("");
				}

				if (bMsgShow)
					Toast.makeText(MainActivity.this, "The channels are refreshed.", Toast.LENGTH_SHORT).show();

			} else {
				txtChannelNumber.setText("");
				txtChannelName.setText("");

				if (bMsgShow)
					Toast.makeText(MainActivity.this, "The server is not connected.", Toast.LENGTH_LONG).show();
			}

			// pick the channel list that matches the server's channel count
			int count = mLibWadc.getTotalChannelCount();
			Log.d("Count", "" + count);
			if (count >= 21) {
				prepareList40();
				mAdapter.notifyDataSetChanged();
			} else if(count>15) {
				prepareList();
				mAdapter.notifyDataSetChanged();
			}
			else if(count>8) {
				prepareList10Channels();
				mAdapter.notifyDataSetChanged();
			}else if(count==4) {
				prepareList4Channels();
				mAdapter.notifyDataSetChanged();
			}
			else if(count==8) {
				prepareList8Channels();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	//----------------Channel List---------
	public void recordings(View view)
	{
		// Opens ListRecording with FLAG_ACTIVITY_CLEAR_TOP; any exception while starting it is
		// only logged.
		try {
			Log.d("1)RECORDING LIST>>>", "inside first");
			Intent recordList = new Intent(this, ListRecording.class);
			Log.d("2)RECORDING LIST>>>", "inside first");
			recordList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Log.d("3)RECORDING LIST>>>", "inside first");
			startActivity(recordList);
		}
		catch (Exception e) {
			Log.d("RECORDING LIST>>>", e.toString());
		}
	}

	protected void runChannelInsert() {
		new channel_insert().execute();
	}

	public void goBackFromFragment(int i) {
	}

	/**
	 * Posts the global_* user, server, channel and type values to channel_insert_URL.
	 * doInBackground returns null on every path, so onPostExecute only dismisses the dialog.
	 */
	public class channel_insert extends AsyncTask<String, String, String> 
	{
		boolean failure = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog is shown and dismissed at once.
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			pDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("usernm", global_usernm));
				params.add(new BasicNameValuePair("sname", global_sname));
				params.add(new BasicNameValuePair("cname", global_cname));
				params.add(new BasicNameValuePair("ltype", Character.toString(global_ltype)));
				System.out.println("Insert channel");
				Log.d("request!", "starting");
				// A null reply is skipped; getInt throws JSONException when the key is missing,
				// and that is caught below.
				JSONObject json = JSONParser.makeHttpRequest(
						channel_insert_URL, "POST", params);
				if (json != null) {
					Log.e("channel insert", json.toString());

					// json success tag
					json.getInt(TAG_SUCCESS);
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (file_url != null) {
				Toast.makeText(getApplicationContext(), "Wrong Credentials. Please, try again", Toast.LENGTH_SHORT).show();
			}

		}
	}


	//----------------------------JNI native call--------------------------
	public native String ccnetInit();
	/**
	 * JNI methods implemented in native code; calling one whose native implementation is not
	 * loaded throws UnsatisfiedLinkError. This class calls ccnetServerFound and
	 * servInfoGetChannelCount.
	 */
	public native boolean ccnetServerFound();
	public native String ccnetGetServerName();
	public native int ccnetGetChannelCount();
	public native String ccnetGetChannelName(int nChannel);
	public native int ccnetGetChannelLevel(int nChannel, int nRep);
	public native int ccnetGetSubscribers(int nChannel);
	public native int ccnetGetPacketCount(int nChannel);
	public native void ccnetSetChannel(int nChannel);
	public native int ccnetClose();
	public native void oslCreateEngine();
	public native void oslCreateBufferQueueAudioPlayer();
	public native void oslClose();
	public native void servInfoRequest();
	public native boolean servInfoValid();
	public native String servInfoGetServerName();
	public native int servInfoGetChannelCount();
	public native String servInfoGetChannelName(int nChannel);
	public native int servInfoSetServerName(String pName);
	public native int servInfoSetChannelName(int nChannel, String pName) ;

	public native int servInfoUpdateStat();
	public native int servInfoUpdate();
	public native int servInfoPowerOff(int nDelay);

	/**
	 * Runs the ad lookup off the main thread and returns the ad address or null; onPostExecute
	 * loads it on the main thread.
	 */
	private class GetURLData extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... strings) {

			if(serverNameForAd==null)
				serverNameForAd = mLibWadc.getServerName();

			try {
				String part1 = "http://ads.example/availableads/"+serverNameForAd+"/";
				Log.e(TAG, "doInBackground:part1 "+part1);
                // Round down to the minute: whole minutes since epoch, converted back to seconds
                long seconds = System.currentTimeMillis() / 1000;
                // Integer division drops the seconds, e.g. 1000000 s gives 16666 minutes and the
                // timestamp 999960.
                String timeStamp = Long.toString((long) Math.ceil(seconds / 60) * 60);
				String url = part1+timeStamp;
                Log.e(TAG, "doInBackground:createdURL "+url);
				System.out.println("CreatedURL: "+url);
				// Jsoup fetches and parses the page; a network or HTTP failure throws IOException,
				// which leads to a null return.
				doc = Jsoup.connect(url).get();
                Elements links = doc.select("a[href]");
				System.out.println("linkshere"+""+links.size());
                String[] linkhere = new String[links.size()];
                for(int i=0; i<links.size(); i++)
                {
                    // Elements.attr returns the href of the first element that has one, so every
                    // slot holds the first link; only index 0 is used.
                    linkhere[i] = links.attr("href");
                }
                if(linkhere.length!=0) {
					String adUrl = "http://ads.example" + linkhere[0];
                    System.out.println("Ad url:"+adUrl);
                    Log.e(TAG, "doInBackground:url "+adUrl);
                    return adUrl;
                }
			} catch (IOException e) {
                Log.e(TAG, "doInBackground:IOException "+e);
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String url) {
			System.out.println("url here" + url);

			WebView webView = (WebView) adDialog.findViewById(R.id.advertise);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new MyWebViewClient());
			webView.loadUrl(url);
			if(url!=null)
				adDialog.show();
		}
	}

	//---------------for advertisement----------------
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Keeps followed links inside the same WebView by loading them there and returning true.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);

			return true;

		}

	}


}
