/*
 * Walks the sale-order, sync and pricing screens from MainActivity's buttons against the local
 * server named by HttpHelper.SERVER_PROPERTY, asserting on screen text, on the local database and
 * on the uploads the server recorded. The helpers at the end open screens in order: withStock
 * downloads the Stock table first, newOrder goes through the sale-entry list, and pick selects
 * spinner entries by label and idles the main looper so the cascading listeners run. Both tests
 * that point the server property at an unused port restore it in a finally block, because the
 * property is shared by every test that follows.
 */
package biz.sytevex.cntracking;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.database.DBHelper;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemIrdoc;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;
import biz.sytevex.cntracking.utils.HttpHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J17-J20: sale entries, data sync and pricing, from MainActivity's buttons. */
public class SalesSyncPricingTest extends JobTestBase {

    /**
     * Tests take the size of this action's received list before sending, so received.get(sent) is
     * exactly the new upload.
     */
    private static final String ORDER = "insertIrdocOrderEntryBA";

    @Test
    public void syncShowsEachTableCountAndDownloadsItAgain() {
        MainActivity main = mainScreen();
        press(main, "Sync");
        SyncContent sync = next(main, SyncContent.class);
        // The store rows are already present locally when the screen opens, while stock shows 0
        // until its row is synced and then shows 18.
        assertEquals("3", count(sync, "Store"));
        assertEquals("0", count(sync, "Stock"));

        syncRow(sync, "Store");
        syncRow(sync, "Stock");
        assertEquals("3", count(sync, "Store"));
        assertEquals("18", count(sync, "Stock"));
    }

    // ---- SyncContent: rows tapped while a download runs, and a download that fails

    @Test
    public void syncTapsThatOverlapEachStoreTheWholeTable() {
        MainActivity main = mainScreen();
        press(main, "Sync");
        SyncContent sync = next(main, SyncContent.class);
        // Each round starts three overlapping downloads and then expects the same full counts, so
        // overlapping downloads neither drop nor duplicate rows.
        for (int round = 0; round < 3; round++) {
            // The toast count is read before the taps, so the wait counts only this round's three
            // toasts.
            int shown = ShadowToast.shownToastCount();
            tap(sync, "Store");
            tap(sync, "Stock");
            tap(sync, "Store");
            waitUntil(() -> ShadowToast.shownToastCount() == shown + 3);
            assertEquals("3", count(sync, "Store"));
            assertEquals("18", count(sync, "Stock"));
        }
    }

