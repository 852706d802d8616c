/*
 * A fragment that shows the server and channel of the shared MainActivity.mLibWadc connection,
 * steps through channels with wrap-around, and records audio into a file the user can rename.
 * onCreate sets up the history store. onCreateView inflates the layout and wires the refresh, next
 * and previous buttons. onActivityCreated turns Wi-Fi on and wires the record toggle. Channel
 * state lives in MainActivity's static fields (currentChannel, nextFlag, prevFlag, mbServerInfo),
 * which the click handlers set and setnextChannel and setPrevChannel read and reset; each channel
 * step first writes the channel being left to the user history.
 */
package com.alvoto.wad;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cinet.libwadc.LibWadc;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Counts record-button taps. An even value means the next tap starts recording and an odd
     * value means it stops, so parity alone holds the toggle state; onCreate resets it to 0.
     */
    private int record_count;
    private ImageView btnRecord;
    private String mParam1;
    private String mParam2;
    private TextView recordStatus;
    /**
     * The fragment's own library instance, created in onActivityCreated and used only to start and
     * stop recording. Server and channel calls go through MainActivity.mLibWadc instead.
     */
    private LibWadc mLibWadc;
    /**
     * Holds the text typed in the rename dialog, set when OK is pressed.
     */
    private String newfilename;
    private String TAG = RefreshFragment.class.getSimpleName();
    RelativeLayout rlRecordFunctionality;
    TextView channelNameTextView, channelNumberTextView, serverNameTextView;
    /**
     * Root view from onCreateView. setnextChannel and setPrevChannel look their text views up in
     * it again, so they must not run before onCreateView has returned.
     */
    View view;
    /**
     * Static, so all instances share one handler and one history object; each onCreate replaces
     * both with new ones.
     */
    static DatabaseHandler db;
    static UserHistory history;

    /**
     * Stores the two strings in the argument bundle, which onCreate reads back into mParam1 and
     * mParam2. Arguments in a bundle survive the framework re-creating the fragment, which
     * constructor parameters would not.
     */
    public static RefreshFragment newInstance(String param1, String param2) {
        RefreshFragment fragment = new RefreshFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty; pass values through newInstance.
     */
    public RefreshFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record_count = 0;
        // Built with the application context, so the handler does not keep a reference to this
        // fragment's activity.
        db = new DatabaseHandler(MyApplication.getAppContext());
        history = new UserHistory();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Rechecks the server, updates the three labels and rebuilds MainActivity's channel list to
     * match the channel count. It only logs when any of the three views is null. showMsg controls
     * only the final result toasts; the "Trying to connect" toast appears whenever no server is
     * found.
     */
    private void refreshFunction(TextView channelNumber, TextView channelName, TextView serverName, boolean showMsg) {

        if (channelName != null && channelNumber != null && serverName != null) {
            if (MainActivity.mLibWadc.foundServer()) {
                rlRecordFunctionality.setVisibility(View.VISIBLE);
                MainActivity.mbServerInfo = true;
                serverName.setText(MainActivity.mLibWadc.getServerName());
            } else {
                rlRecordFunctionality.setVisibility(View.GONE);

                // With no server, mbServerInfo is set false and the shared library is destroyed
                // and initialised again with the activity and MainActivity.audioBufferLevel. The
                // block below then clears the channel texts in this same call, so only a later
                // refresh shows whether the retry found a server.
                MainActivity.mbServerInfo = false;
                MainActivity.mLibWadc.destroy();
                MainActivity.mLibWadc.init(getActivity(), MainActivity.audioBufferLevel);

                Toast.makeText(getActivity(), "Trying to connect server...", Toast.LENGTH_SHORT).show();
            }

            if (MainActivity.mbServerInfo) {

                // The library's current channel replaces the stored one. A negative value clears
                // both texts instead of showing "Channel 0".
                MainActivity.currentChannel = MainActivity.mLibWadc.getCurrentChannelNumber();
                if (MainActivity.currentChannel >= 0) {
                    MainActivity.mLibWadc.setChannel(MainActivity.currentChannel + 3);
                    MainActivity.mLibWadc.setChannel(MainActivity.currentChannel);
                    // Labels are one-based: index 0 shows as "Channel 1", index 9 as "Channel 10".
                    channelNumber.setText("Channel " + (MainActivity.currentChannel + 1));
                    channelName.setText(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
                    System.out.println("channel name" + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel) + " Channel Number : " + MainActivity.currentChannel);
                } else {
                    channelNumber.setText("");
                    channelName.setText("");
                }
                if (showMsg)
                    Toast.makeText(getActivity(), "The channels are refreshed.", Toast.LENGTH_SHORT).show();
            } else {
                channelNumber.setText("");
                channelName.setText("");

                if (showMsg)
                    Toast.makeText(getActivity(), "The server is not connected.", Toast.LENGTH_LONG).show();
            }
            // Checks run top down: more than 20 gives the 40 list, 16 to 20 the default list, 9 to
            // 15 the ten-channel list, and exactly 4 or 8 their own lists. Counts from 0 to 3 and
            // 5 to 7 match nothing and leave the list and adapter unchanged. For example, 10
            // channels call prepareList10Channels and 8 reach the last branch.
            int count = MainActivity.mLibWadc.getTotalChannelCount();
            Log.d("Count number", count + "");
            if (count > 20) {
                MainActivity.prepareList40();
                MainActivity.mAdapter.notifyDataSetChanged();
            } else if (count > 15) {
                MainActivity.prepareList();
                MainActivity.mAdapter.notifyDataSetChanged();
            } else if (count > 8) {
                MainActivity.prepareList10Channels();
                MainActivity.mAdapter.notifyDataSetChanged();
            } else if (count == 4) {
                MainActivity.prepareList4Channels();
                MainActivity.mAdapter.notifyDataSetChanged();
            } else if (count == 8) {
                MainActivity.prepareList8Channels();
                MainActivity.mAdapter.notifyDataSetChanged();
            }
        } else {
            Log.d("refresh function", "channelname or channel number of server name is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.refresh_fragment, container, false);

        channelNumberTextView = (TextView) view.findViewById(R.id.channelNumberTextView);
        channelNameTextView = (TextView) view.findViewById(R.id.channelNameTextView);
        // A marquee-ellipsized TextView scrolls only while it is selected, so the channel name is
        // selected here.
        channelNameTextView.setSelected(true);
        serverNameTextView = (TextView) view.findViewById(R.id.serverNameTextView);
        serverNameTextView.setText(MainActivity.mLibWadc.getServerName());
        rlRecordFunctionality = (RelativeLayout) view.findViewById(R.id.rl_record_functionality);
        // -1 means no channel yet, and the number label keeps its layout text. This label has two
        // leading spaces, unlike the "Channel n" form set elsewhere.
        if (MainActivity.currentChannel != -1) {
            channelNumberTextView.setText("  Channel " + (MainActivity.currentChannel + 1));
        }
        // Any exception from the name lookup or the line reading is logged. The view is still
        // returned with all listeners attached.
        try {
            System.out.print("channel name before " + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel) + " " + MainActivity.currentChannel);

            if (MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel) != null) {
                Log.e(TAG, "onCreateView: in if");

                // Show the first two lines of the channel name joined by " : "
                BufferedReader br2 = new BufferedReader(new StringReader(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel)));
                // For example, "News\n  Local " becomes "News : Local". A single-line name is
                // shown trimmed, and lines after the second are dropped.
                String first = br2.readLine();
                String second = br2.readLine();
                if (first != null)
                    first = first.trim();
                if (second != null)
                    second = second.trim();
                if (second != null)
                    first = first + " : " + second;
                System.out.print("channel name" + first);
                channelNameTextView.setText(first);
            }
            Log.e(TAG, "onCreateView: out of if");

        } catch (Exception e) {
            Log.e(TAG, "onCreateView: " + e);
            e.printStackTrace();
        }

        // Runs the refresh with showMsg true, so the user gets a toast with the result.
        view.findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFunction(channelNumberTextView, channelNameTextView, serverNameTextView, true);
            }
        });


        // Steps up one channel and wraps from the last index to 0. The history entry is written
        // before the channel changes, so it stores the server and channel shown at the moment of
        // leaving.
        view.findViewById(R.id.btnNextChannel).setOnClickListener(new View.OnClickListener() {

                                                                      @Override
                                                                      public void onClick(View v) {

                                                                          System.out.println("next button");

                                                                          if (MainActivity.mLibWadc.foundServer()) {
                                                                              rlRecordFunctionality.setVisibility(View.VISIBLE);
                                                                              Date date = new Date();
                                                                              System.out.println(new Timestamp(date.getTime()));

                                                                              // Formats the month and day with two digits and the
                                                                              // year with four, then a 12-hour time with seconds
                                                                              // and an AM/PM marker, in the default locale and
                                                                              // time zone.
                                                                              SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                                                                              Date date2 = new Date();
                                                                              String sqlDate = dateFormat.format(date2);
                                                                              System.out.println(sqlDate);
                                                                              history.updateUserHistory(db, "" + serverNameTextView.getText(), "" + channelNameTextView.getText(), sqlDate);
                                                                              MainActivity.mbServerInfo = true;
                                                                              // The index is re-read from the library, so the step
                                                                              // starts from the channel the library reports, not
                                                                              // from the stored value.
                                                                              MainActivity.currentChannel = MainActivity.mLibWadc.getCurrentChannelNumber();
                                                                              int totalCount = MainActivity.mLibWadc.getTotalChannelCount();
                                                                              // The last index is the count minus one. Below it,
                                                                              // setnextChannel(0) runs with nextFlag unchanged;
                                                                              // when that flag is false the method ignores its
                                                                              // argument and adds one. At the last index nextFlag
                                                                              // is set, so the call jumps to 0. With 20 channels,
                                                                              // index 5 goes to 6 ("Channel 7") and index 19 goes
                                                                              // to 0 ("Channel 1").
                                                                              if (totalCount == 40) {
                                                                                  if (MainActivity.currentChannel < 39)
                                                                                      setnextChannel(0);
                                                                                  else {
                                                                                      MainActivity.nextFlag = true;
                                                                                      // With 40 channels the wrap goes through
                                                                                      // MainActivity.setnextChannel, which is given the
                                                                                      // activity, instead of this class's method.
                                                                                      MainActivity.setnextChannel(0, getActivity());
                                                                                  }
                                                                              } else if (totalCount == 20) {
                                                                                  if (MainActivity.currentChannel < 19)
                                                                                      setnextChannel(0);
                                                                                  else {
                                                                                      MainActivity.nextFlag = true;
                                                                                      setnextChannel(0);
                                                                                  }
                                                                              } else if (totalCount == 10) {
                                                                                  if (MainActivity.currentChannel < 9)
                                                                                      setnextChannel(0);
                                                                                  else {
                                                                                      MainActivity.nextFlag = true;
                                                                                      setnextChannel(0);
                                                                                  }
                                                                              } else if (totalCount == 8) {
                                                                                  if (MainActivity.currentChannel < 7)
                                                                                      setnextChannel(0);
                                                                                  else {
                                                                                      MainActivity.nextFlag = true;
                                                                                      setnextChannel(0);
                                                                                  }
                                                                              } else {
                                                                                  // Any count other than 40, 20, 10 or 8 is handled as
                                                                                  // four channels, so index 3 counts as the last one.
                                                                                  // With 15 channels, for example, index 3 sets
                                                                                  // nextFlag and wraps to 0.
                                                                                  if (MainActivity.currentChannel < 3)
                                                                                      setnextChannel(0);
                                                                                  else {
                                                                                      MainActivity.nextFlag = true;
                                                                                      setnextChannel(0);
                                                                                  }
                                                                              }
                                                                          } else {
                                                                              // Without a server the record controls are hidden
                                                                              // and the labels cleared or replaced, and no history
                                                                              // entry is written.
                                                                              rlRecordFunctionality.setVisibility(View.GONE);

                                                                              MainActivity.mbServerInfo = false;

                                                                              channelNumberTextView.setText("");
                                                                              channelNameTextView.setText("");
                                                                              serverNameTextView.setText("Server is not connected");

                                                                          }

                                                                      }
                                                                  }

        );

        // Mirrors the next button: steps down one channel and wraps from 0 to the last index,
        // again writing the channel being left to the history first.
        view.findViewById(R.id.btnPreviousChannel).setOnClickListener(new View.OnClickListener() {

                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              if (MainActivity.mLibWadc.foundServer()) {
                                                                                  rlRecordFunctionality.setVisibility(View.VISIBLE);
                                                                                  Date date = new Date();
                                                                                  System.out.println(new Timestamp(date.getTime()));

                                                                                  SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                                                                                  Date date2 = new Date();
                                                                                  String sqlDate = dateFormat.format(date2);
                                                                                  System.out.println(sqlDate);
                                                                                  history.updateUserHistory(db, "" + serverNameTextView.getText(), "" + channelNameTextView.getText(), sqlDate);
                                                                                  MainActivity.mbServerInfo = true;
                                                                                  MainActivity.currentChannel = MainActivity.mLibWadc.getCurrentChannelNumber();
                                                                                  int count = MainActivity.mLibWadc.getTotalChannelCount();
                                                                                  Log.d("Count", count + "");

                                                                                  // At index 0 or below, setPrevChannel gets the last
                                                                                  // index and jumps there, provided prevFlag is false.
                                                                                  // Otherwise prevFlag is set and the argument 0 is
                                                                                  // ignored in favour of the current index minus one.
                                                                                  // With 10 channels, index 0 goes to 9 ("Channel 10")
                                                                                  // and index 4 goes to 3.
                                                                                  if (count == 40) {
                                                                                      if (MainActivity.currentChannel <= 0)
                                                                                          setPrevChannel(39);
                                                                                      else {
                                                                                          MainActivity.prevFlag = true;
                                                                                          setPrevChannel(0);
                                                                                      }
                                                                                  } else if (count == 20) {
                                                                                      if (MainActivity.currentChannel <= 0)
                                                                                          setPrevChannel(19);
                                                                                      else {
                                                                                          MainActivity.prevFlag = true;
                                                                                          setPrevChannel(0);
                                                                                      }
                                                                                  } else if (count == 10) {
                                                                                      if (MainActivity.currentChannel <= 0)
                                                                                          setPrevChannel(9);
                                                                                      else {
                                                                                          MainActivity.prevFlag = true;
                                                                                          setPrevChannel(0);
                                                                                      }
                                                                                  } else if (count == 8) {
                                                                                      if (MainActivity.currentChannel <= 0)
                                                                                          setPrevChannel(7);
                                                                                      else {
                                                                                          MainActivity.prevFlag = true;
                                                                                          setPrevChannel(0);
                                                                                      }
                                                                                  } else {
                                                                                      // The same four-channel fallback as the next button:
                                                                                      // for any other count, index 0 wraps to 3.
                                                                                      if (MainActivity.currentChannel <= 0)

                                                                                          setPrevChannel(3);
                                                                                      else {
                                                                                          MainActivity.prevFlag = true;
                                                                                          setPrevChannel(0);
                                                                                      }
                                                                                  }
                                                                              } else {
                                                                                  rlRecordFunctionality.setVisibility(View.GONE);
                                                                                  MainActivity.mbServerInfo = false;

                                                                                  channelNumberTextView.setText("");
                                                                                  channelNameTextView.setText("");
                                                                                  serverNameTextView.setText("Server is not connected");
                                                                              }

                                                                          }
                                                                      }

        );
        return view;
    }

    /**
     * Moves to the next channel and refreshes all three labels from the library. When nextFlag is
     * true it is cleared and the channel becomes i; otherwise i is ignored and the index goes up
     * by one. No bound is checked here, since the callers decide when to set the flag.
     */
    private void setnextChannel(int i) {
        channelNumberTextView = (TextView) view.findViewById(R.id.channelNumberTextView);
        channelNameTextView = (TextView) view.findViewById(R.id.channelNameTextView);
        serverNameTextView = (TextView) view.findViewById(R.id.serverNameTextView);
        if (MainActivity.nextFlag == true) {
            MainActivity.nextFlag = false;
            // The library is switched first and currentChannel updated next, so the labels below
            // read the new index.
            MainActivity.mLibWadc.setChannel(i);
            MainActivity.currentChannel = i;

            serverNameTextView.setText(MainActivity.mLibWadc.getServerName());
            channelNumberTextView.setText("Channel " + (MainActivity.currentChannel + 1));
            System.out.println("channel name" + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
            channelNameTextView.setText(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
        } else {
            MainActivity.mLibWadc.setChannel(MainActivity.currentChannel + 1);
            MainActivity.currentChannel = MainActivity.currentChannel + 1;

            serverNameTextView.setText(MainActivity.mLibWadc.getServerName());
            channelNumberTextView.setText("Channel " + (MainActivity.currentChannel + 1));
            System.out.println("channel name" + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
            channelNameTextView.setText(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
        }

    }

    /**
     * Mirrors setnextChannel with the flag's meaning reversed. prevFlag false means jump to i;
     * prevFlag true means clear it and step down one. The flag must therefore be false when a wrap
     * to the last index is wanted, or the call becomes a decrement.
     */
    private void setPrevChannel(int i) {
        channelNumberTextView = (TextView) view.findViewById(R.id.channelNumberTextView);
        channelNameTextView = (TextView) view.findViewById(R.id.channelNameTextView);
        serverNameTextView = (TextView) view.findViewById(R.id.serverNameTextView);
        if (MainActivity.prevFlag == false) {
            MainActivity.mLibWadc.setChannel(i);
            MainActivity.currentChannel = i;
            serverNameTextView.setText(MainActivity.mLibWadc.getServerName());
            channelNumberTextView.setText("Channel " + (MainActivity.currentChannel + 1));
            System.out.println("Channel Name" + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel) + " Channel Number : " + MainActivity.currentChannel);
            channelNameTextView.setText(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
        } else {
            MainActivity.prevFlag = false;
            MainActivity.mLibWadc.setChannel(MainActivity.currentChannel - 1);
            MainActivity.currentChannel = MainActivity.currentChannel - 1;

            serverNameTextView.setText(MainActivity.mLibWadc.getServerName());
            channelNumberTextView.setText("Channel " + (MainActivity.currentChannel + 1));
            System.out.println("channel name" + MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel) + " Channel Number : " + MainActivity.currentChannel);
            channelNameTextView.setText(MainActivity.mLibWadc.getChannelName(MainActivity.currentChannel));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated: ");

        // Wi-Fi is switched on each time this runs, through the WifiManager of the application
        // context.
        WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);

        // A new instance is made on each call, and the record listener below uses it.
        mLibWadc = new LibWadc();

        btnRecord = (ImageView) getView().findViewById(R.id.btnRecord);
        recordStatus = (TextView) getView().findViewById(R.id.recordStatus);

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even starts recording and shows the stop icon; odd stops it, restores the record
                // icon and opens the rename dialog through stopRecording. The first tap (0)
                // starts, the second (1) stops and the third (2) starts again.
                if (record_count % 2 == 0) {
                    btnRecord.setBackgroundResource(R.drawable.stop_recording);
                    Toast.makeText(getActivity(), "Recording started..", Toast.LENGTH_SHORT).show();
                    recordStatus.setText("Stop");
                    startRecording();
                    record_count++;
                } else if (record_count % 2 == 1) {
                    btnRecord.setBackgroundResource(R.drawable.capture_vid_btn);
                    Toast.makeText(getActivity(), "Recording stopped..", Toast.LENGTH_SHORT).show();
                    recordStatus.setText("Record");
                    stopRecording();
                    record_count++;
                }
            }
        });

    }


    /**
     * The application context is passed, not the activity.
     */
    private void startRecording() {
        mLibWadc.startRecord(getActivity().getApplicationContext());
    }


    /**
     * Stops recording, then offers a dialog to rename the newest entry in the Music/cinet-audio
     * folder of external storage. setCancelable(false) means back presses and outside touches
     * don't close it; only OK or Cancel do.
     */
    private void stopRecording() {

        mLibWadc.stopRecord();
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.userInput);
        // The newest file by modification time is taken to be the recording just stopped; its name
        // is pre-filled as the default. With no file there is nothing to rename.
        File newest = getTheNewestFile(Environment.getExternalStorageDirectory().getPath() + "/Music/cinet-audio");
        // If the folder is missing, unreadable or empty, the method returns before the dialog is
        // built, so no prompt appears although recording has stopped.
        if (newest == null)
            return;
        String new_file_name = newest.getName();
        Log.d("df_filename", new_file_name);
        userInput.setText(new_file_name);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                newfilename = userInput.getText().toString();

                String old_path="";

                String orig_directory = Environment.getExternalStorageDirectory().getPath() + "/Music/cinet-audio";
                // The newest entry is looked up again when OK is pressed, so if another file was
                // written while the dialog was open, that file is the one renamed.
                File newest = getTheNewestFile(orig_directory);
                if (newest == null)
                    return;
                old_path = newest.toString();

                Log.d("Returned file name", old_path);

                File directory, from, to;
                directory = new File(orig_directory);
                from = new File(old_path);
                Log.d("File from", from.toString());

                // ".aac" is appended unless the typed name already contains ".aac" anywhere,
                // ignoring case. "talk" becomes "talk.aac", "Talk.AAC" stays as typed, and so does
                // "a.aac.old". The target path is built relative to the same folder.
                if (userInput.getText().toString().toLowerCase().contains(".aac"))
                    to = new File(directory, userInput.getText().toString());
                else
                    to = new File(directory, userInput.getText().toString() + ".aac");

                Log.d("File to", to.toString());
                Log.d("New file name", userInput.getText().toString());
                from.renameTo(to);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes the dialog and leaves the recording under its existing name.
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Returns the entry in the directory with the latest lastModified value, or null when the
     * directory is empty or can't be listed. On equal times the earlier entry in the listing wins,
     * because only a strictly newer time replaces it. Subdirectories are compared like files.
     */
    public File getTheNewestFile(String filePath) {

        File theNewestFile = null;
        File dir = new File(filePath);
        // listFiles returns null when the path is not a directory or can't be read; the check
        // below treats that like an empty folder.
        File[] files = dir.listFiles();

        if (files != null && files.length > 0) {
            theNewestFile = files[0];
            for (int i = 1; i < files.length; i++) {
                // A strict comparison, so ties keep the earlier entry. With times 5, 9, 9 and 3,
                // the second entry is returned.
                if (theNewestFile.lastModified() < files[i].lastModified()) {
                    theNewestFile = files[i];
                }
            }
        }
        return theNewestFile;
    }

}
