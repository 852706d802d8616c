/*
 * Robolectric tests of the parts that react to the device. The first checks the phone's call
 * state: MainActivity.mLibWadc must stay connected while a call rings and disconnect once it goes
 * off hook. The second checks that the BackgroundSound service plays until it is destroyed. The
 * third checks that DialogActivity opens without finishing.
 */
package com.alvoto.wad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alvoto.popup.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DevicePartsTest {

    @Test
    public void callGoingOffHookTearsDownTheLibrary() throws Exception {
        TestSupport.standIn();
        TestSupport.connect("Lounge", "Jazz;Rock;News;Talk");
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // The phone-state broadcast is sent, and the main looper idled, before any call state is
        // set, so anything it starts has run first.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing alone leaves the server found. Only going off hook, after another idle, must
        // lose it.
        assertTrue(MainActivity.mLibWadc.foundServer());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.mLibWadc.foundServer());
    }

    @Test
    public void backgroundSoundPlaysUntilDestroyed() {
        // Every data source reports a length of 500 ms and no preparation delay, so the player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ServiceController<BackgroundSound> service = Robolectric.buildService(BackgroundSound.class).create().startCommand(0, 1);
        MediaPlayer player = service.get().mediaPlayer;
        assertTrue(player.isPlaying());
        service.destroy();
        // END is the state after release, so destroying the service must release its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void dialogScreenOpens() {
        // Passes only if the screen doesn't finish itself during setup.
        assertFalse(Robolectric.buildActivity(DialogActivity.class).setup().get().isFinishing());
    }
}
