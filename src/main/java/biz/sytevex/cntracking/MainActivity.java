/*
 * Serves as the start screen and fills app-wide static fields that other screens read, such as the
 * fix and the company and user ids. On every resume it checks for a company record and sends the
 * user to first_login when none exists. Otherwise it copies company settings and the user's hours
 * into the statics, and sends the user to LoginActivity when there is no user. It then starts
 * GPS_Service once location permission is held and shows only the module buttons the user's rights
 * allow. openModule maps a tapped button to the screen it opens.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import biz.sytevex.cntracking.database.DataSource;

/**
 * The start. Routes to company setup or login when either is missing, starts the GPS service and
 * shows the modules that the app menu gives this company user.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared static state: onResume refills these, and other screens read them directly
     * (ExploreItMarkLocation reads thisLatitude, thisLongitude, COMPANY_BUSINESS and
     * COMPANY_USER_ID). Each stays null until it is set.
     */
    public static String AppUser, UserPass, UserRefCode;
    public static String COMPANY_NAME, COMPANY_ADDR, COMPANY_DB, COMPANY_DB_USER, COMPANY_DB_PASS;
    public static String COMPANY_BUSINESS, COMPANY_USER_ID, COMPANY_CURRENCY;
    public static String User_In_Time, User_Out_Time, User_Over_Time, User_Minutes;
    public static String thisLatitude, thisLongitude;

    /**
     * Ties the permission prompt to its answer in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_CODE = 4191;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        // The checks run here rather than in onCreate, so returning from setup, login or the
        // permission prompt repeats them.
        super.onResume();

        DataSource db = new DataSource(this);
        db.open();
        // The database is closed before leaving early, because the return skips the later close.
        if (db.checkCompInfoRecords() <= 0) {
            db.close();
            startActivity(new Intent(this, first_login.class));
            return;
        }

        // Copies the company record's extras into the statics; a missing extra leaves its field
        // null.
        Intent compInfo = db.updateCompInfoVariables();
        COMPANY_NAME = compInfo.getStringExtra("company_name");
        COMPANY_ADDR = compInfo.getStringExtra("company_addr");
        COMPANY_DB = compInfo.getStringExtra("company_db");
        COMPANY_DB_USER = compInfo.getStringExtra("company_db_user");
        COMPANY_DB_PASS = compInfo.getStringExtra("company_db_pass");
        COMPANY_BUSINESS = compInfo.getStringExtra("bid");
        COMPANY_USER_ID = compInfo.getStringExtra("userid");
        COMPANY_CURRENCY = compInfo.getStringExtra("currency");
        User_In_Time = compInfo.getStringExtra("ftime");
        User_Out_Time = compInfo.getStringExtra("ttime");
        User_Over_Time = compInfo.getStringExtra("otime");
        User_Minutes = compInfo.getStringExtra("minutes");

        AppUser = db.getChkOfThisUser();
        Intent rights = db.checkMainActivityButtonsRights();
        db.close();

        if (AppUser.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The service starts either now or, once the user grants access, from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        } else {
            startService(new Intent(this, GPS_Service.class));
        }

        ((TextView) findViewById(R.id.lbl_main_user)).setText(AppUser);
        showIfAllowed(R.id.btn_attend_it, rights.getStringExtra("attend_it"));
        showIfAllowed(R.id.btn_do_it, rights.getStringExtra("do_it"));
        showIfAllowed(R.id.btn_explore_it, rights.getStringExtra("explore_it"));
    }

    private void showIfAllowed(int buttonId, String right) {
        // Only the exact string "1" shows a button; null or any other value hides it, and
        // "1".equals does not fail on null.
        findViewById(buttonId).setVisibility("1".equals(right) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION because it comes
        // first in the requested array.
        if (requestCode == LOCATION_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, GPS_Service.class));
        }
    }

    public void openModule(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.btn_attend_it:
                screen = Attendance.class;
                break;
            case R.id.btn_do_it:
                screen = doIt.class;
                break;
            case R.id.btn_explore_it:
                screen = ExploreIt_list_all.class;
                break;
            case R.id.btn_sale_entries:
                screen = ListSaleEntries.class;
                break;
            case R.id.btn_sync_content:
                screen = SyncContent.class;
                break;
            // Any button id not listed here, including btn_sale_entries' neighbours added later,
            // opens Pricing.
            default:
                screen = Pricing.class;
                break;
        }
        startActivity(new Intent(this, screen));
    }
}
