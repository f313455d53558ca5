/*
 * Shows the signed-in user's sale entry orders from the local database in a list, opens the entry
 * screen for a new or chosen order, and uploads pending orders to the server. Each path opens a
 * DataSource, makes its calls and closes it again. loadSaleEntriesList rebuilds the list whenever
 * an opened screen returns and after the last upload delivers. selOrder is public and static, so
 * the selected memo number is readable from other classes and outlives this instance. Uploads
 * start one background loader per pending order, and the loaders share a countdown so that only
 * the final delivery hides the spinner and refreshes the list.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemIrdocAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemIrdoc;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.IOException;
import java.util.List;

public class ListSaleEntries extends AppCompatActivity {
    /**
     * Replaced by a new adapter on each reload rather than updated in place.
     */
    DataItemIrdocAdapter mItemAdapter;
    private RecyclerView recyclerView;
    private ProgressBar loading;
    /**
     * Set by selectCurrentSaleEntryOrder to the memo number of the order being opened.
     */
    public static String selOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sale_entries);

        recyclerView = (RecyclerView) findViewById(R.id.listSaleEntriesView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //--------------------------------------------------------
        loading = (ProgressBar) findViewById(R.id.listSaleEntriesLoading);
        // Stays hidden until sendAllPrevOrders finds at least one order to upload.
        loading.setVisibility(View.GONE);
        //-- get List
        loadSaleEntriesList();
    }

    /**
     * Reads the pending-order count and all sale entry orders within one open/close of the
     * database, then binds a fresh adapter. The send button is only ever hidden here, never shown,
     * so once hidden it stays hidden for the life of this activity.
     */
    private void loadSaleEntriesList() {
        //---- get list
        DataSource db = new DataSource(getApplicationContext());
        db.open();
        if (db.getAllPrevOrdersCount(MainActivity.AppUser) == 0) {
            //--- hide Send To Server button if temporary table is empty
            Button send = (Button) findViewById(R.id.sendPrevOrders);
            send.setVisibility(View.GONE);
        }
        List<DataItemIrdoc> listx = db.getAllSaleEntryOrders();
        db.close();
        mItemAdapter = new DataItemIrdocAdapter(this, listx);
        recyclerView.setAdapter(mItemAdapter);
    }


    /**
     * Asks the database for a new temporary number for a SALE entry. Zero counts as failure, so
     * the user sees a toast and no screen opens.
     */
    public void open_add_sale_entry(View view) {

        //---- SELECT
        DataSource db = new DataSource(this);
        db.open();
        final int tempNum = db.getNewTempNum("SALE");
        //----
        if (tempNum == 0) {
            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            // Closed before the early return so this exit does not leave the database open.
            db.close();
            return;
        }
        //------
        db.close();
        final Intent i = new Intent(this, AddSaleEntry.class);
        // The same number goes out raw as memId and as the display label; a new entry always
        // starts with the label Order #: 0.
        i.putExtra("memId", String.valueOf(tempNum));
        i.putExtra("tempId", "Mem #: " + String.valueOf(tempNum));
        i.putExtra("orderId", "Order #: 0");
        // Both this request code and 9936 lead to the same list refresh in onActivityResult.
        startActivityForResult(i, 5593);
    }

    /**
     * Takes a Context so a caller that holds only a Context can use it. con must be an Activity,
     * or the cast before startActivityForResult throws ClassCastException.
     */
    public void selectCurrentSaleEntryOrder(int memNum, Context con) {
        selOrder = String.valueOf(memNum);
        //---
        DataSource db = new DataSource(con);
        db.open();
        // Both lookups key on the memo number as a string, and their results are forwarded so
        // AddSaleEntry receives the stored number and status.
        String edno = db.readSaleEntryOrderEdnoNum(String.valueOf(memNum));
        String status = db.readSaleEntryOrderStatus(String.valueOf(memNum));
        db.close();

        Intent i = new Intent(con, AddSaleEntry.class);
        i.putExtra("memId", selOrder);
        i.putExtra("edno", edno);
        i.putExtra("status", status);
        i.putExtra("tempId", "Mem #: " + selOrder);
        i.putExtra("orderId", "Order #: " + edno);
        ((Activity) con).startActivityForResult(i, 9936);
    }

    /**
     * Refreshes whatever the request or result code is, so even a cancelled edit reloads the list
     * from the database.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //---- refresh
        loadSaleEntriesList();
    }

    /**
     * Fetches the temp ids of the user's pending orders and reads each order's fields while the
     * database is still open. It then starts one loader per order, and each loader delivers its
     * result on its own.
     */
    @SuppressLint("StaticFieldLeak")
    public void sendAllPrevOrders(View view) {
        if (!NetworkHelper.hasNetworkAccess(this)) {
            Toast.makeText(this, "Network not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        //---
        DataSource db = new DataSource(this);
        db.open();
        String[] ary = db.getAllPrevOrders(MainActivity.AppUser);
        if (ary.length > 0) {
            loading.setVisibility(View.VISIBLE);
        }
        // A one-element array lets the anonymous loaders decrement a shared counter. With 3 orders
        // it goes 3→2→1→0, and only the delivery that reaches 0 hides the spinner and reloads.
        // With no orders the loop never runs and the spinner is never shown.
        final int[] pending = {ary.length};
        for (int actx = 0; actx < ary.length; actx++) {
            // The trimmed id is sent as vEdnoTemp and later passed to updateOrderUploadSuccess, so
            // both calls use the same value.
            final String tempId = ary[actx].trim();
            // The fields are copied into finals here, on the calling thread, because the loader
            // reads them later in the background, after the database has been closed.
            Intent i = db.getIrdocFullItem(tempId, "SALE");
            final String acode = i.getStringExtra("acode");
            final String citycode = i.getStringExtra("citycode");
            final String inet = i.getStringExtra("inet");
            final String idoc = i.getStringExtra("idoc");
            final String eDate = i.getStringExtra("edate");
            final String itemsCount = i.getStringExtra("itemsCount");
            AsyncTaskLoader<String> orderTaskLoader = new AsyncTaskLoader<String>(this) {

                @Override
                public String loadInBackground() {
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://backend.example/service/database/actions.php");
                    requestPackage.setParam("vAction", "insertIrdocOrderEntryBA");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vJson", idoc);
                    requestPackage.setParam("itemsCount", itemsCount);
                    requestPackage.setParam("edate", eDate);
                    requestPackage.setParam("vAcode", acode);
                    requestPackage.setParam("vCityCode", citycode);
                    requestPackage.setParam("vSmc", MainActivity.AppUser);
                    requestPackage.setParam("vEdnoTemp", tempId);
                    requestPackage.setParam("vEdnoType", "SALE");
                    requestPackage.setParam("vInet", inet);
                    requestPackage.setMethod("POST");
                    String Res;
                    try {
                        // Any IOException becomes the string Error, which deliverResult treats as
                        // a failure.
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException exception) {
                        Res = "Error";
                    }
                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    // NO, 0 and Error all count as failure and only show a toast. Any other reply
                    // is stored as the server's order number.
                    final String Res = data.trim();
                    if (Res.equals("NO")) {
                        Toast.makeText(ListSaleEntries.this.getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    } else if (Res.equals("0") || Res.equals("Error")) {
                        Toast.makeText(ListSaleEntries.this.getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    } else {
                        //---- update server edno
                        DataSource db = new DataSource(ListSaleEntries.this.getApplicationContext());
                        db.open();

                        // Stores the reply against this temp id and the SALE type.
                        db.updateOrderUploadSuccess(Res, tempId, "SALE");

                        db.close();
                    }
                    // The counter drops on success and on failure alike, so a failed upload still
                    // lets the last delivery clear the spinner.
                    if (--pending[0] == 0) {
                        loading.setVisibility(View.GONE);
                        //---- refresh view once the last upload is done
                        loadSaleEntriesList();
                    }
                    super.deliverResult(Res);
                }
            };// end <String> orderTaskLoader
            orderTaskLoader.forceLoad();// start the background task
        }// end for

        //---- close temp
        db.close();
    }
}
