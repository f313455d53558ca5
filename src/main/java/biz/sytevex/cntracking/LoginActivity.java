/*
 * Logs in against a users table kept in the local database, and can refresh that table from the
 * server. attemptLogin checks that both fields are filled and checks them through DataSource. On
 * success it stores the name, the password and the returned reference code in MainActivity's
 * static fields, then finishes. syncLogInData fetches all users as a JSON array in the background
 * and replaces the local table with it, hiding the sync button and showing a spinner while the
 * request runs. The Back key is ignored, so in this code the screen closes only after a successful
 * login.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemUsers;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    /**
     * Set on each sync attempt and read only within syncLogInData.
     */
    private boolean networkOk;
    EditText i_userName;
    EditText i_userPass;
    FloatingActionButton btn_sync;
    ProgressBar pb;
    /**
     * Pressing Done on the password keyboard runs the same login as the button. The listener
     * returns true for every action, so each editor action counts as handled.
     */
    private TextView.OnEditorActionListener i_userPass_Listener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // attemptLogin ignores its view argument, so any view can be passed here.
                        attemptLogin(i_userName);
                    }
                    return true;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        i_userName = (EditText) findViewById(R.id.i_logInUserName);
        i_userPass = (EditText) findViewById(R.id.i_logInUserPass);
        //------ Listener
        i_userPass.setOnEditorActionListener(i_userPass_Listener);
        //---------
        btn_sync = (FloatingActionButton) findViewById(R.id.logInRefreshBtn);
        //-
        pb = (ProgressBar) findViewById(R.id.logInLoading);
        pb.setVisibility(View.GONE);

    }

    private void closeActivity() {
        this.finish();

    }

    /**
     * Overridden without calling super, so pressing Back does nothing.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Both inputs are trimmed first, so a whitespace-only entry counts as empty: "  " gives length
     * 0 and moves focus back to that field.
     */
    public void attemptLogin(View v) {
        String uName = i_userName.getText().toString().trim();
        String uPass = i_userPass.getText().toString().trim();

        if (uName.length() <= 0) {
            i_userName.requestFocus();
            Toast.makeText(this, "Enter User Name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uPass.length() <= 0) {
            i_userPass.requestFocus();
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        //---- check in database
        DataSource db = new DataSource(this);
        db.open();
        // A result of "0" means no match. Any other value is kept as the user's reference code.
        String Res = db.checkUserLogin(uName, uPass);
        db.close();
        //--- is ok
        if (Res.equals("0")) {
            Toast.makeText(this, "Invalid Info Try Again.", Toast.LENGTH_SHORT).show();
        } else {
            //---- ok
            MainActivity.AppUser = uName;
            MainActivity.UserPass = uPass;
            MainActivity.UserRefCode = Res;
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void syncLogInData(View view) {
        // The button stays hidden until the reply is delivered or the network check fails, so
        // repeated taps cannot start overlapping syncs.
        btn_sync.hide();
        pb.setVisibility(View.VISIBLE);
        //------------------
        networkOk = NetworkHelper.hasNetworkAccess(this);
        if (networkOk) {
            AsyncTaskLoader<String> logInTaskLoader = new AsyncTaskLoader<String>(this) {

                @Override
                public String loadInBackground() {
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://backend.example/service/database/actions.php");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vAction", "getAllUsersBA");
                    requestPackage.setMethod("POST");
                    // Starts as "0", so after an IOException the result is "0", which
                    // deliverResult rejects because it does not start with [.
                    String Res = "0";
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    // Only a reply that begins with [ is parsed as a JSON array. Anything else
                    // shows a toast, restores the controls and leaves the local users table
                    // unchanged.
                    if (!data.trim().startsWith("[")) {
                        Toast.makeText(LoginActivity.this,
                                "Try Again!",
                                Toast.LENGTH_SHORT).show();
                        LoginActivity.this.btn_sync.show();
                        LoginActivity.this.pb.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        DataItemUsers[] dataItems = gson.fromJson(data, DataItemUsers[].class);
                        List<DataItemUsers> myList = Arrays.asList(dataItems);
                        //---- clear table and seed it
                        DataSource db = new DataSource(LoginActivity.this);
                        db.open();
                        // Clearing before seeding makes the local table match the server list
                        // exactly; an empty array [] leaves it empty.
                        db.clearUsersTable();
                        db.seedUsersTable(myList);
                        db.close();
                        //--------------
                        btn_sync.show();
                        pb.setVisibility(View.GONE);
                    }
                    super.deliverResult(data);
                }
            };// end <String> logInTaskLoader
            logInTaskLoader.forceLoad();// start the background task
        } else {

            // With no network the controls are restored without any message to the user.
            btn_sync.show();
            pb.setVisibility(View.GONE);
        }
    }
}
