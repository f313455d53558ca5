/*
 * Tests Explore It reports: the list of saved reports, the report screen with its photos and
 * marked location, the photo and mark-location screens, and uploads of one report or of ticked
 * list rows. State is built through the UI or written straight into DataSource. Results are
 * checked on screen, in the tables, and in the form fields stub recorded under uploadExploreIt
 * (single report) or uploadExploreItz (list). Sending and marking need a location fix, which
 * deliverFix supplies; tests that open without one check the "Location Missing. Try Again."
 * refusal. ReadingMediaStore makes getBitmap read real files so that a deleted photo can be
 * tested.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.adapters.DataItemExploreItListAllAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemExploreItListAll;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreItTest extends JobTestBase {

    /** The Explore It list, opened from the main screen with a fix delivered. */
    private ExploreIt_list_all list() {
        // The fix arrives after the list has opened. listWithoutAFix is the same path without it,
        // for the tests that check the refusal.
        ExploreIt_list_all list = listWithoutAFix();
        deliverFix(31.5, 74.3);
        return list;
    }

    private ExploreIt_list_all listWithoutAFix() {
        MainActivity main = mainScreen();
        press(main, "Explore It");
        return next(main, ExploreIt_list_all.class);
    }

    private ExploreIt newReport(ExploreIt_list_all list) {
        press(list, "+");
        return next(list, ExploreIt.class);
    }

    /** The closed screen's result reaches its opener, as the system delivers it. */
    private void back(Activity opener, Activity closed) {
        assertTrue(closed.isFinishing());
        // The closed screen is asserted to be finishing before its result is handed over, so a
        // screen that stayed open fails here.
        returnTo(opener, closed);
    }

    private DataItemExploreItListAllAdapter.ViewHolder listRow(ExploreIt_list_all list, int i) {
        // The ViewHolder cast gives typed access to the row's title, remarks, id, date and
        // checkbox views.
        return (DataItemExploreItListAllAdapter.ViewHolder) row(list, R.id.explore_it_list_all_recyclerView, i);
    }

    private int rows(Activity screen, int recycler) {
        // Unlike the row count in DoItTest, this counts adapter items, so rows scrolled off screen
        // are included.
        return ((RecyclerView) screen.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** A camera photo on the report, titled on the photo screen that opens for it. */
    private void addPhoto(ExploreIt report, String title) throws Exception {
        // Permission is granted inside the helper, so every caller can press Camera.
        grantCamera();
        press(report, "Camera");
        answerCamera(report);
        titleNewPhoto(report, title);
    }

    /** The photo screen that a new photo opens: the title typed and saved. */
    private void titleNewPhoto(ExploreIt report, String title) {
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
        // Remarks are the title plus " remarks". With extras, the photo and spot titles are built
        // the same way, so later asserts can match each sent report to its own attachments by
        // title.
        ExploreIt report = newReport(list);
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
        // The row's imageButton opens the stored report in the report screen.
        listRow(list, i).imageButton.performClick();
        return next(list, ExploreIt.class);
    }

    private int buttonColor(Activity screen, int id) {
        // Reads the colour of a plain ColorDrawable background; any other drawable type would
        // throw ClassCastException.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String chosen(Activity screen, int spinner) {
        // Returns the code of the selected spinner item, not its label, for example "POI" or "CF"
        // for the category.
        return ((DataItemSaleEntrySpinner) ((Spinner) screen.findViewById(spinner)).getSelectedItem()).getvCode();
    }

    /** A picture picked in the gallery, titled on the photo screen that opens for it. */
    private void pickPhoto(ExploreIt report, String title) throws Exception {
        grantCamera();
        press(report, "Gallery");
        answerGallery(report);
        titleNewPhoto(report, title);
    }

    /** Ticks the first row, then scrolls to the last row and ticks it: the first is off screen by then. */
    private void tickFirstAndLast(ExploreIt_list_all list, int last) {
        RecyclerView recycler = list.findViewById(R.id.explore_it_list_all_recyclerView);
        // Scrolling to 0 first makes sure row 0 is bound before it is ticked.
        recycler.scrollToPosition(0);
        listRow(list, 0).vCheckBox.setChecked(true);
        recycler.scrollToPosition(last);
        listRow(list, last).vCheckBox.setChecked(true);
        // Once the last row is in view, row 0 has no holder, so its tick has to be kept without
        // its view.
        assertNull(recycler.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void aPhotoTakenWhileTheReportWasRecreatedOpensItsPhotoScreen() throws Exception {
        ExploreIt_list_all list = list();
        press(list, "+");
        // The report screen is built from the started intent so the test can recreate it between
        // the camera launch and its result.
        ActivityController<ExploreIt> screen = Robolectric.buildActivity(
                ExploreIt.class, shadowOf(list).getNextStartedActivity()).setup();
        grantCamera();
        press(screen.get(), "Camera");
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // After recreation, the new instance receives the camera result for the request the old
        // one made.
        screen.recreate();
        answerCamera(screen.get(), camera);
        next(screen.get(), ExploreIt_edit_att.class);
        // The photo is kept and its photo screen opens.
        assertEquals(1, rows(screen.get(), R.id.recyclerView_attachments));
    }

    @Test
    public void listSendsAndDeletesTickedReportsScrolledOffScreen() throws Exception {
        MainActivity main = mainScreen();
        DataSource db = new DataSource(app());
        // More saved reports than the list shows at once.
        for (int i = 0; i < 20; i++) {
            // Twenty pending rows with rating 0 and titles "Report 0" to "Report 19" are written
            // straight to the table under the current business.
            ContentValues report = new ContentValues();
            report.put("bid", MainActivity.COMPANY_BUSINESS);
            report.put("rating", "0");
            report.put("vstat", "pending");
            report.put("vtitle", "Report " + i);
            db.insertNewExploreItItem(report);
        }
        press(main, "Explore It");
        ExploreIt_list_all list = next(main, ExploreIt_list_all.class);
        // The fix is delivered only after the list opens, because sending from the list needs one.
        deliverFix(31.5, 74.3);
        int before = stub.received("uploadExploreItz").size();
        // Row 0 and row 19 are ticked, and row 0 is off screen by the time Send is pressed.
        tickFirstAndLast(list, 19);
        press(list, "Send");
        confirm();
        // The loading view returns to GONE when the uploads are done, which is the signal to wait
        // for here.
        waitUntil(() -> list.findViewById(R.id.loading_explore_it_list_all).getVisibility() == View.GONE);
        List<Map<String, String>> sent = stub.received("uploadExploreItz");
        List<String> titles = new ArrayList<>();
        for (Map<String, String> report : sent.subList(before, sent.size())) {
            titles.add(report.get("vTitle"));
        }
        // Titles are sorted because the two uploads may be recorded in either order.
        titles.sort(null);
        assertEquals(Arrays.asList("Report 0", "Report 19"), titles);

        // Both sent reports are still in the list, so they are ticked again the same way for
        // deletion.
        tickFirstAndLast(list, 19);
        press(list, "Delete");
        confirm();
        List<String> left = new ArrayList<>();
        for (DataItemExploreItListAll report : new DataSource(app()).getExploreItListAllItems()) {
            left.add(report.getVtitle());
        }
        // Eighteen remain: twenty minus the two ticked rows.
        assertEquals(18, left.size());
        assertFalse(left.contains("Report 19"));
        assertFalse(left.contains("Report 0"));
    }

    @Test
    public void listShowsTheStoredReportsWithoutTheLocationPermission() throws Exception {
        MainActivity main = mainScreen();
        press(main, "Explore It");
        saveReport(next(main, ExploreIt_list_all.class), "Kiosk", false);
        // Location access is denied only after a report is saved, so the reopened list must still
        // show stored rows without it.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        press(main, "Explore It");
        ExploreIt_list_all list = next(main, ExploreIt_list_all.class);
        assertEquals("Kiosk", listRow(list, 0).vTitle.getText().toString());
    }

    /**
     * MediaStore's getBitmap reading the picture as a device does (Robolectric's makes one up):
     * the app's pictures lie in the Pictures folder, and a missing one throws.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Finds the picture by the URI's last segment in the public Pictures folder and throws
            // FileNotFoundException when it is missing, so a deleted photo fails as it would on a
            // device.
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    uri.getLastPathSegment());
            if (!picture.exists()) {
                throw new FileNotFoundException(uri.toString());
            }
            return BitmapFactory.decodeFile(picture.getPath());
        }
    }

    @Test
    @Config(shadows = ReadingMediaStore.class)
    public void aPhotoWhoseFileIsGoneStillOpensAndItsReportIsNotSent() throws Exception {
        ExploreIt_list_all list = list();
        saveReport(list, "Kiosk", true);
        String id = listRow(list, 0).vId.getText().toString();
        // The stored file of the report's only photo is deleted, and the delete must succeed for
        // the test to mean anything.
        assertTrue(new File(new DataSource(app()).getExploreItItemAtt(id).get(0).getVfile()).delete());

        ExploreIt report = openRow(list, 0);
        // The photo screen still opens with the stored title even though the file is gone.
        row(report, R.id.recyclerView_attachments, 0).itemView.performClick();
        ExploreIt_edit_att photo = next(report, ExploreIt_edit_att.class);
        assertEquals("Kiosk photo", text(photo, R.id.explore_it_edit_att_title));

        int before = stub.received("uploadExploreIt").size();
        // The report cannot be sent without its picture file: it shows "Try Again.", stays open
        // and makes no upload.
        press(report, "Send");
        assertEquals("Try Again.", toast());
        assertFalse(report.isFinishing());
        assertEquals(before, stub.received("uploadExploreIt").size());
    }

    @Test
    public void listSendsTickedReportsWithTheirOwnPhotosAndMarkThenDeletes() throws Exception {
        ExploreIt_list_all list = list();
        saveReport(list, "Kiosk", true);
        saveReport(list, "Stall", true);
        assertEquals(2, rows(list, R.id.explore_it_list_all_recyclerView));
        // The newest report is at the top: Stall, saved second, is row 0.
        assertEquals("Stall", listRow(list, 0).vTitle.getText().toString());
        assertEquals("Stall remarks", listRow(list, 0).vRemarks.getText().toString());

        int before = stub.received("uploadExploreItz").size();
        listRow(list, 0).vCheckBox.setChecked(true);
        listRow(list, 1).vCheckBox.setChecked(true);
        press(list, "Send");
        confirm();
        // The wait is on row 1 reading SENT, and row 0 is asserted afterwards, so both uploads are
        // covered.
        waitUntil(() -> "SENT".equals(listRow(list, 1).vDateTime.getText().toString()));
        List<Map<String, String>> sent = stub.received("uploadExploreItz");
        assertEquals(before + 2, sent.size());
        // Each upload's photos (vJson), mark title and latitude must match its own report, so
        // attachments are not mixed between the two requests.
        for (Map<String, String> report : sent.subList(before, before + 2)) {
            String title = report.get("vTitle");
            JSONArray photos = new JSONArray(report.get("vJson"));
            assertEquals(1, photos.length());
            assertEquals(title + " photo", photos.getJSONObject(0).getString("vtitle"));
            assertEquals(title + " spot", report.get("vMarkTitle"));
            assertEquals("31.5", report.get("vMarkLat"));
        }
        assertEquals("SENT", listRow(list, 0).vDateTime.getText().toString());

        // The id is read before deleting so the report's photos and mark can be checked as removed
        // from their tables.
        String id = listRow(list, 0).vId.getText().toString();
        listRow(list, 0).vCheckBox.setChecked(true);
        press(list, "Delete");
        confirm();
        assertEquals(1, rows(list, R.id.explore_it_list_all_recyclerView));
        assertEquals("Kiosk", listRow(list, 0).vTitle.getText().toString());
        DataSource db = new DataSource(app());
        assertEquals(0, db.getExploreItItemAtt(id).size());
        // The mark status reads "0" once the report's mark is gone.
        assertEquals("0", db.checkExploreItMarkLocationStatus(id));
    }

    @Test
    public void listNeedsATickAndAFixAndItsNavigationShowsTheChosenTitle() throws Exception {
        MainActivity main = mainScreen();
        press(main, "Explore It");
        ExploreIt_list_all list = next(main, ExploreIt_list_all.class);
        // Before any report exists, both buttons refuse with "No item selected.".
        press(list, "Send");
        assertEquals("No item selected.", toast());
        press(list, "Delete");
        assertEquals("No item selected.", toast());

        saveReport(list, "Kiosk", false);
        listRow(list, 0).vCheckBox.setChecked(true);
        int before = stub.received("uploadExploreItz").size();
        press(list, "Send");
        confirm();
        // The list was opened without a fix, so even a ticked and confirmed send is refused and
        // nothing is uploaded.
        assertEquals("Location Missing. Try Again.", toast());
        assertEquals(before, stub.received("uploadExploreItz").size());

        BottomNavigationView navigation = list.findViewById(R.id.navigation);
        // Selecting the dashboard item shows its title in the message TextView.
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals("Dashboard", ((TextView) list.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void reportSavesItsFieldsAndReopensThemForEditing() throws Exception {
        ExploreIt_list_all list = list();
        ExploreIt report = newReport(list);
        type(report, R.id.exploreIt_title, "Kiosk");
        type(report, R.id.exploreIt_brand, "Fizzup");
        // "0300" is stored in remarks and must come back with its leading zero.
        type(report, R.id.exploreIt_remarks, "0300");
        type(report, R.id.exploreIt_description, "Cold drinks");
        type(report, R.id.exploreIt_others, "Open late");
        ((RatingBar) report.findViewById(R.id.ratingBar)).setRating(4);
        Spinner category = report.findViewById(R.id.exploreIt_category);
        // The category spinner has two entries and starts on POI; selection 1 is CF, as the
        // reopened report shows.
        assertEquals(2, category.getCount());
        assertEquals("POI", chosen(report, R.id.exploreIt_category));
        category.setSelection(1);
        ((Spinner) report.findViewById(R.id.exploreIt_location)).setSelection(3);
        pickPhoto(report, "Shelf");
        assertEquals(1, rows(report, R.id.recyclerView_attachments));
        press(report, "Save");
        back(list, report);

        ExploreIt edit = openRow(list, 0);
        assertEquals("Kiosk", text(edit, R.id.exploreIt_title));
        assertEquals("Fizzup", text(edit, R.id.exploreIt_brand));
        assertEquals("0300", text(edit, R.id.exploreIt_remarks));
        assertEquals("Cold drinks", text(edit, R.id.exploreIt_description));
        assertEquals("Open late", text(edit, R.id.exploreIt_others));
        assertEquals(4f, ((RatingBar) edit.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("CF", chosen(edit, R.id.exploreIt_category));
        assertEquals("2", chosen(edit, R.id.exploreIt_location));
        assertEquals(1, rows(edit, R.id.recyclerView_attachments));
        // Editing and saving updates the same row rather than adding a new one, and the photo
        // stays attached.
        type(edit, R.id.exploreIt_title, "Kiosk 2");
        press(edit, "Save");
        back(list, edit);
        assertEquals(1, rows(list, R.id.explore_it_list_all_recyclerView));
        ExploreIt again = openRow(list, 0);
        assertEquals("Kiosk 2", text(again, R.id.exploreIt_title));
        assertEquals(1, rows(again, R.id.recyclerView_attachments));
    }

    @Test
    public void sendUploadsTheReportAtOnceButNeedsAFix() throws Exception {
        // Sending from the report screen uploads to uploadExploreIt straight away, unlike the
        // list's uploadExploreItz.
        ExploreIt report = newReport(listWithoutAFix());
        type(report, R.id.exploreIt_title, "Kiosk");
        addPhoto(report, "Shelf");
        int before = stub.received("uploadExploreIt").size();
        press(report, "Send");
        // Without a fix the report refuses to send; after deliverFix, the same press goes through.
        assertEquals("Location Missing. Try Again.", toast());

        deliverFix(31.5, 74.3);
        press(report, "Send");
        // The report closes once the upload has been handled.
        waitUntil(report::isFinishing);
        List<Map<String, String>> sent = stub.received("uploadExploreIt");
        assertEquals(before + 1, sent.size());
        assertEquals("Kiosk", sent.get(before).get("vTitle"));
        assertEquals("Shelf", new JSONArray(sent.get(before).get("vJson")).getJSONObject(0).getString("vtitle"));
    }

    @Test
    public void aSentReportOpensReadOnlyWithItsPhotoAndMark() throws Exception {
        ExploreIt_list_all list = list();
        saveReport(list, "Kiosk", true);
        listRow(list, 0).vCheckBox.setChecked(true);
        press(list, "Send");
        confirm();
        // Waiting for SENT in the date field shows that the upload's reply was handled.
        waitUntil(() -> "SENT".equals(listRow(list, 0).vDateTime.getText().toString()));

        ExploreIt report = openRow(list, 0);
        // A sent report is read-only: the title is disabled and the Save and snap buttons are
        // hidden.
        assertFalse(report.findViewById(R.id.exploreIt_title).isEnabled());
        assertEquals(View.GONE, report.findViewById(R.id.btn_save_explore_it).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.btn_snap_explore_it).getVisibility());
        row(report, R.id.recyclerView_attachments, 0).itemView.performClick();
        ExploreIt_edit_att photo = next(report, ExploreIt_edit_att.class);
        assertEquals("Kiosk photo", text(photo, R.id.explore_it_edit_att_title));
        // The photo and mark screens opened from a sent report also disable their title and hide
        // Save and Delete.
        assertFalse(photo.findViewById(R.id.explore_it_edit_att_title).isEnabled());
        assertEquals(View.GONE, photo.findViewById(R.id.btn_save_explore_it_edit_att).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.btn_delete_explore_it_edit_att).getVisibility());
        press(report, "Location");
        ExploreItMarkLocation mark = next(report, ExploreItMarkLocation.class);
        assertEquals("Kiosk spot", text(mark, R.id.explore_it_mark_location_title));
        assertFalse(mark.findViewById(R.id.explore_it_mark_location_title).isEnabled());
        assertEquals(View.GONE, mark.findViewById(R.id.btn_save_explore_it_mark_location).getVisibility());
        assertEquals(View.GONE, mark.findViewById(R.id.btn_delete_explore_it_mark_location).getVisibility());
    }

    @Test
    public void photoScreenEditsTitleAndDescriptionOrDeletesThePhoto() throws Exception {
        ExploreIt_list_all list = list();
        ExploreIt report = newReport(list);
        addPhoto(report, "Shelf");
        row(report, R.id.recyclerView_attachments, 0).itemView.performClick();
        ExploreIt_edit_att photo = next(report, ExploreIt_edit_att.class);
        assertEquals("Shelf", text(photo, R.id.explore_it_edit_att_title));
        type(photo, R.id.explore_it_edit_att_description, "Top row");
        press(photo, "Save");
        back(report, photo);
        // The new description shows in the attachment row after returning to the report.
        assertEquals("Top row", text(row(report, R.id.recyclerView_attachments, 0).itemView, R.id.exploreIt_Item_desc));

        row(report, R.id.recyclerView_attachments, 0).itemView.performClick();
        photo = next(report, ExploreIt_edit_att.class);
        press(photo, "Delete");
        // Delete is confirmed in a dialog before the photo screen closes and the row disappears.
        confirm();
        back(report, photo);
        assertEquals(0, rows(report, R.id.recyclerView_attachments));
    }

    @Test
    public void markLocationNeedsAFixThenMarksUpdatesAndRemoves() throws Exception {
        ExploreIt report = newReport(listWithoutAFix());
        press(report, "Location");
        ExploreItMarkLocation mark = next(report, ExploreItMarkLocation.class);
        type(mark, R.id.explore_it_mark_location_title, "Gate");
        press(mark, "Mark");
        // Without a fix, Mark refuses and the screen stays open.
        assertEquals("Location Missing. Try Again.", toast());
        assertFalse(mark.isFinishing());

        deliverFix(31.5, 74.3);
        press(mark, "Mark");
        back(report, mark);
        // A stored mark turns the report's location button black; removing it sets it back to
        // #ff8000.
        assertEquals(Color.BLACK, buttonColor(report, R.id.btn_mark_location_explore_it));

        press(report, "Location");
        mark = next(report, ExploreItMarkLocation.class);
        assertEquals("Gate", text(mark, R.id.explore_it_mark_location_title));
        // The coordinates shown are the delivered fix, written as "lat, lng".
        assertEquals("31.5, 74.3", text(mark, R.id.lbl_explore_it_mark_location_coords));
        type(mark, R.id.explore_it_mark_location_title, "Back gate");
        // Marking again over an existing mark updates its title rather than adding another.
        press(mark, "Mark");
        back(report, mark);
        press(report, "Location");
        mark = next(report, ExploreItMarkLocation.class);
        assertEquals("Back gate", text(mark, R.id.explore_it_mark_location_title));
        press(mark, "Remove");
        back(report, mark);
        assertEquals(Color.parseColor("#ff8000"), buttonColor(report, R.id.btn_mark_location_explore_it));
    }
}
