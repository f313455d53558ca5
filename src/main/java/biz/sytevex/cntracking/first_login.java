/*
 * Runs first-time setup from three inputs (website, email, password) that are posted to a
 * verification endpoint. On an activated reply, the returned ids and times are saved to the local
 * database and to MainActivity statics. Three AsyncTaskLoader steps then chain through their
 * deliverResult callbacks: verification, then syncAppMenu, then syncUserLocations. The last step
 * pages store records into the local table, writes a check-log row and finishes the activity. Any
 * failed step calls showTryAgain, which brings the OK button back so the user restarts from
 * verification. The screen cannot be left by touching outside it or by pressing Back.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemAppmenu;
import biz.sytevex.cntracking.models.DataItemStores;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class first_login extends AppCompatActivity {
    EditText i_Email, i_password, i_Website;
    Button okBtn;
    ProgressBar pb;
    private static final String Verify_Url = "https://orbit.example/orbit_service/database/verifyDatabaseInfo.php";
    /**
     * This flag is refreshed on every commit and read only within firstLoginCommit.
     */
    private boolean networkOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);

        // Together with the empty onBackPressed, this keeps the user on this screen until setup
        // finishes.
        setFinishOnTouchOutside(false);

        i_Website = findViewById(R.id.i_website);
        i_Email = findViewById(R.id.i_email);
        i_password = findViewById(R.id.i_emailPass);

        i_Website.setOnEditorActionListener(commitListener);
        i_Email.setOnEditorActionListener(commitListener);
        i_password.setOnEditorActionListener(commitListener);

        okBtn = findViewById(R.id.CommitLogInBtn);
        pb = findViewById(R.id.progressBar2);
    }

    private TextView.OnEditorActionListener commitListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Next and Go both run the same commit. The view argument is not read;
                // firstLoginCommit decides from which field has focus whether to advance focus or
                // to submit.
                firstLoginCommit(i_Website);
            } else if (actionId == EditorInfo.IME_ACTION_GO) {
                firstLoginCommit(i_Website);
            } else {
                // Other actions return false, so the editor keeps its default handling for them.
                return false;
            }
            return true;
        }
    };

    @SuppressLint("StaticFieldLeak")
    public void firstLoginCommit(View view) {
        final String website = i_Website.getText().toString().trim();
        final String email = i_Email.getText().toString().trim();
        final String password = i_password.getText().toString().trim();

        if (website.length() <= 0) {
            i_Website.requestFocus();
            // The keyboard is shown 500 ms later for whichever view holds focus at that time.
            i_Website.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputKeyboard();
                }
            }, 500);
            Toast.makeText(first_login.this, "Enter Company Name", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (i_Website.hasFocus()) {
                i_Email.requestFocus();
                showInputKeyboard();
                return;
            }
        }

        if (email.length() <= 0) {
            i_Email.requestFocus();
            i_Email.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputKeyboard();
                }
            }, 500);
            Toast.makeText(first_login.this, "Enter Company Address", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (i_Email.hasFocus()) {
                i_password.requestFocus();
                showInputKeyboard();
                return;
            }
        }

        // The password field has no advance step because it is the last one. With all three fields
        // filled, control falls through to the network request.
        if (password.length() <= 0) {
            i_password.requestFocus();
            i_password.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputKeyboard();
                }
            }, 500);
            Toast.makeText(first_login.this, "Enter Database Name", Toast.LENGTH_SHORT).show();
            return;
        }

        networkOk = NetworkHelper.hasNetworkAccess(this);
        if (networkOk) {
            // The button stays hidden while the chain runs. Only showTryAgain or the failure
            // branches below bring it back.
            okBtn.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);

            // forceLoad starts the loader. loadInBackground runs off the main thread, and
            // deliverResult runs on the main thread, where the toasts and view changes happen.
            new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint(Verify_Url);
                    requestPackage.setParam("vWebsite", website);
                    requestPackage.setParam("vEmail", email);
                    requestPackage.setParam("vPass", password);
                    requestPackage.setMethod("POST");
                    // If downloadUrl throws IOException, "0" is returned, which fails the
                    // startsWith("1") check and shows Invalid Information.
                    String Res = "0";
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("Tovik", "loadInBackground: " + e.toString());
                    }
                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("Tovik", "qry: " + data);
                    // The reply must start with "1" and split into at least eight ';' fields;
                    // extra fields are ignored. For example,
                    // "1;B7;U3;09:00;18:00;20:00;15;Activated" gives bid B7, userId U3, the three
                    // times, minutes 15 and status Activated.
                    if (data.startsWith("1") && data.split(";").length >= 8) {
                        String valAry[] = data.split(";");
                        Log.i("Tovik", "deliverResult: " + data);
                        String bid = valAry[1].trim();
                        String userId = valAry[2].trim();

                        String ftime = valAry[3].trim();
                        String ttime = valAry[4].trim();
                        String otime = valAry[5].trim();
                        String minutes = valAry[6].trim();
                        String vstat = valAry[7].trim();

                        // Any status other than exactly "Activated" after trimming is treated as
                        // deactivated, and nothing is saved.
                        if (vstat.trim().equals("Activated")) {
                            Toast.makeText(first_login.this, "Information Verified. Welcome", Toast.LENGTH_SHORT).show();
                            DataSource ds = new DataSource(first_login.this);
                            ds.open();

                            // The first two arguments are blank, matching the blank COMPANY_NAME
                            // and COMPANY_ADDR set below.
                            long insertResult = ds.insertCompInfo("", "", website, email, password, bid, userId, ftime, ttime, otime, minutes, vstat.trim());
                            ds.close();
                            Log.i("Tovik", "deliverResult: " + insertResult + "\nvstat " + vstat);
                            // The statics are set before insertResult is checked, so they hold
                            // these values even when the insert fails. The sync steps read their
                            // request parameters from these statics.
                            MainActivity.COMPANY_NAME = "";
                            MainActivity.COMPANY_ADDR = "";
                            MainActivity.COMPANY_DB = website;
                            MainActivity.COMPANY_DB_USER = email;
                            MainActivity.COMPANY_DB_PASS = password;
                            MainActivity.COMPANY_BUSINESS = bid;
                            MainActivity.COMPANY_USER_ID = userId;
                            MainActivity.User_In_Time = ftime;
                            MainActivity.User_Out_Time = ttime;
                            MainActivity.User_Over_Time = otime;
                            MainActivity.User_Minutes = minutes;

                            // An insert result of -1 stops the chain. Any other value moves on to
                            // the app menu sync.
                            if (insertResult == -1) {
                                showTryAgain();
                            } else {
                                syncAppMenu();
                            }

                        } else {
                            Toast.makeText(first_login.this, "User Deactivated", Toast.LENGTH_SHORT).show();
                            okBtn.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(first_login.this, "Invalid Information!", Toast.LENGTH_SHORT).show();
                        okBtn.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    }
                    // super.deliverResult is reached on every branch.
                    super.deliverResult(data);
                }
            }.forceLoad();
        } else {
            hideInputKeyboard(i_Website);
            Toast.makeText(first_login.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void syncAppMenu() {
        new AsyncTaskLoader<String>(this) {
            @Override
            public String loadInBackground() {
                RequestPackage requestPackage = new RequestPackage();
                requestPackage.setEndPoint("https://orbit.example/orbit_service/database/actions.php");
                requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                requestPackage.setParam("vAction", "syncAppmenu");
                requestPackage.setMethod("POST");
                String Res = "0";
                Gson gson = new Gson();
                try {
                    Res = HttpHelper.downloadUrl(requestPackage);
                    Res = Res.trim();

                    List<DataItemAppmenu> myList = new ArrayList<>();
                    // An empty or "0" reply still passes an empty list to syncAppmenu, so the step
                    // succeeds with no menu items.
                    if (Res.length() > 0 && !Res.equals("0")) {
                        DataItemAppmenu[] dataItems = gson.fromJson(Res, DataItemAppmenu[].class);
                        myList = Arrays.asList(dataItems);
                    }
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    db.syncAppmenu(myList);
                    db.close();

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    Res = "Error";
                }
                return Res;
            }

            @Override
            public void deliverResult(String data) {
                if (data.equals("Error")) {
                    showTryAgain();
                } else {
                    syncUserLocations();
                }
                super.deliverResult(data);
            }

        }.forceLoad();
    }

    @SuppressLint("StaticFieldLeak")
    private void syncUserLocations() {
        new AsyncTaskLoader<String>(first_login.this) {
            @Override
            public String loadInBackground() {
                Log.i("Tovik", "loadInBackground: OK");
                RequestPackage requestPackage = new RequestPackage();
                requestPackage.setEndPoint("https://orbit.example/orbit_service/database/actions.php");
                requestPackage.setParam("vAction", "checkStoresFileCountX");
                requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                requestPackage.setMethod("POST");
                DataSource syncDataSource = new DataSource(getApplicationContext());
                try {
                    String Res = HttpHelper.downloadUrl(requestPackage);
                    Log.i("Tovik", "loadInBackground: OK " + Res + "\n mn = " + MainActivity.COMPANY_DB + "\n" + MainActivity.COMPANY_DB_USER);
                    // A reply that is not an integer throws here. The outer catch turns that into
                    // "Error" before the table is cleared.
                    int storesCount = Integer.valueOf(Res.trim());
                    syncDataSource.open();
                    // The table is cleared before any page arrives. If a later page request
                    // throws, the table keeps only the pages already seeded.
                    syncDataSource.clearStoresTable();
                    int act = 0;
                    // stores are fetched in pages of this size
                    int pageSize = 100;
                    // Example: with a count of 250, pages start at 0, 100 and 200, and act ends at
                    // 300. A count of 0 sends no page request and leaves the table empty.
                    while (act < storesCount) {
                        Log.i("Tovik", "loadInBackground:  in the look ");
                        RequestPackage requestPackageItems = new RequestPackage();
                        requestPackageItems.setEndPoint("https://orbit.example/orbit_service/database/actions.php");
                        requestPackageItems.setMethod("POST");
                        requestPackageItems.setParam("vAction", "syncStoresItemsX");
                        requestPackageItems.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackageItems.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackageItems.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackageItems.setParam("vUser", MainActivity.COMPANY_USER_ID);
                        requestPackageItems.setParam("vFromLimit", String.valueOf(act));
                        requestPackageItems.setParam("vQueryLimit", String.valueOf(pageSize));
                        String ResJson = HttpHelper.downloadUrl(requestPackageItems);
                        Log.i("Tovik", "ResJson: " + ResJson);
                        Gson gson = new Gson();
                        try {
                            // An empty reply, or one starting with "N", is skipped without
                            // seeding, and the loop still advances to the next page.
                            if (ResJson.length() > 0 && !ResJson.substring(0, 1).equals("N")) {
                                DataItemStores[] dataItems = gson.fromJson(ResJson, DataItemStores[].class);
                                List<DataItemStores> newList = Arrays.asList(dataItems);
                                syncDataSource.seedStoresTable(newList);
                                Log.i("Tovik", "loadInBackground: " + newList.toString());
                            }
                        } catch (JsonSyntaxException e) {
                            Log.i("Tovik", "loadInBackground: " + e.toString());
                        }
                        act += pageSize;
                    }
                    syncDataSource.close();
                    // The count string is returned. deliverResult compares it only against
                    // "Error".
                    return Res;
                } catch (Exception e) {
                    // The connection is closed on failure too. It is opened only after the count
                    // parses, so close may run on a source that was never opened.
                    syncDataSource.close();
                    return "Error";
                }
            }

            @Override
            public void deliverResult(String data) {
                // On failure, the check-log row is not written and the activity stays open for a
                // retry.
                if (data.equals("Error")) {
                    showTryAgain();
                    super.deliverResult(data);
                    return;
                }
                // Both dates come from the same instant. For example, edate is 2024-03-05 and
                // pdate is 05-03-2024 14:07:09.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c);

                SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String formattedDate2 = df2.format(c);

                DataSource db = new DataSource(first_login.this);
                db.open();
                ContentValues values = new ContentValues(4);

                values.put("vtype", "");
                values.put("vval", "");
                values.put("pdate", formattedDate2);
                values.put("edate", formattedDate);

                db.insertChkLogEntry(values);
                db.close();

                // Closing the activity here is the only successful exit from setup.
                finish();
                super.deliverResult(data);
            }

        }.forceLoad();

    }

    /** Tells the user that setup failed and gives the OK button back for another try. */
    private void showTryAgain() {
        // This is also reached from the later sync steps, so a retry repeats verification and
        // every step after it.
        Toast.makeText(first_login.this, "Try Again.", Toast.LENGTH_SHORT).show();
        okBtn.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    ////  -----------   input keyboard show hide
    private void showInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard for the view that holds focus when this runs, so it follows the focus
        // changes made just before it.
        inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideInputKeyboard(View view) {
        // The keyboard is hidden through the window token of the given view, which can be any view
        // in this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

    }

}
