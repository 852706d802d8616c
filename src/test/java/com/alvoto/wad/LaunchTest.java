/*
 * Launches SplashScreen and checks which activity it starts next. The choice depends on the user
 * row in DatabaseHandler and on whether the server in HelpStatic.server answers. setUp clears
 * value.registeredOffline so one test's offline flag can't leak into another. tearDown restores
 * the server address, which some tests point at an unreachable port.
 */
package com.alvoto.wad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvoto.HelpStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final String server = HelpStatic.server;
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        TestSupport.signApp();
        TestSupport.standIn();
        value.registeredOffline = 0;
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HelpStatic.server = server;
    }

    /**
     * Sleeps 3 s after setup, then asks TestSupport.startedClass, with 5000, for the class name of
     * the activity started next.
     */
    private String launch() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Thread.sleep(3000);
        return TestSupport.startedClass(5000);
    }

    @Test
    public void freshInstallReachesLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void exitExtraFinishesAtOnce() {
        // With the "Exit me" extra, SplashScreen must be finishing as soon as setup returns.
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("Exit me", true);
        assertTrue(Robolectric.buildActivity(SplashScreen.class, exit).setup().get().isFinishing());
    }

    @Test
    public void registeredUserGoesByTermsFlag() throws Exception {
        // Going by these tests, the seventh addUser argument marks the user as registered on the
        // server and the last one marks terms as accepted. Here the last is 0, so the launch goes
        // to terms.
        db.addUser("Ann", TestSupport.uniqueEmail(), "Female", 1990, "address", "id", 1, 1, 0);
        assertEquals(terms.class.getName(), launch());
        // After a second user with terms accepted, the launch goes straight to MainActivity.
        db.addUser("Ann", TestSupport.uniqueEmail(), "Female", 1990, "address", "id", 1, 1, 1);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void pendingRegistrationIsPostedAgainAndMarked() throws Exception {
        // Registered flag 0 with a reachable server: the launch posts the registration again and
        // marks the row registered, leaving the offline flag at 0.
        db.addUser("Ann", TestSupport.uniqueEmail(), "Female", 1990, "address", "id", 0, 1, 1);
        assertEquals(MainActivity.class.getName(), launch());
        assertTrue(db.usrRegOnServer());
        assertEquals(0, value.registeredOffline);
    }

    @Test
    public void unreachableServerFlagsOfflineAndGoesByTermsFlag() throws Exception {
        // Port 1 on localhost can't be reached. The launch then sets registeredOffline to 1,
        // leaves the row unregistered and still follows the terms flag, 0 here.
        HelpStatic.server = "http://localhost:1";
        db.addUser("Ann", TestSupport.uniqueEmail(), "Female", 1990, "address", "id", 0, 1, 0);
        assertEquals(terms.class.getName(), launch());
        assertEquals(1, value.registeredOffline);
        assertEquals(false, db.usrRegOnServer());
    }
}
