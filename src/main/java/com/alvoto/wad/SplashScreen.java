/*
 * Runs the launch screen. It logs the app's signing-key hashes, initialises the Facebook SDK,
 * waits three seconds on a worker thread, and then chooses the next screen on the UI thread.
 * doFinish reads DatabaseHandler state in order: with no mobile login it goes to LoginActivity. If
 * login exists but server registration is pending, a background thread re-posts the stored user
 * row, marks it registered on success and reports terms acceptance. Otherwise acceptedTerms picks
 * MainActivity or terms. An "Exit me" extra finishes the activity before any of this starts.
 */
package com.alvoto.wad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.alvoto.HelpStatic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashScreen extends Activity {
    public static final String EXTRA_MESSAGE = "com.alvoto.wad.MESSAGE";
    private boolean isRunning;
    private SharedPreferences sp_login;
    private static String TAG = "SplashScreen";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private final String USER_REG = HelpStatic.server + "/userregestration.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Base64 of each signature's SHA digest is the key-hash form that Facebook login
                // configuration uses; it is only logged.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.splash);

        Intent intent = getIntent();
        // Another activity can relaunch this one with this extra set to true to close it
        // immediately, before the splash timer is started.
        boolean exit = intent.getBooleanExtra("Exit me", false);
        if (exit) {
            Log.e(TAG, "onCreate: ");
            finish();                      // call finish on second activity
            return;
        }
        // doFinish runs its login and registration checks only while isRunning is true; while it
        // is false, doFinish goes straight to MainActivity.
        this.isRunning = true;
        startSplash();
    }

    private void startSplash() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Even if the sleep is interrupted, the finally block still posts doFinish, so
                    // the splash always moves on.
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doFinish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The method is synchronized, and it clears isRunning on entry so that a second call cannot
     * run the database checks again.
     */
    private synchronized void doFinish() {
        if (isRunning) {
            isRunning = false;

            sp_login = getSharedPreferences("sp_login", MODE_PRIVATE);
            final DatabaseHandler db = new DatabaseHandler(this);

                        // False from loginOnMobile means no local user is logged in, which sends
                        // the user to LoginActivity.
                        boolean loggedIn = db.loginOnMobile();
            Log.e(TAG, "printing loggedIn :" + loggedIn);
            Log.e(TAG, "doFinish: ");
            if (!loggedIn) {
                Log.e(TAG, "printing loggedIn :" + loggedIn);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }

            else {
                boolean registeredOnServer = db.usrRegOnServer();
                Log.e(TAG, "printing registeredOnServer :" + registeredOnServer);

                if (!registeredOnServer) {
                    Log.e(TAG, "printing registeredOnServer :" + db.usrRegOnServer());
                    // registration on the server is still pending: retry it in the background
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                Cursor AllRows = db.usrDetails();
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                                // Only the first row is read, using columns 1 to 6 as name, email,
                                // gender, birth year, address and device ID; column 0 is skipped.
                                if (AllRows.moveToFirst()) {

                                    nameValuePairs.add(new BasicNameValuePair("name", AllRows.getString(1)));
                                    nameValuePairs.add(new BasicNameValuePair("email", AllRows.getString(2)));
                                    nameValuePairs.add(new BasicNameValuePair("gender", AllRows.getString(3)));
                                    nameValuePairs.add(new BasicNameValuePair("birthyear", AllRows.getInt(4) +""));
                                    nameValuePairs.add(new BasicNameValuePair("address", AllRows.getString(5)));
                                    String imei = AllRows.getString(6);
                                    nameValuePairs.add(new BasicNameValuePair("imei", imei));
                }
                Log.e("request!", "starting");

                // With an empty cursor the parameter list is empty. The later getString(2) on that
                // cursor then throws, and the catch block handles navigation.
                JSONObject json = JSONParser.makeHttpRequest(
                        USER_REG, "POST", nameValuePairs);
                //json success tag
                Log.e(TAG, "Login attempt" + json.toString());

                int success = json.getInt(TAG_SUCCESS);
                String message = json.getString(TAG_MESSAGE);
                Log.e(TAG, " success in user check" + message);
                Log.e(TAG, "here regs" + db.usrRegOnServer());
                String usermailid = AllRows.getString(2);
                // The row is marked registered on the server only on success 1, so any other reply
                // leaves it pending and it is retried on the next launch.
                if (success == 1) {
                    db.updateRegOnServer(usermailid, 1);
                    Log.e(TAG, "here regs" + db.usrRegOnServer());
                }
                boolean termsAccepted = db.acceptedTerms();
                        if (termsAccepted) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("email", usermailid));
                    params.add(new BasicNameValuePair("terms", "1"));
                    // The terms reply is only logged; MainActivity opens whatever it says.
                    JSONObject json1 = JSONParser.makeHttpRequest(HelpStatic.server + "/update_termsacceptance.php", "POST", params);
                    Log.e(TAG, "Login attempt" + json1.toString());

                    Intent intent2 = new Intent(SplashScreen.this,
                            MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Intent i = new Intent(SplashScreen.this, terms.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            } catch (Exception e) {
                Log.e(TAG, "run: " + e);
                // On any failure, value.registeredOffline is set to 1 and navigation depends only
                // on the locally stored terms acceptance.
                value.registeredOffline = 1;
                boolean termsAccepted = db.acceptedTerms();
                if (termsAccepted) {
                    Intent intent2 = new Intent(SplashScreen.this,
                            MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Intent i = new Intent(SplashScreen.this, terms.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    };
    thread.start();
}else{
                    // The registration is already on the server, so only terms acceptance decides
                    // between MainActivity and terms, with no network call.
                    boolean termsAccepted = db.acceptedTerms();
                if (termsAccepted) {
                    Intent intent2 = new Intent(SplashScreen.this,
                            MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Intent i = new Intent(SplashScreen.this, terms.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
        } else {
            // Reached when isRunning is false, including a repeat call after the first doFinish
            // cleared it.
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }
}
