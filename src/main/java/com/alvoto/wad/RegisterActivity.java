/*
 * Collects a name, email, gender and birth year, checks them on the click, and posts them with a
 * device identifier to the registration script on HelpStatic.server. The reply decides what is
 * stored through DatabaseHandler and the user then moves on to terms. If the request throws, the
 * user is still stored locally with a zero server flag. When value.prefillRegistration is 1 the
 * form is first prefilled from the shared value fields. The static getDeviceId helpers pick the first usable
 * identifier from telephony, ANDROID_ID or a build-derived string, and the nested Check task
 * starts Insert when the check script reports no match.
 */
package com.alvoto.wad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.alvoto.HelpStatic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
    private EditText username = null;
    private EditText useremailid = null;
    private RadioButton radio_m, radio_f;
    private Spinner birthyear_spinner = null;
    /**
     * JSON keys read from every server reply; getInt and getString throw JSONException when a key
     * is absent.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private boolean global_success = false;
    /**
     * Used only by the Check task; FBinsert_URL below is used only by Insert.
     */
    private final String fbuser_check_URL = HelpStatic.server + "/fbuser_check.php";
    private final String FBinsert_URL = HelpStatic.server + "/FBinsert.php";
    private static String TAG = "RegisterActivity";
    /**
     * SplashScreen posts the same six fields to the same path when it re-sends a registration that
     * is still pending.
     */
    private final String USER_REG = HelpStatic.server + "/userregestration.php";
    /**
     * Created in onCreate before any click can reach register, which writes the user row through
     * it.
     */
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DatabaseHandler(this);

        getIntent();
        setContentView(R.layout.activity_register);
        username = (EditText) findViewById(R.id.fullname);
        useremailid = (EditText) findViewById(R.id.useremailid);
        radio_m = (RadioButton) findViewById(R.id.gender_radioM);
        radio_f = (RadioButton) findViewById(R.id.gender_radioF);
        birthyear_spinner = (Spinner) findViewById(R.id.birthyearvalue);
        List<String> year = new ArrayList<String>();
        // Builds 116 entries, 1900 through 2015, so a year's spinner index is year minus 1900, and
        // register parses the selected text back to an int.
        for (int i = 1900; i <= 2015; i++) {
            year.add(i + "");
        }
        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(RegisterActivity.this,
                android.R.layout.simple_spinner_item, year);

        year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        birthyear_spinner.setAdapter(year_adapter);
        // Prefill needs value.gender to be exactly "M" or "F" to check a radio button; any other
        // text leaves both unchecked.
        if(value.prefillRegistration==1){
            username.setText(value.name);
            useremailid.setText(value.email);
            if(value.gender.equals("M")){
                radio_m.setChecked(true);
            }else if(value.gender.equals("F")){
                radio_f.setChecked(true);
            }
            // the year list starts at 1900
            birthyear_spinner.setSelection((value.birthyear-1900));
            // Resetting the flag makes the prefill happen once per request. For example, a stored
            // birth year of 1990 selected index 90 just above.
            value.prefillRegistration=0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public void register(View v) {
        boolean invalid = false;
        final String name = username.getText().toString();
        final String email = useremailid.getText().toString();
        // Starts as Male so the request always carries a gender even when neither radio is
        // checked; Female replaces it only when its radio is checked.
        String gender_value = "Male";
        if (radio_m.isChecked()) {
            gender_value = "Male";
        }
        if (radio_f.isChecked()) {
            gender_value = "Female";
        }
        // Parsing cannot fail because every spinner item is a four-digit year built in onCreate.
        final int birthyear = Integer.parseInt(birthyear_spinner.getSelectedItem() + "");


        // Checks stop at the first failure, in this order: empty name, empty email, then the
        // pattern. Each failure shows one toast and blocks the request.
        if (name.equals("")) {
            Toast t = Toast.makeText(getApplicationContext(),
                    "Enter your Name", Toast.LENGTH_SHORT);
            t.show();
            invalid = true;
        } else if (email.equals("")) {
            Toast t = Toast.makeText(getApplicationContext(),
                    "Enter email id", Toast.LENGTH_SHORT);
            t.show();
            invalid = true;
        } else {

            Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.+[a-zA-Z]+");
            Matcher matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                Toast t = Toast.makeText(getApplicationContext(),
                        "Enter valid email id", Toast.LENGTH_SHORT);
                t.show();
                invalid = true;
            }
        }
        System.out.println("invalid " + invalid);
        if (invalid == false) {
            //register the user to the server
            System.out.println("invalid " + invalid);

            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            List nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("name", name));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("gender", gender_value));
            nameValuePairs.add(new BasicNameValuePair("birthyear", birthyear + ""));
            // The address is always the literal text "address"; SplashScreen's retry later
            // re-sends whatever is stored in that database column.
            nameValuePairs.add(new BasicNameValuePair("address", "address"));
            // getDeviceIdUnique starts from an empty string and only assigns non-null candidates,
            // so the imei parameter is never null, though it may be empty.
            String deviceId = getDeviceIdUnique(this);
            nameValuePairs.add(new BasicNameValuePair("imei", deviceId + ""));
            int success_db = 0;

            Log.d("request!", "starting");
            try {
                // A reply without the success or message key, or any other exception from here on,
                // jumps to the catch block and takes the offline path.
                JSONObject json = JSONParser.makeHttpRequest(
                        USER_REG, "POST", nameValuePairs);
                //json success tag
                Log.e(TAG, "register: " + json.toString());
                System.out.println("Login attempt" + json.toString());

                int success = json.getInt(TAG_SUCCESS);
                String message = json.getString(TAG_MESSAGE);
                // On success 1 the row is stored with success_db 1, and terms opens with CLEAR_TOP
                // so the activities above any existing terms instance are removed.
                if (success == 1) {
                    Toast t = Toast.makeText(getApplicationContext(), "You have been sucessfully registered to our datbase", Toast.LENGTH_SHORT);
                    t.show();
                    success_db = 1;
                    db.addUser(name, email, gender_value, birthyear, "address", deviceId, success_db, 1, 0);
                    System.out.println("user abc " + db.usrRegOnServer() + " " + db.loginOnMobile());
                    Intent i = new Intent(RegisterActivity.this, terms.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Only 0 is handled further, with "duplicate mailid" getting its own toast. Any
                // other success value just logs the message and leaves the user on the form with
                // nothing stored.
                if (success == 0) {
                    if (message.equals("duplicate mailid")) {
                        Toast t = Toast.makeText(getApplicationContext(), "Eamild being used is already registered with our database", Toast.LENGTH_SHORT);
                        t.show();
                    } else {
                        Toast t = Toast.makeText(getApplicationContext(), "Some problem occured , can you try once again", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
                System.out.println(" success in user check" + message);

            } catch (Exception ex) {
                // server not reachable: keep the user locally as not registered on the server
                System.out.println("here in exception");

                // This is the same addUser call as the success path, but with 0 where success_db
                // went. SplashScreen re-posts the stored row on a later launch when usrRegOnServer
                // reports false.
                db.addUser(name, email, gender_value, birthyear, "address", deviceId, 0, 1, 0);
                SharedPreferences preference = getSharedPreferences("values", MODE_PRIVATE);
                preference.edit().putBoolean("val", true).apply();
                // Sets the same value.registeredOffline flag that SplashScreen sets when its
                // background retry fails.
                value.registeredOffline = 1;
                Intent k = new Intent(RegisterActivity.this, terms.class);
                k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(k);
            }
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts to FBinsert_URL. On success 1 it toasts and opens LoginActivity with CLEAR_TOP; any
     * other value is only logged. It is started by Check.
     */
    class Insert extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dt1 = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a", Locale.US);
                String datentime = dt1.format(calendar.getTime());

                List nameValuePairs = new ArrayList<NameValuePair>();

                Log.d("request!", "starting");
                JSONObject json = JSONParser.makeHttpRequest(
                        FBinsert_URL, "POST", nameValuePairs);
                //json success tag
                System.out.println("Login attempt" + json.toString());
                int success = json.getInt(TAG_SUCCESS);
                System.out.println(" success" + success);

                if (success == 1) {
                    // A toast must be created on the UI thread, so doInBackground posts it through
                    // runOnUiThread.
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast t = Toast.makeText(getApplicationContext(), "Registration successful. Please try your login.", Toast.LENGTH_SHORT);
                            t.show();
                        }
                    });

                    Intent i;
                    i = new Intent(RegisterActivity.this, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else {

                    System.out.println("Insertion failure");
                }

            } catch (JSONException e) {
                // Only JSONException is caught here, so other exceptions from the request leave
                // doInBackground uncaught.
                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(RegisterActivity.this, result, Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

    /**
     * Posts to fbuser_check_URL. A success of 1 means the name is already taken and produces a
     * toast; any other value chains into Insert.
     */
    class Check extends AsyncTask<String, String, String> {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                List nameValuePairs = new ArrayList<NameValuePair>();

                Log.d("request!", "starting");
                JSONObject json = JSONParser.makeHttpRequest(
                        fbuser_check_URL, "POST", nameValuePairs);
                //json success tag
                System.out.println("Login attempt" + json.toString());
                int success = json.getInt(TAG_SUCCESS);
                System.out.println(" success in user check" + success);


                if (success == 1) {
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast t = Toast.makeText(getApplicationContext(), "Username already exists. Please, change username.", Toast.LENGTH_SHORT);
                            t.show();
                        }
                    });

                } else {

                    // Insert is executed from this task's background thread rather than from
                    // onPostExecute.
                    Insert checkSign = new Insert();
                    checkSign.execute();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;


        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Tries three sources in priority order and returns the first usable one. When none qualifies,
     * or any call throws (for example a missing phone-state permission for the telephony ID), it
     * returns an empty string, never null.
     */
    public static String getDeviceIdUnique(Context context) {
        String deviceId = "";
        try {
            String deviceId_tm = getDeviceIdTm(context);
            String deviceId_android = getDeviceIdAndroid(context);
            String deviceId_pseudo = getDeviceIdPseudo(context);

            // A telephony ID made only of zeros is rejected. For example, "000000000000000"
            // becomes "" after the replace, fails the length check, and the code moves on to
            // ANDROID_ID.
            if (deviceId_tm != null && deviceId_tm.length() > 0 && deviceId_tm.replace("0", "").length() > 0) {
                deviceId = deviceId_tm;
            } else if (deviceId_android != null && deviceId_android.length() > 0 && !deviceId_android.equals("9774d56d682e549c")) {
                deviceId = deviceId_android;
            } else if (deviceId_pseudo != null && deviceId_pseudo.length() > 0) {
                deviceId = deviceId_pseudo;
            }
        } catch (Exception e) {
            return "";
        }
        return deviceId;
    }

    public static String getDeviceIdTm(Context context) {
        // If the context has no telephony service, this reference is null and the call below
        // throws; getDeviceIdUnique catches that.
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static String getDeviceIdAndroid(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * On SDK levels above 8 this returns Build.SERIAL, then "::", then seven digits, each the
     * length modulo 10 of one build field. On older levels it returns "", and getDeviceIdUnique
     * then falls through to "".
     */
    public static String getDeviceIdPseudo(Context context) {
        String pseudoId = "";
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk > 8) {
            // For example, a BRAND of "google" (length 6) gives the digit 6, and a PRODUCT of
            // length 12 gives 2, so the tail is always exactly seven digits.
            pseudoId = "" + android.os.Build.SERIAL +
                    "::" + android.os.Build.PRODUCT.length() % 10 +
                    android.os.Build.BOARD.length() % 10 +
                    android.os.Build.BRAND.length() % 10 +
                    android.os.Build.CPU_ABI.length() % 10 +
                    android.os.Build.DEVICE.length() % 10 +
                    android.os.Build.MANUFACTURER.length() % 10 +
                    android.os.Build.MODEL.length() % 10;
        }
        return pseudoId;
    }
}
