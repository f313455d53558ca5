/*
 * Lets the user attach the current GPS fix, read from MainActivity's static latitude and
 * longitude, to one Explore It item along with a title and a description. onCreate takes the item
 * id and report status from the launching intent, defaulting to "0" and "pending". It then loads
 * any earlier mark through DataSource, which decides whether a later save updates or inserts. The
 * save, remove and back handlers each take a View, and each one that touches storage opens and
 * closes its own DataSource.
 */
package biz.sytevex.cntracking;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The location marked for one Explore It item ("xid", "0" for the draft): the current fix with a
 * title and a description. Mark, update and remove only while the report is "pending".
 */
public class ExploreItMarkLocation extends AppCompatActivity {

    private EditText i_title;
    private EditText i_description;
    private TextView lbl_coords;
    private String thisId;
    private String sendStatus;
    /**
     * True only when onCreate found a stored mark (status "1"); saveExploreItMarkLocation uses it
     * to choose update over insert.
     */
    private boolean marked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_it_mark_location);
        thisId = getIntent().getStringExtra("xid");
        sendStatus = getIntent().getStringExtra("vstat");

        if (thisId == null) {
            thisId = "0";
        }
        if (sendStatus == null) {
            sendStatus = "pending";
        }

        i_title = (EditText) findViewById(R.id.explore_it_mark_location_title);
        i_description = (EditText) findViewById(R.id.explore_it_mark_location_description);
        lbl_coords = (TextView) findViewById(R.id.lbl_explore_it_mark_location_coords);

        DataSource db = new DataSource(this);
        db.open();
        Intent data = db.getExploreItMarkLocationData(thisId);
        db.close();

        // For any status other than "1" the fields stay empty and the coordinates label keeps its
        // layout text.
        marked = data.getStringExtra("status").equals("1");
        if (marked) {
            i_title.setText(data.getStringExtra("vtitle"));
            i_description.setText(data.getStringExtra("vdesc"));
            lbl_coords.setText(data.getStringExtra("vlat") + ", " + data.getStringExtra("vlng"));
        }

        // Any status other than "pending" hides save and delete and locks both text fields, so
        // only back remains.
        if (!sendStatus.equals("pending")) {
            findViewById(R.id.btn_save_explore_it_mark_location).setVisibility(View.GONE);
            findViewById(R.id.btn_delete_explore_it_mark_location).setVisibility(View.GONE);
            i_title.setEnabled(false);
            i_description.setEnabled(false);
        }
    }

    public void saveExploreItMarkLocation(View view) {
        String lat = MainActivity.thisLatitude;
        String lng = MainActivity.thisLongitude;
        // A null coordinate means no fix has arrived yet; the user gets a toast and nothing is
        // written.
        if (lat == null || lng == null) {
            Toast.makeText(this, "Location Missing. Try Again.", Toast.LENGTH_SHORT).show();
            return;
        }

        Date c = Calendar.getInstance().getTime();
        // Local time on a 24-hour clock, year first, so sorting the text also sorts by time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        ContentValues values = new ContentValues(8);
        values.put("bid", MainActivity.COMPANY_BUSINESS);
        values.put("xid", thisId);
        values.put("vtitle", i_title.getText().toString().trim());
        values.put("vdesc", i_description.getText().toString().trim());
        values.put("vdate", df.format(c));
        values.put("vlat", lat);
        values.put("vlng", lng);
        values.put("vuser", MainActivity.COMPANY_USER_ID);

        DataSource db = new DataSource(this);
        db.open();
        // Update is keyed by thisId; insert adds a new row. Only a positive result closes the
        // screen, so on zero or less the screen stays open without a message.
        long ret = marked
                ? db.updateExploreItMarkLocation(values, thisId)
                : db.insertExploreItMarkLocation(values);
        db.close();

        if (ret > 0) {
            finish();
        }
    }

    public void removeExploreItMarkLocation(View view) {
        DataSource db = new DataSource(this);
        db.open();
        // The delete count is not checked, so the screen closes whether or not a row was removed.
        db.deleteExploreItMarkLocationItems(thisId);
        db.close();
        finish();
    }

    public void backExploreItMarkLocation(View view) {
        finish();
    }
}
