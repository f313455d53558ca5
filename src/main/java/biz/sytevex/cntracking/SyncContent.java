/*
 * Shows one row per synced table, stores and stock, each with the local row count and a button
 * that replaces that table with the server's data. onCreate builds the rows through addLayout,
 * which tags each row's views with its action name so later code can find them with
 * findViewWithTag. A button click runs syncStoreContent or syncStockContent. After a network
 * check, a loader asks the server for a row count, clears the local table and pulls rows page by
 * page into it off the main thread. deliverResult then hides the progress bar, recounts the local
 * table into the row's count view and shows a toast.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemStock;
import biz.sytevex.cntracking.models.DataItemStores;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SyncContent extends AppCompatActivity {

    /**
     * Container that receives each inflated row; the sync results look up their count views inside
     * it by tag.
     */
    private ViewGroup myMainLayout;
    /**
     * Holds the result of the most recent network check made by either sync method.
     */
    private boolean networkOK;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_content);
        mContext = this;
        myMainLayout = findViewById(R.id.mLinearLayout);

        //Add Sync Values
        addLayout("Store","0","Store", 3);
        addLayout("Stock","0","Stock", 4);

        FloatingActionButton btn_StockItems = myMainLayout.findViewWithTag("btn_Stock");

        TextView head_Account = myMainLayout.findViewWithTag("head_Accounts");

        // The header progress bar starts hidden; each sync shows it and its deliverResult hides it
        // again.
        ProgressBar progressBar = findViewById(R.id.pbHeaderProgress);
        progressBar.setVisibility(View.GONE);
    }//close OnCreate

    /**
     * Inflates one row, sets its heading and starting count, and tags the heading, count and
     * button as head_, count_ and btn_ plus btnAction. For example, btnAction "Stock" gives the
     * tag count_Stock, which the stock sync later updates. For Stock and Store the count argument
     * is replaced by the local table size, so it is only shown as passed for other actions.
     */
    private void addLayout(String head, String count, String btnAction, int tagg){
        // attachToRoot is false, so the row is added to the container only once, by addView at the
        // end.
        View mCustomView = LayoutInflater.from(SyncContent.this).inflate(R.layout.sync_content_item,myMainLayout,false);
        final TextView tv_head = mCustomView.findViewById(R.id.i_heading);
        final TextView tv_count = mCustomView.findViewById(R.id.i_count);
        final FloatingActionButton btn_actionBtn = mCustomView.findViewById(R.id.i_actionBtn);
        tv_head.setText(head);
        tv_count.setText(count);
        tv_head.setTag("head_" + btnAction);
        tv_count.setTag("count_" + btnAction);
        btn_actionBtn.setTag("btn_" + btnAction);

        // A short-lived DataSource is opened only to read the current row count, and it is closed
        // before the click listener is set.
        DataSource mDataSource = new DataSource(SyncContent.this);
        mDataSource.open();
        // onCreate passes the literals "Stock" and "Store", which Java interns as constants, so
        // these identity checks pick the matching table count.
        if(btnAction == "Stock"){
            long stockItems = mDataSource.getDataItemsCountInStock();
            String sItems = Long.toString(stockItems);
            tv_count.setText(sItems);
        }
        if(btnAction == "Store") {
            long storeItems = mDataSource.getDataItemsCountInStores();
            String sItems = Long.toString(storeItems);
            tv_count.setText(sItems);
        }
        mDataSource.close();

        // The listener captures btnAction, so each row's button starts the sync for its own table.
        btn_actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, btnAction + " Button Clicked", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                if(btnAction == "Stock"){
                    syncStockContent();
                }

                if(btnAction == "Store"){
                    syncStoreContent();
                }
            }
        });
        myMainLayout.addView(mCustomView);
    }

    //---Refresh Stock Content---
    @SuppressLint("StaticFieldLeak")
    private void syncStockContent(){
        networkOK = NetworkHelper.hasNetworkAccess(this);
        // Without network access only a toast is shown and the local tables are left as they are.
        if (networkOK) {
            final ProgressBar pb = findViewById(R.id.pbHeaderProgress);
            pb.setVisibility(View.VISIBLE);
            // The loader is not registered with a LoaderManager: forceLoad below runs
            // loadInBackground on a worker thread, and deliverResult receives the string it
            // returns. Each click creates a new loader.
            AsyncTaskLoader<String> asyncTaskLoader = new AsyncTaskLoader<String>(SyncContent.this) {
                @Override
                public String loadInBackground() {

                    // The first request asks the server how many stock rows exist for this user;
                    // the reply body must be a plain integer.
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://sync-host.example/orbit_service/database/actions.php");
                    requestPackage.setParam("vAction","checkStockFileCountBA");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vThisUser", MainActivity.AppUser);
                    requestPackage.setMethod("POST");

                    String Res;
                    DataSource syncDataSource = new DataSource(SyncContent.this);
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                        // The count is parsed before the table is cleared, so a non-numeric reply
                        // goes to the catch and leaves the existing local rows untouched.
                        int itemTotal =  Integer.valueOf(Res);
                        int act = 0;
                        syncDataSource.open();
                        // Local stock rows are wiped before the first page arrives; if a later
                        // request fails, the table keeps only the pages already stored.
                        syncDataSource.clearStockTable();
                        // Pages of 500 rows are requested by offset until the offset reaches the
                        // total. For a total of 1200 the offsets are 0, 500 and 1000, which is
                        // three requests. A total of 0 or less clears the table and fetches
                        // nothing.
                        while ( act <  itemTotal) {
                            RequestPackage requestPackageItems = new RequestPackage();
                            requestPackageItems.setEndPoint("https://sync-host.example/orbit_service/database/actions.php");
                            requestPackageItems.setMethod("POST");
                            requestPackageItems.setParam("vAction","selectStockSyncItemsBA");
                            requestPackageItems.setParam("vDb", MainActivity.COMPANY_DB);
                            requestPackageItems.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                            requestPackageItems.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                            requestPackageItems.setParam("vFromLimit",String.valueOf(act));
                            requestPackageItems.setParam("vQueryLimit","500");
                            requestPackageItems.setParam("vThisUser", MainActivity.AppUser);
                            String resJson = HttpHelper.downloadUrl(requestPackageItems);
                            Gson gson = new Gson();
                            try {
                                // Each page is a JSON array of stock items, inserted as one list.
                                // A page that fails to parse is dropped, but the offset still
                                // advances, so the loop moves on.
                                DataItemStock[] dataItems = gson.fromJson(resJson, DataItemStock[].class);
                                List<DataItemStock> myList = Arrays.asList(dataItems);
                                syncDataSource.seedStockTable(myList);
                            } catch (JsonSyntaxException e){
                                // skip a batch that could not be parsed
                            }
                            act = act + 500;
                        }
                        syncDataSource.close();
                        // The reply is either the server count or "Error". deliverResult shows which
                        // and recounts the local table for the count.
                        return  Res;
                    } catch (IOException | NumberFormatException e) {
                        // A failed request or a non-numeric count ends the sync with "Error",
                        // which deliverResult turns into the not-refreshed toast.
                        syncDataSource.close();
                        return "Error";
                    }
                }

                @Override
                public void deliverResult(String data) {
                    // Runs after loadInBackground returns. It shows the number of rows actually
                    // stored locally rather than the server's total, so a partial sync shows only
                    // the rows that arrived.
                    ProgressBar pb = findViewById(R.id.pbHeaderProgress);
                    pb.setVisibility(View.GONE);
                    DataSource syncDataSource = new DataSource(SyncContent.this);
                    syncDataSource.open();
                    long ix = syncDataSource.getDataItemsCountInStock();
                    // Found through the count_Stock tag given in addLayout.
                    TextView tv = myMainLayout.findViewWithTag("count_Stock");
                    tv.setText(String.valueOf(ix));
                    syncDataSource.close();
                    Toast.makeText(SyncContent.this, data.equals("Error") ? "Stock Items Not Refreshed." : "Stock Items Refreshed.", Toast.LENGTH_SHORT).show();
                    super.deliverResult(data);
                }
            };
            asyncTaskLoader.forceLoad();
        } else{
            Toast.makeText(SyncContent.this,"Network not available!", Toast.LENGTH_SHORT).show();
        }
    }

    //---Refresh Store Content---
    @SuppressLint("StaticFieldLeak")
    private void syncStoreContent(){
        networkOK = NetworkHelper.hasNetworkAccess(SyncContent.this);
        if (networkOK) {
            final ProgressBar pb = findViewById(R.id.pbHeaderProgress);
            pb.setVisibility(View.VISIBLE);

            // Follows the same flow as the stock sync, but with the stores table, a page size of
            // 100 and no user parameter sent.
            AsyncTaskLoader<String> asyncTaskLoader = new AsyncTaskLoader<String>(SyncContent.this) {
                @Override
                public String loadInBackground() {

                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://sync-host.example/orbit_service/database/actions.php");
                    requestPackage.setParam("vAction","checkStoresFileCount");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setMethod("POST");

                    String Res;
                    DataSource syncDataSource = new DataSource(SyncContent.this);
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                        // A non-numeric count throws before clearStoresTable, so the local stores
                        // stay as they were.
                        int itemTotal =  Integer.valueOf(Res);
                        int act = 0;
                        syncDataSource.open();
                        syncDataSource.clearStoresTable();
                        // Offsets step by 100, so a total of 250 gives requests at 0, 100 and 200.
                        while ( act <  itemTotal)
                        {
                            RequestPackage requestPackageItems = new RequestPackage();
                            requestPackageItems.setEndPoint("https://sync-host.example/orbit_service/database/actions.php");
                            requestPackageItems.setMethod("POST");
                            requestPackageItems.setParam("vAction","syncStoresItems");
                            requestPackageItems.setParam("vDb", MainActivity.COMPANY_DB);
                            requestPackageItems.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                            requestPackageItems.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                            requestPackageItems.setParam("vFromLimit",String.valueOf(act));
                            requestPackageItems.setParam("vQueryLimit","100");
                            String ResJson = HttpHelper.downloadUrl(requestPackageItems);

                            Gson gson = new Gson();
                            try {
                                // A page that fails to parse is logged and skipped; the following
                                // pages are still fetched.
                                DataItemStores[] dataItems = gson.fromJson(ResJson, DataItemStores[].class);
                                List<DataItemStores> newList = Arrays.asList(dataItems);
                                syncDataSource.seedStoresTable(newList);
                            } catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }
                            act = act + 100;
                        }
                        syncDataSource.close();
                        return  Res;
                    } catch (Exception e) {
                        // Any exception, including a failed request or a non-numeric count, closes
                        // the source and reports "Error".
                        syncDataSource.close();
                        return "Error";
                    }
                }

                @Override
                public void deliverResult(String data) {
                    DataSource syncDataSource = new DataSource(SyncContent.this);
                    syncDataSource.open();
                    long ix = syncDataSource.getDataItemsCountInStores();
                    TextView tv = myMainLayout.findViewWithTag("count_Store");
                    tv.setText(String.valueOf(ix));
                    syncDataSource.close();
                    Toast.makeText(SyncContent.this, data.equals("Error") ? "Store Items Not Refreshed." : "Store Items Refreshed.", Toast.LENGTH_SHORT).show();
                    // Hides the same progress bar instance that was captured when this sync
                    // started.
                    pb.setVisibility(View.GONE);
                    super.deliverResult(data);
                }
            };
            asyncTaskLoader.forceLoad();
        }else{
            Toast.makeText(SyncContent.this, "Network Not Available!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
