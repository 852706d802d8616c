/*
 * Holds a task that posts one viewing-history record to update_userhistory.php on
 * HelpStatic.server. The task's three string arguments are the server name, channel name and
 * timestamp, and it adds the email stored in value.email to them.
 */
package com.alvoto.wad;

import android.database.Cursor;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.alvoto.HelpStatic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserHistory {
    CheckBox cbox;
    WebView wv;
    Button popupButton;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private final String USER_HISTORY = HelpStatic.server + "/update_userhistory.php";

    public void updateUserHistory(DatabaseHandler db, String servername, String channelName, String firstTimeStamp){
        Cursor user = db.usrDetails();
        if (user.moveToFirst())
            value.email = user.getString(2);
        user.close();
        new AsyncHttpTask().execute(servername, channelName, firstTimeStamp);
    }

    /**
     * Must be executed with at least three strings, in the order server name, channel name,
     * timestamp.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            // The email comes from shared state at run time, not from the arguments, so it must be
            // set before execute.
            String email = value.email;
            System.out.println("email id" + email);

            try {
                System.out.println("email here" + email+" "+strings[0] +" "+strings[1] +" "+strings[2]);
                List<NameValuePair> historyValuePairs = new ArrayList<NameValuePair>();
                historyValuePairs.add(new BasicNameValuePair("email", email));
                historyValuePairs.add(new BasicNameValuePair("servername", strings[0]));
                historyValuePairs.add(new BasicNameValuePair("channelName", strings[1]));
                historyValuePairs.add(new BasicNameValuePair("timeStamp", strings[2]+""));


                JSONObject json = JSONParser.makeHttpRequest(
                        USER_HISTORY, "POST", historyValuePairs);
                //json success tag
                System.out.println("Update attempt" + json.toString());
                int success = json.getInt(TAG_SUCCESS);
                String message = json.getString(TAG_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns 1, whether the request succeeded or not. Every exception is only
            // printed, including a missing key in the reply or fewer than three arguments.
            return 1;
        }

    }
}
