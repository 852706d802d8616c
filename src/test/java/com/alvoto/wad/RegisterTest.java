/*
 * Tests the way from LoginActivity through RegisterActivity and the terms screen. They cover form
 * checks before any request, storing a new user, accepting terms, refusing an email the server
 * already has, and keeping a user who couldn't be sent. setUp clears value.registeredOffline.
 * tearDown restores HelpStatic.server, which one test points at an unreachable port. Checks read
 * the user's state from DatabaseHandler: loginOnMobile, usrRegOnServer and acceptedTerms.
 */
package com.alvoto.wad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.alvoto.HelpStatic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final String server = HelpStatic.server;
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        TestSupport.standIn();
        value.registeredOffline = 0;
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HelpStatic.server = server;
    }

    /**
     * Fills only the name and email fields, then calls register directly with a null view instead
     * of clicking.
     */
    private RegisterActivity register(String name, String email) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fullname)).setText(name);
        ((EditText) activity.findViewById(R.id.useremailid)).setText(email);
        activity.register(null);
        return activity;
    }

    @Test
    public void loginLeadsToRegister() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.clickText(login, "Register");
        assertEquals(RegisterActivity.class.getName(), TestSupport.startedClass(0));
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() throws Exception {
        // The checks run in order: an empty name first, then an empty email, then a malformed one.
        // Each is reported by toast.
        register("", "a@b.cc");
        assertEquals("Enter your Name", ShadowToast.getTextOfLatestToast());
        register("Ann", "");
        assertEquals("Enter email id", ShadowToast.getTextOfLatestToast());
        RegisterActivity activity = register("Ann", "ann@example");
        assertEquals("Enter valid email id", ShadowToast.getTextOfLatestToast());
        // After a refused form nothing is started and no user is stored.
        assertNull(TestSupport.nextStarted(0));
        assertFalse(db.loginOnMobile());

        Spinner years = activity.findViewById(R.id.birthyearvalue);
        // Birth years run from 1900 to 2015 inclusive: 2015 - 1900 + 1 = 116 entries.
        assertEquals(116, years.getCount());
        assertEquals("1900", years.getItemAtPosition(0));
        assertEquals("2015", years.getItemAtPosition(115));
        activity.back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserIsStoredAndAcceptsTerms() throws Exception {
        // Example: x@y becomes x@Mail-2.y. A capital letter and a dash in the domain must still
        // pass the email check.
        String email = TestSupport.uniqueEmail().replace("@", "@Mail-2.");
        register("Ann", email);
        // A successful registration stores the user as registered on the server and logged in on
        // the phone, then opens terms.
        assertTrue(db.usrRegOnServer());
        assertTrue(db.loginOnMobile());
        assertEquals(terms.class.getName(), TestSupport.startedClass(0));

        // job 4: the box unchecked keeps the user here; checked, acceptance is stored and sent
        terms screen = Robolectric.buildActivity(terms.class).setup().get();
        Button accept = screen.findViewById(R.id.popupbutton);
        // With the box unchecked, accept only shows a toast and starts nothing.
        accept.performClick();
        assertEquals("If you like to use this app, Please accept terms and conditions", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(0));
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        // With the box checked, acceptance is stored locally, the server's confirmation is shown
        // and MainActivity opens.
        accept.performClick();
        assertEquals("Your acceptance of terms and conditions has been updated in server", ShadowToast.getTextOfLatestToast());
        assertTrue(db.acceptedTerms());
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(0));
    }

    @Test
    public void termsUnknownToServerStillOpenMain() throws Exception {
        // A user the server doesn't know as registered. Accepting terms still stores acceptance
        // locally and opens MainActivity, with a toast that the server will be updated later.
        db.addUser("Ann", TestSupport.uniqueEmail(), "Female", 1990, "address", "id", 0, 1, 0);
        terms screen = Robolectric.buildActivity(terms.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        screen.findViewById(R.id.popupbutton).performClick();
        assertEquals("Couldn't communicate to server as of now will update later", ShadowToast.getTextOfLatestToast());
        assertTrue(db.acceptedTerms());
        assertEquals(MainActivity.class.getName(), TestSupport.startedClass(0));
    }

    @Test
    public void duplicateEmailIsRefusedAndNothingStored() throws Exception {
        String email = TestSupport.uniqueEmail();
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("email", email));
        // Posts the email alone to the registration address first, so the server already holds it
        // when the form is sent.
        JSONParser.makeHttpRequest(HelpStatic.server + "/userregestration.php", "POST", form);
        register("Ann", email);
        // The server's duplicate reply shows as a toast, and nothing is stored or started.
        assertEquals("Eamild being used is already registered with our database", ShadowToast.getTextOfLatestToast());
        assertFalse(db.loginOnMobile());
        assertNull(TestSupport.nextStarted(0));
    }

    @Test
    public void unreachableServerKeepsUserAsNotRegistered() throws Exception {
        // Nothing is expected to listen on localhost port 1. The user is then stored as logged in
        // but not registered, the offline flag turns 1, and terms still opens.
        HelpStatic.server = "http://localhost:1";
        register("Ann", TestSupport.uniqueEmail());
        assertTrue(db.loginOnMobile());
        assertFalse(db.usrRegOnServer());
        assertEquals(1, value.registeredOffline);
        assertEquals(terms.class.getName(), TestSupport.startedClass(0));
    }
}