    @Test
    public void aStoreSyncThatFailsSaysSo() {
        MainActivity main = mainScreen();
        press(main, "Sync");
        SyncContent sync = next(main, SyncContent.class);
        // A connection to port 1 on the loopback address is expected to fail, which makes the
        // download fail.
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            tap(sync, "Store");
            // String.valueOf turns a missing toast into "null", so polling does not throw before
            // the first toast appears.
            waitUntil(() -> String.valueOf(toast()).startsWith("Store Items"));
        } finally {
            System.setProperty(HttpHelper.SERVER_PROPERTY, stub.url());
        }
        assertEquals("Store Items Not Refreshed.", toast());
        // The failed refresh keeps the earlier three store rows instead of clearing them.
        assertEquals("3", count(sync, "Store"));
    }

    /**
     * Unlike syncRow, tap does not wait, so several downloads can be started at once.
     */
    private void tap(SyncContent sync, String row) {
        sync.findViewById(R.id.mLinearLayout).findViewWithTag("btn_" + row).performClick();
    }

    @Test
    public void pricingShowsTheSubVariantsPriceAndRemembersTheChoice() {
        MainActivity main = withStock();
        press(main, "Pricing");
        Pricing pricing = next(main, Pricing.class);
        // The four spinners are picked in array order, because each level's entries depend on the
        // level above it.
        choose(pricing, new int[]{R.id.i_category, R.id.i_brand, R.id.i_verient, R.id.i_subVerient},
                "Snacks", "Nutty", "Roasted Almonds", "200 g Jar");
        assertEquals("650", text(pricing, R.id.lbl_pricing_price));

        // The remembered choice is read back as the entry at position 0 of the reopened category
        // and brand spinners.
        press(main, "Pricing");
        pricing = next(main, Pricing.class);
        assertEquals("Snacks", first(pricing, R.id.i_category));
        assertEquals("Nutty", first(pricing, R.id.i_brand));
    }

    @Test
    public void theListMakesAndOpensOrdersAndSendsThoseOfEarlierDays() {
        MainActivity main = withStock();
        // The old order gets a line and is then back-dated, so Send treats it as an earlier day's
        // order.
        AddSaleEntry old = newOrder(main);
        addLine(old, "2", "Snacks", "Crunchy", "Salted Chips", "40 g Pack");
        String temp = AddSaleEntry.tempId;
        backDate(temp);

        press(main, "Sale Entries");
        ListSaleEntries list = next(main, ListSaleEntries.class);
        press(list, "+");
        AddSaleEntry today = next(list, AddSaleEntry.class);
        // Temp ids are sequential: with an old temp of "5", today's order shows "Mem #: 6".
        assertEquals("Mem #: " + (Integer.parseInt(temp) + 1), text(today, R.id.lbl_memNum));
        // The list holds one row, and that row opens with today's memo number, so the back-dated
        // order is not listed.
        returnTo(list, today);
        RecyclerView orders = list.findViewById(R.id.listSaleEntriesView);
        assertEquals(1, orders.getAdapter().getItemCount());
        row(list, R.id.listSaleEntriesView, 0).itemView.performClick();
        AddSaleEntry opened = next(list, AddSaleEntry.class);
        assertEquals(text(today, R.id.lbl_memNum), text(opened, R.id.lbl_memNum));
        // An unposted order shows order number 0 and status "0".
        assertEquals("Order #: 0", text(opened, R.id.lbl_orderNum));
        assertEquals("0", AddSaleEntry.orderStatus);

        int sent = stub.received(ORDER).size();
        press(list, "Send");
        // Sending runs in the background, so the wait polls the stored status until it becomes
        // "1".
        waitUntil(() -> "1".equals(read(db -> db.readSaleEntryOrderStatus(temp))));
        List<Map<String, String>> received = stub.received(ORDER);
        assertEquals(sent + 1, received.size());
        // The upload carries the app's temp number in vEdnoTemp, and the server number stored
        // locally must be a positive integer without leading zeros.
        assertEquals(temp, received.get(sent).get("vEdnoTemp"));
        assertTrue(read(db -> db.readSaleEntryOrderEdnoNum(temp)).matches("[1-9][0-9]*"));
    }

    @Test
    public void aFailedSendOfEarlierOrdersLeavesThemUnposted() {
        MainActivity main = withStock();
        AddSaleEntry old = newOrder(main);
        addLine(old, "1", "Snacks", "Crunchy", "Salted Chips", "40 g Pack");
        String temp = AddSaleEntry.tempId;
        backDate(temp);
        press(main, "Sale Entries");
        ListSaleEntries list = next(main, ListSaleEntries.class);

        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            press(list, "Send");
            waitUntil(() -> "Try Again".equals(toast()));
        } finally {
            System.setProperty(HttpHelper.SERVER_PROPERTY, stub.url());
        }
        // After the failed send, the status stays "0", so the order remains unposted and can be
        // sent again.
        assertEquals("0", read(db -> db.readSaleEntryOrderStatus(temp)));
    }

    // ---- sent earlier orders refresh the list; an order's customer code and amounts as stored

    @Test
    public void theListHidesSendAndLoadingOnceTheEarlierOrdersAreSent() {
        MainActivity main = withStock();
        addLine(newOrder(main), "1", "Snacks", "Crunchy", "Salted Chips", "40 g Pack");
        String temp = AddSaleEntry.tempId;
        backDate(temp);
        press(main, "Sale Entries");
        ListSaleEntries list = next(main, ListSaleEntries.class);
        press(list, "Send");
        waitUntil(() -> "1".equals(read(db -> db.readSaleEntryOrderStatus(temp))));
        // Once the status is "1", both the send button and the loading indicator are gone.
        assertEquals(View.GONE, list.findViewById(R.id.sendPrevOrders).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.listSaleEntriesLoading).getVisibility());
    }

    @Test
    public void anOrderKeepsItsCustomerCodeGrossAndDiscount() {
        AddSaleEntry order = newOrder(mainScreen());
        // Customer labels join the code and the name with " // ", so "3 // Lake Store" stores
        // acode "3".
        pick(order, R.id.spinner, "3 // Lake Store");
        assertEquals("3", read(db -> db.getSaleEntryOrderCustCodeName(AddSaleEntry.tempId).getStringExtra("acode")));

        DataItemIrdoc item = new DataItemIrdoc();
        item.setGross(120.5);
        item.setDiscamt(20.5);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before it is read; otherwise createFromParcel would
        // start after the written data.
        parcel.setDataPosition(0);
        DataItemIrdoc copy = DataItemIrdoc.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // A delta of 0 demands exact equality, which works because 120.5 and 20.5 are exact in
        // binary.
        assertEquals(120.5, copy.getGross(), 0);
        assertEquals(20.5, copy.getDiscamt(), 0);
        ContentValues values = item.toValuesIrdoc();
        assertEquals(Double.valueOf(120.5), values.getAsDouble("gross"));
        assertEquals(Double.valueOf(20.5), values.getAsDouble("discamt"));
    }

    @Test
    public void anOrderTakesACustomerAndLinesAndIsLockedOnceSent() {
        MainActivity main = withStock();
        AddSaleEntry order = newOrder(main);
        String temp = AddSaleEntry.tempId;
        assertEquals(3, ((Spinner) order.findViewById(R.id.spinner)).getCount());
        pick(order, R.id.spinner, "3 // Lake Store");
        assertEquals("3", read(db -> db.getIrdocFullItem(temp, "SALE").getStringExtra("acode")));

        SaleEntryOrderItemAdd add = openItemAdd(order);
        chooseItem(add, "Beverages", "Fizzup", "Cola", "250 ml Can");
        assertEquals("ml", text(add, R.id.i_unit));
        assertEquals("250", text(add, R.id.i_size));
        // The price 50 times quantity 3 gives the "Total: 150.00" checked below, with two
        // decimals; updating to 4 gives 200.00.
        assertEquals("50", text(add, R.id.i_price));
        type(add, R.id.i_qty, "3");
        press(add, "Add");
        assertTrue(add.isFinishing());
        returnTo(order, add);
        assertEquals(1, lines(order).getAdapter().getItemCount());
        assertEquals("Total: 150.00", text(order, R.id.lbl_orderTotal));

        SaleEntryEditProductItem edit = openLine(order);
        type(edit, R.id.i_qty, "4");
        press(edit, "Update");
        assertTrue(edit.isFinishing());
        returnTo(order, edit);
        assertEquals("Total: 200.00", text(order, R.id.lbl_orderTotal));

        int sent = stub.received(ORDER).size();
        // The floating button sends the order; the wait ends when the label moves off "Order #:
        // 0".
        order.findViewById(R.id.floatingActionButton).performClick();
        waitUntil(() -> !"Order #: 0".equals(text(order, R.id.lbl_orderNum)));
        String number = read(db -> db.readSaleEntryOrderEdnoNum(temp));
        assertEquals("Order #: " + number, text(order, R.id.lbl_orderNum));
        assertEquals(sent + 1, stub.received(ORDER).size());
        // vAcode carries the customer code "3" picked above.
        assertEquals("3", stub.received(ORDER).get(sent).get("vAcode"));
        // posted: no adding, no sending, no customer change, no line edits
        assertEquals("1", AddSaleEntry.orderStatus);
        assertFalse(order.findViewById(R.id.spinner).isEnabled());
        assertNotEquals(View.VISIBLE, order.findViewById(R.id.floatingActionAddItem).getVisibility());
        assertNotEquals(View.VISIBLE, order.findViewById(R.id.floatingActionButton).getVisibility());
        // Tapping a line of a posted order opens no screen.
        row(order, R.id.rvOrderItemsStock, 0).itemView.performClick();
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void linesAndOrdersGoOnlyAfterConfirmationAndAnEmptyOrderIsNotSent() {
        MainActivity main = withStock();
        AddSaleEntry order = newOrder(main);
        // Sending an order with no lines is refused with a toast.
        order.findViewById(R.id.floatingActionButton).performClick();
        assertEquals("Add Some Items.", toast());

        addLine(order, "1", "Beverages", "Leafy", "Green Tea", "50 Bags Box");
        SaleEntryEditProductItem edit = openLine(order);
        press(edit, "Delete");
        // Deleting goes through a dialog; confirm accepts it, and only then does the edit screen
        // finish.
        confirm();
        assertTrue(edit.isFinishing());
        returnTo(order, edit);
        assertEquals(0, lines(order).getAdapter().getItemCount());

        String temp = AddSaleEntry.tempId;
        press(order, "Delete");
        confirm();
        assertTrue(order.isFinishing());
        // After the order is deleted, its temp id gives an empty acode.
        assertEquals("", read(db -> db.getIrdocFullItem(temp, "SALE").getStringExtra("acode")));
    }

    @Test
    public void theCascadeResetsAndEachCheckKeepsTheScreenOpen() {
        AddSaleEntry order = newOrder(withStock());
        SaleEntryOrderItemAdd add = openItemAdd(order);
        // In each level, the first string is the toast Add must show and the rest are the picks
        // made before pressing Add: {"Select Variant", "Beverages", "Fizzup"} picks two levels and
        // expects "Select Variant".
        String[][] levels = {{"Select Category"}, {"Select Brand", "Beverages"},
                {"Select Variant", "Beverages", "Fizzup"}, {"Select Sub Variant", "Beverages", "Fizzup", "Cola"},
                {"Enter Qty", "Beverages", "Fizzup", "Cola", "250 ml Can"}};
        for (String[] level : levels) {
            // copyOfRange drops the message at index 0 and keeps only the picks.
            chooseItem(add, Arrays.copyOfRange(level, 1, level.length));
            press(add, "Add");
            assertEquals(level[0], toast());
        }
        assertEquals("50", text(add, R.id.i_price));
        // Picking "Select" on category clears the adapters of the lower spinners and the price,
        // and Add then asks for a category again.
        pick(add, R.id.spinner_category, "Select");
        assertNull(((Spinner) add.findViewById(R.id.spinner_brand)).getAdapter());
        assertNull(((Spinner) add.findViewById(R.id.spinner_subVariant)).getAdapter());
        assertEquals("", text(add, R.id.i_price));
        type(add, R.id.i_qty, "2");
        press(add, "Add");
        assertEquals("Select Category", toast());
        assertFalse(add.isFinishing());

        addLine(order, "2", "Beverages", "Leafy", "Green Tea", "25 Bags Box");
        add = openItemAdd(order);
        // After a line is added, the next add screen starts from that line's category and brand.
        assertEquals("Beverages", first(add, R.id.spinner_category));
        assertEquals("Leafy", first(add, R.id.spinner_brand));
        chooseItem(add, "Beverages", "Leafy", "Green Tea", "25 Bags Box");
        type(add, R.id.i_qty, "5");
        press(add, "Add");
        // The same sub-variant cannot be added twice; the order keeps its single line.
        assertEquals("This Item is already added.", toast());
        assertFalse(add.isFinishing());
        assertEquals(1, lines(order).getAdapter().getItemCount());

        SaleEntryEditProductItem edit = openLine(order);
        // An emptied quantity is refused on update, and the screen stays open.
        type(edit, R.id.i_qty, "");
        press(edit, "Update");
        assertEquals("Enter Qty", toast());
        assertFalse(edit.isFinishing());
    }

    // ---- helpers

    private interface Query {
        String run(DataSource db);
    }

    /**
     * Each read opens a fresh DataSource and closes it in finally, even when the query throws
     * during a waitUntil poll.
     */
    private String read(Query query) {
        DataSource db = new DataSource(app());
        db.open();
        try {
            return query.run(db);
        } finally {
            db.close();
        }
    }

    private String count(SyncContent sync, String row) {
        // Sync rows are found by the tags "count_<row>" and "btn_<row>" inside mLinearLayout.
        return ((TextView) sync.findViewById(R.id.mLinearLayout).findViewWithTag("count_" + row)).getText().toString();
    }

    private void syncRow(SyncContent sync, String row) {
        sync.findViewById(R.id.mLinearLayout).findViewWithTag("btn_" + row).performClick();
        // Only the success toast ends the wait, for example "Stock Items Refreshed."; a failure
        // toast keeps it waiting.
        waitUntil(() -> (row + " Items Refreshed.").equals(toast()));
    }

    /** The main screen after the Stock row of SyncContent has downloaded the stock. */
    private MainActivity withStock() {
        MainActivity main = mainScreen();
        press(main, "Sync");
        syncRow(next(main, SyncContent.class), "Stock");
        return main;
    }

    private AddSaleEntry newOrder(MainActivity main) {
        press(main, "Sale Entries");
        ListSaleEntries list = next(main, ListSaleEntries.class);
        press(list, "+");
        return next(list, AddSaleEntry.class);
    }

    private SaleEntryOrderItemAdd openItemAdd(AddSaleEntry order) {
        order.findViewById(R.id.floatingActionAddItem).performClick();
        return next(order, SaleEntryOrderItemAdd.class);
    }

    private void addLine(AddSaleEntry order, String qty, String... item) {
        SaleEntryOrderItemAdd add = openItemAdd(order);
        chooseItem(add, item);
        type(add, R.id.i_qty, qty);
        press(add, "Add");
        // The add screen must finish, so a refused line fails the test here.
        assertTrue(add.isFinishing());
        returnTo(order, add);
    }

    private SaleEntryEditProductItem openLine(AddSaleEntry order) {
        // openLine always opens the first line, row 0.
        row(order, R.id.rvOrderItemsStock, 0).itemView.performClick();
        return next(order, SaleEntryEditProductItem.class);
    }

    private RecyclerView lines(AddSaleEntry order) {
        return order.findViewById(R.id.rvOrderItemsStock);
    }

    private void chooseItem(SaleEntryOrderItemAdd add, String... names) {
        choose(add, new int[]{R.id.spinner_category, R.id.spinner_brand, R.id.spinner_variant,
                R.id.spinner_subVariant}, names);
    }

    private void choose(Activity activity, int[] spinners, String... names) {
        // names may be shorter than spinners, and only that many levels are picked; the cascade
        // test uses this for partial picks.
        for (int i = 0; i < names.length; i++) {
            pick(activity, spinners[i], names[i]);
        }
    }

    /** Selects the entry with this label, as a user's pick does, and lets its listener run. */
    private void pick(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(label(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i, false);
                // The selection listener is posted to the main looper, so the looper is idled
                // before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails and names the label when no entry matches.
        fail("no " + label);
    }

    private String first(Activity activity, int spinnerId) {
        return label(((Spinner) activity.findViewById(spinnerId)).getItemAtPosition(0));
    }

    private static String label(Object item) {
        // Spinner items are either DataItemSaleEntrySpinner, labelled by getvName, or other
        // objects, labelled by toString.
        return item instanceof DataItemSaleEntrySpinner ? ((DataItemSaleEntrySpinner) item).getvName() : item.toString();
    }

    /** Moves the order's date back a day or more; no screen can date an order in the past. */
    private void backDate(String temp) {
        SQLiteDatabase db = new DBHelper(app()).getWritableDatabase();
        // Only the SALE row with this temp number changes, and the fixed timestamp lies before any
        // test day.
        db.execSQL("update irdoc_order set edate = ? where ednotemp = ? and ednotype = ?",
                new Object[]{"2020/01/02 09:30:00", temp, "SALE"});
        db.close();
    }
}
