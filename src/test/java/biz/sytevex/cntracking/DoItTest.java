/*
 * Exercises the Do It flow: the task list, the products of a task, sale entry with its checks, and
 * the outbox, which deletes or uploads ticked entries along with photos and remarks. Each test
 * starts from tasks(), which creates GPS_Service and waits until its sync has filled every table
 * the screens read, then presses Do It. next() takes the activity the current screen started. The
 * row helpers click RecyclerView children by position, so a row number means a laid-out child.
 * Results are checked on screen, in DataSource.getDoItOutboxItems, and in the requests stub
 * recorded.
 */
package biz.sytevex.cntracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemTaskTransactions;
import biz.sytevex.cntracking.utils.HttpHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoItTest extends JobTestBase {

    /** Main screen, the service's first sync through, then Do It pressed. */
    private doIt tasks() {
        MainActivity main = mainScreen();
        // Only create() is run on the service, and its sync is awaited below by polling the
        // database.
        Robolectric.buildService(GPS_Service.class).create();
        // Each poll opens and closes its own DataSource, so no connection is held across the wait.
        // All five checks must hold because each reads data that a later screen in these tests
        // depends on.
        waitUntil(() -> {
            DataSource db = new DataSource(app());
            db.open();
            boolean done = db.getTaskListComplete().size() == 3 && "PKR".equals(db.getSingleCurrencyCurrent())
                    && "40 g".equals(db.getProdDetailWithId(13).getStringExtra("size"))
                    && db.getAllLocationListForDoIt("101", "2").size() == 1
                    && db.getProductListTaskDoIt("4").size() == 1;
            db.close();
            return done;
        });
        press(main, "Do It");
        return next(main, doIt.class);
    }

    private doItManageTask task(doIt screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.listview_do_it_tasks)).getChildAt(row).performClick();
        return next(screen, doItManageTask.class);
    }

    private do_it_product_sale_entry product(doItManageTask task, int row) {
        ((RecyclerView) task.findViewById(R.id.recycler_view_task_edit)).getChildAt(row).performClick();
        return next(task, do_it_product_sale_entry.class);
    }

    /** A product of task 1 entered at the task location in that spinner row. */
    private do_it_product_sale_entry enter(doItManageTask task, int row, int location, String price, String qty) {
        do_it_product_sale_entry entry = product(task, row);
        ((Spinner) entry.findViewById(R.id.spinner_sale_entry_add)).setSelection(location);
        type(entry, R.id.i_task_price_sEntry, price);
        type(entry, R.id.i_task_qty_sEntry, qty);
        press(entry, "Submit");
        return entry;
    }

    private String text(Activity screen, int listId, int row, int id) {
        RecyclerView list = screen.findViewById(listId);
        // Reads a TextView inside the row'th laid-out child of the given RecyclerView.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int rows(Activity screen, int listId) {
        // Counts laid-out rows only; for the short lists used with it, that equals the number of
        // entries.
        return ((RecyclerView) screen.findViewById(listId)).getChildCount();
    }

    private List<DataItemTaskTransactions> pending(String tid) {
        DataSource db = new DataSource(app());
        // Each call opens its own connection, so it reads the outbox table as it is at that
        // moment.
        db.open();
        List<DataItemTaskTransactions> items = db.getDoItOutboxItems(tid);
        db.close();
        return items;
    }

    private do_it_outbox outbox(doItManageTask task) {
        press(task, "Outbox");
        return next(task, do_it_outbox.class);
    }

    private void tick(do_it_outbox outbox, int row) {
        ((RecyclerView) outbox.findViewById(R.id.outbox_recyclerview_do_it)).getChildAt(row)
                .findViewById(R.id.outbox_item_checkbox).performClick();
    }

    /** Sends the ticked entries and waits until the stand-in's answer has been handled. */
    private Map<String, String> send(do_it_outbox outbox) {
        // The count before Send locates this upload among requests already recorded by earlier
        // steps.
        int before = stub.received("uploadDoItTransactionItem_v1.5").size();
        int listed = rows(outbox, R.id.outbox_recyclerview_do_it);
        press(outbox, "Send");
        // The outbox drops sent rows once the reply is handled, so a shorter list signals that the
        // reply has arrived.
        waitUntil(() -> rows(outbox, R.id.outbox_recyclerview_do_it) < listed);
        List<Map<String, String>> received = stub.received("uploadDoItTransactionItem_v1.5");
        // One Send of ticked entries makes exactly one request, whose form fields are returned as
        // a map.
        assertEquals(before + 1, received.size());
        return received.get(before);
    }

    @Test
    public void doItListsTheTasksAndATaskItsProducts() {
        doIt screen = tasks();
        // The three rows match the three tasks counted in tasks(), and row 1 is the second of
        // them.
        assertEquals(3, rows(screen, R.id.listview_do_it_tasks));
        assertEquals("Snack Display Audit", text(screen, R.id.listview_do_it_tasks, 1, R.id.doItTaskTitle));

        doItManageTask task = task(screen, 1);
        assertEquals("Snack Display Audit", ((TextView) task.findViewById(R.id.lbl_task_title_edit)).getText().toString());
        // This task lists a single product, showing brand, product, variant and size in separate
        // TextViews.
        assertEquals(1, rows(task, R.id.recycler_view_task_edit));
        assertEquals("Crunchy", text(task, R.id.recycler_view_task_edit, 0, R.id.doItTaskProductBrandEdit));
        assertEquals("Salted Chips", text(task, R.id.recycler_view_task_edit, 0, R.id.doItTaskProductProductEdit));
        assertEquals("Classic", text(task, R.id.recycler_view_task_edit, 0, R.id.doItTaskProductVariantEdit));
        assertEquals("40 g", text(task, R.id.recycler_view_task_edit, 0, R.id.doItTaskProductSizeEdit));

        DataSource db = new DataSource(app());
        db.open();
        // The puser value of task "4"'s product is read straight from the database rather than
        // from the screen.
        assertEquals("admin", db.getProductListTaskDoIt("4").get(0).getPuser());
        db.close();
    }

    @Test
    public void aSaleEntryIsStoredAtTheChosenLocation() {
        doItManageTask task = task(tasks(), 0);
        // Product row 1 of task row 0 at spinner position 2, price 215.5 and quantity 3. A valid
        // entry closes its screen.
        do_it_product_sale_entry entry = enter(task, 1, 2, "215.5", "3");

        assertTrue(entry.isFinishing());
        // The entry is stored under task id "1", so task row 0 is task 1.
        List<DataItemTaskTransactions> items = pending("1");
        assertEquals(1, items.size());
        DataItemTaskTransactions item = items.get(0);
        assertEquals(12, item.getCic());
        assertEquals(2, item.getLoc());
        assertEquals(215.5f, item.getPrice(), 0);
        // The reference price 220 differs from the typed 215.5, so it is not taken from the price
        // field.
        assertEquals(220f, item.getRefprice(), 0);
        assertEquals(3f, item.getQty(), 0);
        // The currency is the company currency loaded by the sync, and the entry is stored with
        // vinout "in".
        assertEquals("PKR", item.getCurrency());
        assertEquals("in", item.getVinout());
    }

    @Test
    public void afterARestartAnEntryStillCarriesTheCompanysCurrency() throws Exception {
        tasks();
        // After the session is forgotten, a new MainActivity is built and an entry is made. The
        // currency must still reach that entry without values held from the first launch.
        forgetSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, "Do It");
        enter(task(next(main, doIt.class), 0), 0, 1, "50", "1");
        assertEquals("PKR", pending("1").get(0).getCurrency());
    }

    @Test
    public void aSaleEntryNeedsALocationAndNumbers() {
        doIt screen = tasks();
        doItManageTask task = task(screen, 0);
        // Spinner position 0 is refused with "Select Location.", and the entry screen stays open
        // for the later attempts below.
        do_it_product_sale_entry entry = enter(task, 0, 0, "50", "1");
        assertEquals("Select Location.", toast());
        ((Spinner) entry.findViewById(R.id.spinner_sale_entry_add)).setSelection(1);
        // "5o", with the letter o, cannot be read as a number, so the screen shows "Invalid
        // Price.".
        type(entry, R.id.i_task_price_sEntry, "5o");
        press(entry, "Submit");
        assertEquals("Invalid Price.", toast());
        type(entry, R.id.i_task_price_sEntry, "50");
        // With the price valid again, an empty quantity gives "Invalid Qty.".
        type(entry, R.id.i_task_qty_sEntry, "");
        press(entry, "Submit");
        assertEquals("Invalid Qty.", toast());
        assertFalse(entry.isFinishing());

        // Task row 2 gets "Assign Location Please." even though position 0 was chosen. The check
        // for an assigned task location therefore runs before the "Select Location." check.
        entry = enter(task(screen, 2), 0, 0, "50", "1");
        assertEquals("Assign Location Please.", toast());
        assertFalse(entry.isFinishing());
        // No refused attempt may reach either task's outbox.
        assertEquals(0, pending("1").size() + pending("4").size());
    }

    @Test
    public void theOutboxDeletesAndSendsTheTickedEntries() throws Exception {
        // Granted up front because takePhoto below presses Camera.
        grantCamera();
        doItManageTask task = task(tasks(), 0);
        enter(task, 0, 1, "50", "2");
        enter(task, 1, 2, "220", "4");
        do_it_outbox outbox = outbox(task);
        // Both entries are listed, and the first one entered, Cola, is row 0.
        assertEquals(2, rows(outbox, R.id.outbox_recyclerview_do_it));
        assertEquals("Cola", text(outbox, R.id.outbox_recyclerview_do_it, 0, R.id.outbox_item_product_1));

        tick(outbox, 0);
        press(outbox, "Delete");
        // confirm() accepts the delete dialog; only then is the ticked row removed, leaving Green
        // Tea.
        confirm();
        assertEquals(1, rows(outbox, R.id.outbox_recyclerview_do_it));
        assertEquals("Green Tea", text(outbox, R.id.outbox_recyclerview_do_it, 0, R.id.outbox_item_product_1));

        // A photo is attached through the outbox's Photos screen before the remaining entry is
        // ticked and sent.
        takePhoto(photos(outbox), "Shelf", "Top row");
        tick(outbox, 0);
        Map<String, String> sent = send(outbox);
        // The request carries the entries as a JSON array in ary and the photos in attAry, each
        // photo with a non-empty file name.
        JSONArray items = new JSONArray(sent.get("ary"));
        assertEquals(1, items.length());
        assertEquals("PKR", items.getJSONObject(0).getString("currency"));
        JSONArray photos = new JSONArray(sent.get("attAry"));
        assertEquals(1, photos.length());
        assertEquals("Shelf", photos.getJSONObject(0).getString("vtitle"));
        assertFalse(photos.getJSONObject(0).getString("vfile").isEmpty());
        // A successful send removes the entry from both the list and the table.
        assertEquals(0, rows(outbox, R.id.outbox_recyclerview_do_it));
        assertEquals(0, pending("1").size());
    }

    @Test
    public void theOutboxActsOnlyOnTickedConfirmedAndStoredEntries() {
        doItManageTask task = task(tasks(), 0);
        enter(task, 0, 1, "50", "2");
        do_it_outbox outbox = outbox(task);
        press(outbox, "Send");
        // With nothing ticked, Send and Delete show the same toast and change nothing.
        assertEquals("No item selected.", toast());
        press(outbox, "Delete");
        assertEquals("No item selected.", toast());

        tick(outbox, 0);
        press(outbox, "Delete");
        // Declining the dialog keeps the ticked row.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, rows(outbox, R.id.outbox_recyclerview_do_it));

        int before = stub.received("uploadDoItTransactionItem_v1.5").size();
        // HttpHelper takes its server address from this property, so pointing it elsewhere makes
        // the upload fail. The finally block restores stub.url() so that the retry below and later
        // tests reach the recording server.
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            press(outbox, "Send");
            // A failed send gives no screen change to wait for, so the test just lets two seconds
            // pass for the failure to be handled.
            long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            System.setProperty(HttpHelper.SERVER_PROPERTY, stub.url());
        }
        // The failure reached no recorded request and left the entry both on screen and in the
        // table.
        assertEquals(before, stub.received("uploadDoItTransactionItem_v1.5").size());
        assertEquals(1, rows(outbox, R.id.outbox_recyclerview_do_it));
        assertEquals(1, pending("1").size());
        // The same entry, still ticked, then goes through once the address is back, so the tick
        // survives a failed send.
        send(outbox);
    }

    @Test
    public void tickedEntriesScrolledOutOfSightAreTheOnesSentAndDeleted() throws Exception {
        doItManageTask task = task(tasks(), 0);
        // Twelve entries alternate between product rows 1 and 0 (i % 2), with quantities 1 to 12,
        // which is more than the outbox shows at once.
        for (int i = 1; i <= 12; i++) {
            enter(task, i % 2, 1, "50", String.valueOf(i));
        }
        do_it_outbox outbox = outbox(task);
        RecyclerView list = outbox.findViewById(R.id.outbox_recyclerview_do_it);
        // The first stored entry's id is kept so the upload can be matched to the row ticked
        // before scrolling.
        long first = pending("1").get(0).getId();
        tick(outbox, 0);
        // Scrolling to the last entry takes row 0 out of the layout, as the null check proves, so
        // the send must find the tick without that view.
        list.scrollToPosition(11);
        assertEquals(null, row(outbox, R.id.outbox_recyclerview_do_it, 0));

        int before = stub.received("uploadDoItTransactionItem_v1.5").size();
        press(outbox, "Send");
        // Also stopping on "No item selected." ends the wait quickly if the tick was lost; the
        // asserts below then fail.
        waitUntil(() -> pending("1").size() == 11 || "No item selected.".equals(toast()));
        List<Map<String, String>> received = stub.received("uploadDoItTransactionItem_v1.5");
        assertEquals(before + 1, received.size());
        JSONArray items = new JSONArray(received.get(before).get("ary"));
        assertEquals(1, items.length());
        // The single uploaded item has the id of the entry ticked first.
        assertEquals(first, items.getJSONObject(0).getLong("id"));

        // After the send, row 0 holds the next stored entry, which is ticked, scrolled away and
        // deleted in the same way.
        long second = pending("1").get(0).getId();
        tick(outbox, 0);
        list.scrollToPosition(10);
        assertEquals(null, row(outbox, R.id.outbox_recyclerview_do_it, 0));
        press(outbox, "Delete");
        confirm();
        assertEquals(10, pending("1").size());
        // Only that entry is gone, leaving ten of the twelve.
        assertFalse(pending("1").stream().anyMatch(item -> item.getId() == second));
    }

    @Test
    public void aPickedPhotoWithoutAThumbnailStillOpensItsEditor() throws Exception {
        grantCamera();
        do_it_outbox_attachments photos = photos(outbox(task(tasks(), 0)));
        press(photos, "Gallery");
        // A picture on a card that the app's file provider does not serve: no thumbnail.
        answerGallery(photos, new File(photos.getFilesDir(), "picked.jpg"));
        // Even without a thumbnail, the pick starts the editor, and the new attachment row can be
        // clicked to start do_it_outbox_att_edit again.
        assertNotNull("the editor opened on the pick", shadowOf(photos).getNextStartedActivityForResult());

        ((RecyclerView) photos.findViewById(R.id.do_it_outbox_recyclerView_attachments)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(photos).getNextStartedActivityForResult();
        assertNotNull(edit);
        assertEquals(do_it_outbox_att_edit.class.getName(), edit.intent.getComponent().getClassName());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
        grantCamera();
        do_it_outbox outbox = outbox(task(tasks(), 0));
        press(outbox, "Photos");
        // The attachments screen is built by hand from the intent the outbox started, so the test
        // holds its controller and can recreate it.
        ActivityController<do_it_outbox_attachments> screen = Robolectric.buildActivity(
                do_it_outbox_attachments.class, shadowOf(outbox).getNextStartedActivity()).setup();
        press(screen.get(), "Camera");
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Recreating after the camera starts replaces the activity that launched it, so the result
        // below reaches a new instance.
        screen.recreate();

        // The camera intent names its output file in EXTRA_OUTPUT. The picture is written there,
        // under picturesFolder() with the URI's last segment, before RESULT_OK is delivered.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(picturesFolder(), output.getLastPathSegment()));
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The new instance still opens the editor for that picture and lists one attachment.
        next(screen.get(), do_it_outbox_att_edit.class);
        assertEquals(1, rows(screen.get(), R.id.do_it_outbox_recyclerView_attachments));
    }

    @Test
    public void photosAreTakenOrPickedThenEditedOrDeleted() throws Exception {
        grantCamera();
        do_it_outbox_attachments photos = photos(outbox(task(tasks(), 0)));
        takePhoto(photos, "Shelf", "Top row");
        assertEquals(1, rows(photos, R.id.do_it_outbox_recyclerView_attachments));
        // The title typed on the edit screen shows in the attachment row.
        assertEquals("Shelf", text(photos, R.id.do_it_outbox_recyclerView_attachments, 0, R.id.exploreIt_Item_title));
        ((RecyclerView) photos.findViewById(R.id.do_it_outbox_recyclerView_attachments)).getChildAt(0).performClick();
        do_it_outbox_att_edit edit = next(photos, do_it_outbox_att_edit.class);
        assertEquals("Top row", ((TextView) edit.findViewById(R.id.do_it_edit_att_description)).getText().toString());
        // Back leaves the photo unchanged, and returnTo hands the edit screen's result to the
        // photos screen.
        press(edit, "Back");
        returnTo(photos, edit);

        press(photos, "Gallery");
        // A gallery pick also opens the editor and adds a second row at once.
        answerGallery(photos);
        edit = next(photos, do_it_outbox_att_edit.class);
        assertEquals(2, rows(photos, R.id.do_it_outbox_recyclerView_attachments));
        // Deleting in the editor after confirming closes it and removes the picked photo, leaving
        // the camera photo with its "Top row" description.
        press(edit, "Delete");
        confirm();
        assertTrue(edit.isFinishing());
        returnTo(photos, edit);
        assertEquals(1, rows(photos, R.id.do_it_outbox_recyclerView_attachments));
        assertEquals("Top row", text(photos, R.id.do_it_outbox_recyclerView_attachments, 0, R.id.exploreIt_Item_desc));
    }

    @Test
    public void remarksAreKeptAndSentWithTheOutbox() throws Exception {
        doItManageTask task = task(tasks(), 0);
        enter(task, 0, 1, "50", "2");
        do_it_outbox outbox = outbox(task);
        press(outbox, "Remarks");
        do_it_outbox_att_remarks remarks = next(outbox, do_it_outbox_att_remarks.class);
        type(remarks, R.id.i_do_it_outbox_remarks, "Shelf was half empty");
        press(remarks, "Save");
        // Saving closes the remarks screen, and reopening it shows the kept text.
        assertTrue(remarks.isFinishing());
        press(outbox, "Remarks");
        remarks = next(outbox, do_it_outbox_att_remarks.class);
        assertEquals("Shelf was half empty",
                ((TextView) remarks.findViewById(R.id.i_do_it_outbox_remarks)).getText().toString());

        tick(outbox, 0);
        // The remarks go with the upload in the vRemarks field.
        assertEquals("Shelf was half empty", send(outbox).get("vRemarks"));
    }

    private do_it_outbox_attachments photos(do_it_outbox outbox) {
        press(outbox, "Photos");
        return next(outbox, do_it_outbox_attachments.class);
    }

    /** A camera picture, given a title and description on the edit screen it opens. */
    private void takePhoto(do_it_outbox_attachments photos, String title, String description) throws Exception {
        press(photos, "Camera");
        // answerCamera supplies the picture for the started camera intent; the editor must be
        // finishing before its result is passed back.
        answerCamera(photos);
        do_it_outbox_att_edit edit = next(photos, do_it_outbox_att_edit.class);
        type(edit, R.id.do_it_edit_att_title, title);
        type(edit, R.id.do_it_edit_att_description, description);
        press(edit, "Save");
        assertTrue(edit.isFinishing());
        returnTo(photos, edit);
    }
}
