/*
 * Displays the bundled terms page and records the user's acceptance. Once the checkbox is ticked,
 * the button handler reads the stored user's email from the local database, posts it with a terms
 * flag of 1 to the server endpoint, and parses the JSON reply. Acceptance is written to the local
 * database whether the server answers with success or with another code, or the request throws,
 * and each of those paths then returns to MainActivity. An unticked checkbox only shows a reminder
 * toast.
 */
package com.alvoto.wad;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alvoto.HelpStatic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class terms extends Activity implements View.OnClickListener{

    Button popupButton;
    CheckBox cbox;
    WebView wv;

     /**
      * Endpoint is the shared server base from HelpStatic joined with the script path, fixed when
      * the activity is constructed.
      */
     private final  String USER_TERMS=HelpStatic.server +"/" + "update_termsacceptance.php";
    private String TAG= terms.class.getSimpleName();
    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE ="message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        init();

    }

    /**
     * Must run after setContentView, because findViewById searches only the inflated layout and
     * would otherwise return null.
     */
    public void init()
    {
        popupButton = (Button) findViewById(R.id.popupbutton);
        popupButton.setOnClickListener(this);
        cbox=(CheckBox)findViewById(R.id.checkBox);
        wv = (WebView)findViewById(R.id.text);
        wv.loadUrl("file:///android_asset/terms.html");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.popupbutton:
                // With the box unticked, nothing is sent or stored; only the reminder toast is
                // shown.
                if(cbox.isChecked()){
                       DatabaseHandler db=new DatabaseHandler(terms.this);
                      Cursor userDetail= db.usrDetails();
                    // Column 2 of the first row is taken as the email, so a user row must exist;
                    // this read sits outside the try, so its exceptions are not caught below.
                    userDetail.moveToFirst();
                    String email=userDetail.getString(2);
                    try {
                        Log.e(TAG,"email here"+email);
                        Log.e(TAG, "onClick: ");
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // Building Parameters
                        params.add(new BasicNameValuePair("email", email));
                        // The flag is sent as the string "1", matching the integer 1 stored
                        // locally.
                        params.add(new BasicNameValuePair("terms", "1"));
                        // getting JSON Object
                        JSONObject json = JSONParser.makeHttpRequest(USER_TERMS, "POST", params);
                        // check log cat for response
                        Log.e(TAG, "Login attempt" + json.toString());

                        // check for success tag
                        int success = json.getInt(TAG_SUCCESS);
                        // The message is read but not used; if either key is missing, getString or
                        // getInt throws JSONException, which lands in the catch branch.
                        json.getString(TAG_MESSAGE);
                        // acceptance is stored locally whatever the server answers
                        db.updateTermsAccepted(userDetail.getString(2),1);
                        // Only exactly 1 counts as success; a reply of 0, for example, takes the
                        // else branch and shows the "will update later" toast.
                        if (success == 1) {

                            Toast.makeText(getApplicationContext(), "Your acceptance of terms and conditions has been updated in server", Toast.LENGTH_SHORT).show();
                            // CLEAR_TOP closes any activities stacked above an existing
                            // MainActivity instead of adding another copy.
                            Intent i = new Intent(this, MainActivity.class);
                            // Closing all the Activities
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } else {
                            db.updateTermsAccepted(userDetail.getString(2),1);
                            Toast.makeText(getApplicationContext(), "Couldn't communicate to server as of now will update later", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(this, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }
                    catch (Exception e) {
                        // Any exception, including a null reply failing at json.toString(), is
                        // handled like a non-success reply.
                        db.updateTermsAccepted(userDetail.getString(2),1);
                        Toast.makeText(getApplicationContext(), "Couldn't communicate to server as of now will update later", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    // Reached after every branch, since startActivity only queues the launch and
                    // onClick carries on.
                    userDetail.close();
                    db.close();

                }
                else {
                    Toast.makeText(getApplicationContext(), "If you like to use this app, Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
