package com.alvoto.wad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.cinet.libwadc.LibWadc;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the device, the stand-in web backend and the activities started. */
final class TestSupport {

    /** The installed package carries a signature, as on a phone; SplashScreen logs its hash. */
    static void signApp() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[] {new Signature("0a1b2c3d")};
    }

    /** Gives the WAD server that the device library finds, and connects the library to it. */
    static void connect(String name, String channels) {
        System.setProperty("wad.server", name);
        System.setProperty("wad.channels", channels);
        new LibWadc().init(RuntimeEnvironment.getApplication(), 8);
    }

    static String uniqueEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /** Waits for the stand-in web backend (started by the build) to answer. */
    static void standIn() throws Exception {
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /** The history records that the stand-in keeps for this email, waiting up to 5 s for n of them. */
    static String history(String email, int n) throws Exception {
        URL url = new URL("http://wad-server.example/update_userhistory.php?email="
                + URLEncoder.encode(email, "UTF-8"));
        String history = "";
        for (int i = 0; i < 50 && !history.contains(n + " records"); i++) {
            Thread.sleep(100);
            try (InputStream in = url.openStream()) {
                history = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return history;
    }

    /** Clicks the view of the activity that shows this text. */
    static void clickText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** The next activity started, waiting up to ms for background threads to start one. */
    static Intent nextStarted(long ms) throws Exception {
        for (long waited = 0; ; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null || waited >= ms)
                return intent;
            Thread.sleep(50);
        }
    }

    static String startedClass(long ms) throws Exception {
        Intent intent = nextStarted(ms);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
