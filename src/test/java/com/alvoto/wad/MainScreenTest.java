/*
 * Robolectric tests of MainActivity and the screens it opens. They cover the channel grid, tuning,
 * next and previous, recording and renaming, the recordings list, volume, help pages, themes, ads
 * and exit on back. Each test starts after TestSupport.standIn() with the offline flag cleared. It
 * also stores a new user who is registered and has accepted terms, as the launch tests show that
 * such a user reaches MainActivity. TestSupport.connect takes the server name and a
 * semicolon-separated channel list, which tests then expect in the grid and in
 * MainActivity.mLibWadc.
 */
package com.alvoto.wad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cinet.libwadc.LibWadc;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Four channels. A bar splits a name into two parts: the grid shows them on two lines, and the
     * channel name view joins them with " : ".
     */
    private static final String CHANNELS = "Jazz|Smooth;Rock|Live;News;Talk";
    private String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.standIn();
        value.registeredOffline = 0;
        // A fresh email per test means history lookups by email see only this test's records.
        email = TestSupport.uniqueEmail();
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addUser("Ann", email, "Female", 1990, "address", "id", 1, 1, 1);
    }

    private MainActivity main() {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The view passed is null, so only the position chooses the channel.
     */
    private static void pick(MainActivity main, int position) {
        ((GridView) main.findViewById(R.id.grvSinger)).performItemClick(null, position, 0);
    }

    /** "C1;C2;...;Cn": n channel names for the device stand-in. */
    private static String channels(int n) {
        // Example: channels(3) builds "C1", then appends ";C2" and ";C3", giving "C1;C2;C3".
        StringBuilder names = new StringBuilder("C1");
        for (int i = 2; i <= n; i++)
            names.append(";C").append(i);
        return names.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The folder must exist, since listFiles returns null for a missing one.
     */
    private static void clear(File dir) {
        for (File file : dir.listFiles())
            file.delete();
        dir.delete();
    }

    /** Records twice, the folder gone once before OK and once before the stop: nothing to rename. */
    private static void recordWithTheFolderGone(View record) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/cinet-audio");
        record.performClick();
        record.performClick();
        // This is the dialog from the first stop. The final assertSame shows the second stop, with
        // its file already deleted, opened no new rename dialog.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // Deleted between the stop and OK, so OK finds no file to rename.
        clear(dir);
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        record.performClick();
        clear(dir);
        record.performClick();
        assertSame(rename, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void autoRefreshConnectsAndShowsTheServer() throws Exception {
        // No TestSupport.connect here. Setting wad.server and wad.channels gives the name and
        // channels that the refresh must later show.
        new LibWadc().destroy();
        System.setProperty("wad.server", "Lounge");
        System.setProperty("wad.channels", CHANNELS);
        // With the offline flag at 1, the activity must show the "No Internet access" dialog and
        // add the fragment tagged refresh.
        value.registeredOffline = 1;
        MainActivity main = main();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertTrue(shadowOf(offline).getMessage().toString().startsWith("No Internet access"));
        assertNotNull(main.getFragmentManager().findFragmentByTag("refresh"));
        GridView grid = main.findViewById(R.id.grvSinger);

        // Waits 8.5 s, then runs the main looper's pending work, by which time the refresh must
        // have filled the grid.
        Thread.sleep(8500);
        idle();
        assertEquals("Lounge", text(main, R.id.serverNameTextView));
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is the second channel: its label counts from 1, and its two name parts sit on
        // separate lines.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Channel 2", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Rock\nLive", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void refreshRebuildsTheGridByChannelCount() {
        TestSupport.connect("Lounge", CHANNELS);
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.grvSinger);
        // Each pair is a channel count and the grid item count expected after a refresh. The two
        // differ, for example 5 channels give 10 items and 30 give 40.
        int[][] countToGrid = {{4, 4}, {8, 8}, {12, 10}, {5, 10}, {18, 20}, {30, 40}};
        for (int[] c : countToGrid) {
            TestSupport.connect("Lounge", channels(c[0]));
            main.findViewById(R.id.btnRefresh).performClick();
            assertEquals("count " + c[0], c[1], grid.getAdapter().getCount());
        }
        // Only the last refresh's toast is checked, and the server name must survive every
        // refresh.
        assertEquals("The channels are refreshed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Lounge", text(main, R.id.serverNameTextView));
    }

    @Test
    public void pickingAChannelTunesIt() {
        new LibWadc().destroy();
        // Without wad.server no server is found, so picking a channel only shows "Server is not
        // connected".
        System.clearProperty("wad.server");
        MainActivity main = main();
        pick(main, 0);
        assertEquals("Server is not connected", text(main, R.id.serverNameTextView));

        TestSupport.connect("Lounge", CHANNELS);
        pick(main, 0);
        // The library numbers channels from 0, and the screen from 1.
        assertEquals(0, MainActivity.mLibWadc.getCurrentChannelNumber());
        assertEquals("Channel 1", text(main, R.id.channelNumberTextView));
        assertEquals("Jazz : Smooth", text(main, R.id.channelNameTextView));
        // Tuning a channel must show the recording controls.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_record_functionality).getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAndPostHistory() throws Exception {
        TestSupport.connect("Lounge", CHANNELS);
        MainActivity main = main();
        // Position 3 is the last of four channels. Next wraps to 0, previous wraps back to 3, and
        // a second previous gives 2.
        pick(main, 3);
        main.findViewById(R.id.btnNextChannel).performClick();
        assertEquals(0, MainActivity.mLibWadc.getCurrentChannelNumber());
        assertEquals("Channel 1", text(main, R.id.channelNumberTextView));
        main.findViewById(R.id.btnPreviousChannel).performClick();
        assertEquals(3, MainActivity.mLibWadc.getCurrentChannelNumber());
        assertEquals("Talk", text(main, R.id.channelNameTextView));
        main.findViewById(R.id.btnPreviousChannel).performClick();
        assertEquals(2, MainActivity.mLibWadc.getCurrentChannelNumber());

        // The history for this email, asked for 3 records, must report that count and hold the
        // server name, the channel Talk and a time stamp.
        String history = TestSupport.history(email, 3);
        assertTrue(history, history.contains("3 records"));
        assertTrue(history, history.contains("\"servername\":\"Lounge\""));
        assertTrue(history, history.contains("\"channelName\":\"Talk\""));
        assertTrue(history, history.contains("\"timeStamp\":\""));
    }

    @Test
    public void fortyChannelListWrapsThroughMainActivity() throws Exception {
        // Forty channels, refreshed so the grid holds all of them, then the last one picked. Next
        // must wrap to the first, with two records in the history.
        TestSupport.connect("Lounge", channels(40));
        MainActivity main = main();
        main.findViewById(R.id.btnRefresh).performClick();
        pick(main, 39);
        main.findViewById(R.id.btnNextChannel).performClick();
        assertEquals(0, MainActivity.mLibWadc.getCurrentChannelNumber());
        assertEquals("Channel 1", text(main, R.id.channelNumberTextView));
        String history = TestSupport.history(email, 2);
        assertTrue(history, history.contains("2 records"));
    }

    @Test
    public void recordingIsRenamedToTheTypedName() {
        TestSupport.connect("Lounge", CHANNELS);
        MainActivity main = main();
        pick(main, 0);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/cinet-audio");
        View record = main.findViewById(R.id.btnRecord);
        // The first click starts recording: the label turns to Stop and one file appears in the
        // folder.
        record.performClick();
        assertEquals("Stop", text(main, R.id.recordStatus));
        assertEquals(1, dir.list().length);
        record.performClick();
        assertEquals("Record", text(main, R.id.recordStatus));

        // Stopping opens a rename dialog whose field is filled with the recording's current file
        // name.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.userInput);
        assertEquals(dir.list()[0], name.getText().toString());
        name.setText("talk");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work before the folder is read.
        idle();
        assertEquals("talk.aac", dir.list()[0]);
        // After the folder is deleted mid-flow, the label must still end on Record.
        recordWithTheFolderGone(record);
        assertEquals("Record", text(main, R.id.recordStatus));
    }

    @Test
    public void recordingsListsTheRecordingFolder() throws Exception {
        MainActivity main = main();
        TestSupport.clickText(main, "Recordings");
        // The intent started by the Recordings entry is reused so the list is built as the app
        // would open it. No files are there yet, so the count is 0.
        Intent list = TestSupport.nextStarted(0);
        assertEquals(0, Robolectric.buildActivity(ListRecording.class, list).setup().get().getListAdapter().getCount());

        File dir = new File(Environment.getExternalStorageDirectory(), "Music/cinet-audio");
        dir.mkdirs();
        // Files are created with b first, yet a.aac must come first because the names are sorted.
        new File(dir, "b.aac").createNewFile();
        new File(dir, "a.aac").createNewFile();
        ListRecording recordings = Robolectric.buildActivity(ListRecording.class, list).setup().get();
        assertEquals(2, recordings.getListAdapter().getCount());
        assertEquals("a.aac", recordings.getListAdapter().getItem(0));
    }

    @Test
    public void volumeBarAndMusicVolumeFollowEachOther() {
        MainActivity main = main();
        SeekBar bar = main.findViewById(R.id.volumeSeekBar);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Progress 50 of 100 sets half the stream's maximum, rounded. With a maximum of 15 that
        // gives 8.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals(Math.round(max * 0.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A change made outside the bar must reach it within one second of main-looper time: the
        // maximum level shows as progress 100.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void menuOpensTheBundledHelpPages() throws Exception {
        MainActivity main = main();
        // Menu items and bundled pages are paired by index.
        int[] items = {R.id.action_contact, R.id.action_help, R.id.action_privacy_policy, R.id.action_tnc};
        String[] pages = {"contact_us.html", "help.html", "privacy_policy.html", "tnc.html"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class, TestSupport.nextStarted(0)).setup().get();
            WebView page = help.findViewById(R.id.webview_details);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
            // Opening the asset throws if the page isn't bundled.
            help.getAssets().open(pages[i]).close();
        }
    }

    @Test
    public void themeChosenInSettingsPaintsTheMainScreen() throws Exception {
        MainActivity main = main();
        // With no theme chosen, index 0 applies, which this test expects to be theme_light.
        int light = main.getResources().getColor(R.color.theme_light);
        assertEquals(light, ((ColorDrawable) main.findViewById(R.id.vTop).getBackground()).getColor());
        main.findViewById(R.id.tabSetting).performClick();
        Settings settings = Robolectric.buildActivity(Settings.class, TestSupport.nextStarted(0)).setup().get();
        assertEquals("Settings", settings.getActionBar().getTitle());
        // a tap on the header beside the theme button is no settings row
        ListView list = settings.findViewById(R.id.list);
        long now = SystemClock.uptimeMillis();
        // A tap at (2, 2), near the list's top-left corner, with the up 50 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing must start from that tap.
        assertNull(TestSupport.nextStarted(0));
        settings.findViewById(R.id.btnTheme).performClick();
        Themes themes = Robolectric.buildActivity(Themes.class, TestSupport.nextStarted(0)).setup().get();
        // Themes stores position 1 and finishes. This test expects that index to paint
        // theme_night.
        themes.getListView().performItemClick(null, 1, 1);
        assertTrue(themes.isFinishing());

        int night = main.getResources().getColor(R.color.theme_night);
        // A new MainActivity reads the stored theme. Both the top bar and the grid must take the
        // night colour.
        MainActivity again = main();
        assertEquals(night, ((ColorDrawable) again.findViewById(R.id.vTop).getBackground()).getColor());
        assertEquals(night, ((ColorDrawable) again.findViewById(R.id.grvSinger).getBackground()).getColor());
    }

    @Test
    public void adOfTheServerIsShownWhileOnline() throws Exception {
        TestSupport.connect("Lounge", CHANNELS);
        // Checks the network with 3000, then polls isOnline for up to 5 s in 100 ms steps.
        MainActivity.isNetworkAvailable(new Handler(Looper.getMainLooper()), 3000);
        for (int i = 0; i < 50 && !MainActivity.isOnline; i++)
            Thread.sleep(100);
        main();
        // the ad is fetched in the background, then shown on the main thread
        for (int i = 0; i < 50 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            idle();
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        WebView page = ad.findViewById(R.id.advertise);
        // The dialog must load the ad path that the Lounge list page names, under the ad host.
        assertEquals("http://ads.example/ads/Lounge/welcome.html", shadowOf(page).getLastLoadedUrl());
        ad.findViewById(R.id.dismiss).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void secondBackWithinFourSecondsExits() {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows a toast. The second, sent at once and so within four seconds,
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void channelFragmentShowsThePickedChannel() {
        TestSupport.connect("Lounge", CHANNELS);
        MainActivity main = main();
        pick(main, 2);
        // Added after position 2 was picked, the fragment must show channel 3, News. Its own
        // record button must follow the same rename rules.
        ChannelFragment details = new ChannelFragment();
        main.getFragmentManager().beginTransaction().add(R.id.main, details).commitNow();
        assertEquals("Channel 3", ((TextView) details.getView().findViewById(R.id.channelNumber)).getText().toString());
        assertEquals("News", ((TextView) details.getView().findViewById(R.id.channelName)).getText().toString());
        recordWithTheFolderGone(details.getView().findViewById(R.id.btnRecord));
    }
}
