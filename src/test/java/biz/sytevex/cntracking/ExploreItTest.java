package biz.sytevex.cntracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.adapters.DataItemExploreItListAllAdapter;
import biz.sytevex.cntracking.database.DataSource;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreItTest extends JobTestBase {

    /** The Explore It list, opened from the main screen with a fix delivered. */
    private ExploreIt_list_all list() {
        MainActivity main = mainScreen();
        press(main, "Explore It");
        ExploreIt_list_all list = next(main, ExploreIt_list_all.class);
        deliverFix(31.5, 74.3);
        return list;
    }

    /** The closed screen's result reaches its opener, as the system delivers it. */
    private void back(Activity opener, Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(opener).receiveResult(closed.getIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(Activity screen, int recycler, int i) {
        RecyclerView view = screen.findViewById(recycler);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view.getChildViewHolder(view.getChildAt(i));
    }

    private DataItemExploreItListAllAdapter.ViewHolder listRow(ExploreIt_list_all list, int i) {
        return (DataItemExploreItListAllAdapter.ViewHolder) row(list, R.id.explore_it_list_all_recyclerView, i);
    }

    private int rows(Activity screen, int recycler) {
        return ((RecyclerView) screen.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** A camera photo on the report, titled on the photo screen that opens for it. */
    private void addPhoto(ExploreIt report, String title) throws Exception {
        grantCamera();
        press(report, "Camera");
        answerCamera(report);
        ExploreIt_edit_att photo = next(report, ExploreIt_edit_att.class);
        type(photo, R.id.explore_it_edit_att_title, title);
        press(photo, "Save");
        back(report, photo);
    }

    private void markLocation(ExploreIt report, String title) {
        press(report, "Location");
        ExploreItMarkLocation mark = next(report, ExploreItMarkLocation.class);
        type(mark, R.id.explore_it_mark_location_title, title);
        press(mark, "Mark");
        back(report, mark);
    }

    /** "+" on the list: a new report, with a photo and a marked location when asked, saved. */
    private void saveReport(ExploreIt_list_all list, String title, boolean extras) throws Exception {
        press(list, "+");
        ExploreIt report = next(list, ExploreIt.class);
        type(report, R.id.exploreIt_title, title);
        type(report, R.id.exploreIt_remarks, title + " remarks");
        if (extras) {
            addPhoto(report, title + " photo");
            markLocation(report, title + " spot");
        }
        press(report, "Save");
        back(list, report);
    }

    private ExploreIt openRow(ExploreIt_list_all list, int i) {
        listRow(list, i).imageButton.performClick();
        return next(list, ExploreIt.class);
    }

    private int buttonColor(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void listSendsTickedReportsWithTheirOwnPhotosAndMarkThenDeletes() throws Exception {
        ExploreIt_list_all list = list();
        saveReport(list, "Kiosk", true);
        saveReport(list, "Stall", true);
        assertEquals(2, rows(list, R.id.explore_it_list_all_recyclerView));
        assertEquals("Stall", listRow(list, 0).vTitle.getText().toString());
        assertEquals("Stall remarks", listRow(list, 0).vRemarks.getText().toString());

        int before = stub.received("uploadExploreItz").size();
        listRow(list, 0).vCheckBox.setChecked(true);
        listRow(list, 1).vCheckBox.setChecked(true);
        press(list, "Send");
        confirm();
        waitUntil(() -> "SENT".equals(listRow(list, 1).vDateTime.getText().toString()));
        List<Map<String, String>> sent = stub.received("uploadExploreItz");
        assertEquals(before + 2, sent.size());
        for (Map<String, String> report : sent.subList(before, before + 2)) {
            String title = report.get("vTitle");
            JSONArray photos = new JSONArray(report.get("vJson"));
            assertEquals(1, photos.length());
            assertEquals(title + " photo", photos.getJSONObject(0).getString("vtitle"));
            assertEquals(title + " spot", report.get("vMarkTitle"));
            assertEquals("31.5", report.get("vMarkLat"));
        }
        assertEquals("SENT", listRow(list, 0).vDateTime.getText().toString());

        String id = listRow(list, 0).vId.getText().toString();
        listRow(list, 0).vCheckBox.setChecked(true);
        press(list, "Delete");
        confirm();
        assertEquals(1, rows(list, R.id.explore_it_list_all_recyclerView));
        assertEquals("Kiosk", listRow(list, 0).vTitle.getText().toString());
        DataSource db = new DataSource(app());
        assertEquals(0, db.getExploreItItemAtt(id).size());
        assertEquals("0", db.checkExploreItMarkLocationStatus(id));
    }

    @Test
    public void listNeedsATickAndAFixAndItsNavigationShowsTheChosenTitle() throws Exception {
        MainActivity main = mainScreen();
        press(main, "Explore It");
        ExploreIt_list_all list = next(main, ExploreIt_list_all.class);
        press(list, "Send");
        assertEquals("No item selected.", toast());
        press(list, "Delete");
        assertEquals("No item selected.", toast());

        saveReport(list, "Kiosk", false);
        listRow(list, 0).vCheckBox.setChecked(true);
        int before = stub.received("uploadExploreItz").size();
        press(list, "Send");
        confirm();
        assertEquals("Location Missing. Try Again.", toast());
        assertEquals(before, stub.received("uploadExploreItz").size());

        BottomNavigationView navigation = list.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals("Dashboard", ((TextView) list.findViewById(R.id.message)).getText().toString());
    }
}
