/*
 * Local SQLite store for the tracking app: each method works through one writable SQLiteDatabase
 * obtained from DBHelper. Results come back as model lists, "code // name" String arrays, JSON,
 * counts or Intents whose extras serve as a key/value bag. A sale entry order is one header row in
 * irdoc_order plus line rows in idoc_order, matched on usercode, ednotype and the per-user counter
 * ednotemp kept in ednos_orders. The sync methods empty a table and refill it from a server list
 * inside one transaction. Many filters read static fields on MainActivity, so those must be set
 * before such calls, and Explore It drafts are staged under id or xid "0" until they are copied to
 * a saved item.
 */
package biz.sytevex.cntracking.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import biz.sytevex.cntracking.MainActivity;
import biz.sytevex.cntracking.adapters.DataItemExploreIt;
import biz.sytevex.cntracking.models.DataItemAppmenu;
import biz.sytevex.cntracking.models.DataItemAttendance;
import biz.sytevex.cntracking.models.DataItemCity;
import biz.sytevex.cntracking.models.DataItemCnusersLocations;
import biz.sytevex.cntracking.models.DataItemCurrency;
import biz.sytevex.cntracking.models.DataItemDoItAttItem;
import biz.sytevex.cntracking.models.DataItemDoItTaskLocations;
import biz.sytevex.cntracking.models.DataItemDoItTaskProducts;
import biz.sytevex.cntracking.models.DataItemDoItTaskRoles;
import biz.sytevex.cntracking.models.DataItemDoItTasks;
import biz.sytevex.cntracking.models.DataItemExploreItListAll;
import biz.sytevex.cntracking.models.DataItemIdoc;
import biz.sytevex.cntracking.models.DataItemIrdoc;
import biz.sytevex.cntracking.models.DataItemProdHeads;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;
import biz.sytevex.cntracking.models.DataItemStock;
import biz.sytevex.cntracking.models.DataItemStores;
import biz.sytevex.cntracking.models.DataItemTaskTransactions;
import biz.sytevex.cntracking.models.DataItemUsers;
import biz.sytevex.cntracking.models.dataItemProd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method uses the mDatabase handle directly, so after close() the instance needs open()
 * again before any other call will work.
 */
public class DataSource {

    /**
     * Creates or upgrades the schema and owns the underlying connection; close() goes through the
     * helper rather than through mDatabase.
     */
    SQLiteOpenHelper mDbHelper;
    private Context mContext;
    /**
     * Handle shared by every query, insert, update, delete and transaction in the class; open()
     * replaces it and close() leaves it unusable.
     */
    private SQLiteDatabase mDatabase;

    public DataSource(Context context) {
        mContext = context;

        //Connect with database for reading and writing
        mDbHelper = new DBHelper(mContext);
        // Opening here makes a fresh instance usable without an open() call; the first
        // getWritableDatabase call also lets SQLiteOpenHelper run DBHelper's create or upgrade
        // step if the file is new or its version changed.
        mDatabase = mDbHelper.getWritableDatabase();
    }

    //Open connection with database
    public void open() {
        // Fetches the handle again after close(); when the helper's database is still open,
        // getWritableDatabase simply hands back that same open handle.
        mDatabase = mDbHelper.getWritableDatabase();
    }

    //Close connection with database
    public void close() {
        // Closing the helper closes the database behind mDatabase as well, so any later query or
        // write fails until open() runs again.
        mDbHelper.close();
    }


    public long checkCompInfoRecords() {
        // Counts every comp_info row; 0 means insertCompInfo has not stored a row yet, or
        // clearCompInfoTable has removed it.
        return DatabaseUtils.queryNumEntries(mDatabase, "comp_info");
    }

    public String chkCompInfoUserStatus() {

        // Only userstat is fetched; when several rows exist, only the first returned row is read
        // below.
        Cursor cursor = mDatabase.query("comp_info",
                new String[]{"userstat"}, null, null, null, null, null);

        // This empty string is the result for an empty comp_info table as well as for a stored
        // empty status.
        String res = "";

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = cursor.getString(cursor.getColumnIndex("userstat"));
        }

        cursor.close();

        return res;
    }

    public long clearCompInfoTable() {
        // A null where-clause with null arguments deletes every row; the return value is the
        // number of rows removed, 0 for an already empty table.
        return mDatabase.delete(
                "comp_info",
                null,
                null
        );
    }

    /**
     * Replaces the company row: the table is emptied first and one row with all twelve values is
     * inserted, so after success comp_info holds exactly one row. Returns the new row id, or -1
     * when SQLiteDatabase.insert reports a failure, in which case the table stays empty because
     * the delete has already run.
     */
    public long insertCompInfo(String compName, String compAddr, String dbName, String dbUser, String dbPass, String bid, String userId, String ftime, String ttime, String otime, String minutes, String vstat) {

        //clear comp infomation table
        clearCompInfoTable();

        // The constructor argument is only an initial capacity; ContentValues grows as the twelve
        // keys below are added.
        ContentValues values = new ContentValues(7);
        values.put("compname", compName);
        values.put("compaddr", compAddr);
        values.put("compdb", dbName);
        values.put("dbuser", dbUser);
        values.put("dbpass", dbPass);

        values.put("bid", bid);
        values.put("userid", userId);
        values.put("ftime", ftime);
        values.put("ttime", ttime);
        values.put("otime", otime);
        values.put("minutes", minutes);
        // The vstat argument is stored under the userstat column, the value chkCompInfoUserStatus
        // reads and updateCompInfoUserStatus later rewrites.
        values.put("userstat", vstat);

        return mDatabase.insert(
                "comp_info",
                null,
                values
        );
    }


    /**
     * Copies the company connection fields into Intent extras named after their columns; an empty
     * table yields an Intent with no extras, so getStringExtra then returns null for every key.
     */
    public Intent readCompInfo() {

        Intent intent = new Intent();

        // COMP_INFO_ALL_COLUMNS must include fromarea and toarea, since getColumnIndex returns -1
        // for a column outside the projection and getString(-1) then throws.
        Cursor cursor = mDatabase.query("comp_info", ItemsTable.COMP_INFO_ALL_COLUMNS, null, null, null, null, null);
        // Each row overwrites the same seven extras, so with several rows the last one returned
        // wins; insertCompInfo normally leaves only one row.
        while (cursor.moveToNext()) {
            intent.putExtra(
                    "compname",
                    cursor.getString(cursor.getColumnIndex("compname")));

            intent.putExtra(
                    "compaddr",
                    cursor.getString(cursor.getColumnIndex("compaddr")));

            intent.putExtra(
                    "compdb",
                    cursor.getString(cursor.getColumnIndex("compdb")));

            intent.putExtra(
                    "dbuser",
                    cursor.getString(cursor.getColumnIndex("dbuser")));

            intent.putExtra(
                    "dbpass",
                    cursor.getString(cursor.getColumnIndex("dbpass")));

            intent.putExtra(
                    "fromarea",
                    cursor.getString(cursor.getColumnIndex("fromarea")));

            intent.putExtra(
                    "toarea",
                    cursor.getString(cursor.getColumnIndex("toarea")));

        }
        cursor.close();
        return intent;
    }


    /**
     * Bulk-loads users inside a single transaction. A SQLiteException from one item is printed and
     * the loop moves on, so the remaining users are still committed. ausers is not emptied here;
     * clearUsersTable does that as a separate step.
     */
    public void seedUsersTable(final List<DataItemUsers> dataItemList) {

        try {

            // One transaction turns the many per-user inserts into a single commit instead of one
            // commit per row.
            mDatabase.beginTransaction();

            for (DataItemUsers item : dataItemList) {
                try {
                    insertUsersItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            // Ending after setTransactionSuccessful commits every row the loop inserted.
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "SeedUsersTable: " + e.getMessage());
            // Ending without setTransactionSuccessful rolls back everything inserted so far in
            // this call, so a failure outside the per-item catch leaves ausers as it was before.
            mDatabase.endTransaction();
        }
    }

    /**
     * Inserts the given DataItem into the database.
     */
    public DataItemUsers insertUsersItemToDB(DataItemUsers item) {

        // Logs each user's code and description as it is written, which shows the progress of a
        // seed in the log.
        Log.i("TrackerLog", "insertUsersItemToDB: " + item.getUrcode() + " --- " + item.getUrdesc());

        // The column mapping comes from the model's toValuesUsers, so the ausers schema and that
        // method must name the same columns.
        ContentValues values = item.toValuesUsers();

        // The new row id, or -1 on failure, is discarded; the caller always gets back the same
        // item it passed in.
        mDatabase.insert("ausers", null, values);

        return item;
    }

    /**
     * Company and user settings come from the first comp_info row. "currency" is then the last
     * vcode of that row's business, or "" when there is none. A failed currency query is only
     * logged, and the Intent is still returned without a currency.
     */
    public Intent updateCompInfoVariables() {

        // All comp_info columns are fetched, but only the first row is copied below.
        Cursor cursor = mDatabase.query("comp_info", ItemsTable.COMP_INFO_ALL_COLUMNS, null, null, null, null, null);

        Intent intent = new Intent();

        // With an empty table no company extras are set, so getStringExtra("bid") in the currency
        // query returns null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            intent.putExtra("company_name",
                    cursor.getString(cursor.getColumnIndex("compname"))
            );
            intent.putExtra("company_addr",
                    cursor.getString(cursor.getColumnIndex("compaddr"))
            );
            intent.putExtra("company_db",
                    cursor.getString(cursor.getColumnIndex("compdb"))
            );
            intent.putExtra("company_db_user",
                    cursor.getString(cursor.getColumnIndex("dbuser"))
            );
            intent.putExtra("company_db_pass",
                    cursor.getString(cursor.getColumnIndex("dbpass"))
            );
            intent.putExtra("bid",
                    cursor.getString(cursor.getColumnIndex("bid"))
            );
            intent.putExtra("userid",
                    cursor.getString(cursor.getColumnIndex("userid"))
            );
            intent.putExtra("minutes",
                    cursor.getString(cursor.getColumnIndex("minutes"))
            );
            intent.putExtra("ftime",
                    cursor.getString(cursor.getColumnIndex("ftime"))
            );
            intent.putExtra("ttime",
                    cursor.getString(cursor.getColumnIndex("ttime"))
            );
            intent.putExtra("otime",
                    cursor.getString(cursor.getColumnIndex("otime"))
            );
        }

        cursor.close();


        //update currency
        try {
            // The bid comes from the block above; when it is null, binding the null argument
            // throws IllegalArgumentException, which the catch logs, and the Intent is returned
            // without a currency extra.
            Cursor cursorCurrency = mDatabase.query(
                    "currencies",
                    new String[]{"vcode"},
                    " bid = ? ",
                    new String[]{intent.getStringExtra("bid")},
                    null, null,
                    null
            );
            if (cursorCurrency.getCount() > 0) {
                // Each row overwrites "currency", so the last vcode in cursor order is kept;
                // without an ORDER BY that order is whatever SQLite returns.
                while (cursorCurrency.moveToNext()) {
                    intent.putExtra("currency",
                            cursorCurrency.getString(cursorCurrency.getColumnIndex("vcode"))
                    );

                }
            } else {
                intent.putExtra("currency",
                        ""
                );
            }
            cursorCurrency.close();

        } catch (Exception ex) {
            Log.i("Tracker", "updateCompInfoVariables: " + ex.getMessage() + "\n\n\n" + ex.toString());
        }

        return intent;
    }

    /**
     * Sets userstat, ftime and ttime on every comp_info row, since the where-clause is null;
     * returns the number of rows changed, normally 1 because insertCompInfo keeps a single row.
     */
    public long updateCompInfoUserStatus(String stat, String fTime, String tTime) {

        // Capacity 1 is only a starting size; the three puts below still fit because ContentValues
        // grows.
        ContentValues values = new ContentValues(1);
        values.put("userstat", stat);
        values.put("ftime", fTime);
        values.put("ttime", tTime);

        return mDatabase.update(
                "comp_info",
                values,
                null, null);
    }

    /**
     * Same currency rule as updateCompInfoVariables but keyed by MainActivity.COMPANY_BUSINESS:
     * the last vcode for that business in cursor order, or "" when none exists.
     */
    public String getSingleCurrencyCurrent() {
        String res = "";
        Cursor cursorCurrency = mDatabase.query(
                "currencies",
                new String[]{"vcode"},
                " bid = ? ",
                new String[]{MainActivity.COMPANY_BUSINESS},
                null, null,
                null
        );
        if (cursorCurrency.getCount() > 0) {
            while (cursorCurrency.moveToNext()) {
                res = cursorCurrency.getString(cursorCurrency.getColumnIndex("vcode")
                );
            }
        }
        cursorCurrency.close();

        return res;
    }

    public void clearUsersTable() {
        // Removes every user row without reporting a count; seedUsersTable can then refill the
        // table.
        mDatabase.execSQL("delete from ausers");
    }

    //get ednos record number from ednos table
    public String getEdnosRecordNumber(String UserName, String ednoType) {

        // Per-user, per-type counter in ednos_orders. The first call for a (saleman, ednotype)
        // pair inserts ednotemp 1 and returns "1"; later calls read ednotemp n, store n+1 and
        // return it. Example: a stored 4 returns "5" and the row then holds 5. The read and the
        // write are separate statements with no transaction around them.
        Cursor cursor = mDatabase.query(
                "ednos_orders",
                ItemsTable.EDNOS_ALL_COLUMNS,
                "saleman = ? and ednotype = ? ",
                new String[]{UserName, ednoType},
                null, null,
                null,
                null
        );

        String res;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The returned text and the value stored below both come from the same read, so the
            // caller always gets the number now in the table.
            res = String.valueOf(cursor.getInt(cursor.getColumnIndex("ednotemp")) + 1);

            ContentValues values = new ContentValues(1);
            values.put(
                    "ednotemp",
                    cursor.getInt(cursor.getColumnIndex("ednotemp")) + 1
            );
            // Only ednotemp advances here; the edno column keeps whatever it held.
            mDatabase.update(
                    "ednos_orders",
                    values,
                    " saleman = ? and ednotype = ? ",
                    new String[]{UserName, ednoType}
            );
        } else {

            ContentValues values = new ContentValues(4);
            values.put(
                    "saleman",
                    UserName
            );
            values.put(
                    "ednotype",
                    ednoType
            );
            // A new counter row starts with edno 0 and ednotemp 1, which matches the "1" returned
            // for a first call.
            values.put(
                    "edno",
                    0
            );
            values.put(
                    "ednotemp",
                    1
            );
            res = "1";
            mDatabase.insert("ednos_orders", null, values);
        }

        cursor.close();

        return res;
    }

    /**
     * Appends one GPS point for MainActivity.COMPANY_DB_USER to user_log_local. vstat and vact
     * start at "0", so getRemaningLocationItemToUpload returns the point until updateGPSlogRecord
     * sets them to "1".
     */
    public String insertUserLogLocalRecord(double longitude, double latitude, String recId) {

        String Res = "0";

        Date c = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Device-local time in yyyy/MM/dd HH:mm:ss; pdate is written empty.
        String formattedDate = df.format(c);

        ContentValues values = new ContentValues(8);

        values.put("usercode", MainActivity.COMPANY_DB_USER);
        // recId is stored as smc; together with usercode it is the key updateGPSlogRecord uses to
        // mark the point as sent.
        values.put("smc", recId);
        values.put("longi", longitude);
        values.put("latti", latitude);
        values.put("edate", formattedDate);
        values.put("pdate", "");
        values.put("vstat", "0");
        values.put("vact", "0");

        try {
            mDatabase.insert("user_log_local", null, values);
            // "1" means the insert call returned without throwing; the row id it returns is not
            // examined.
            Res = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Res;
    }

    //check user login
    public String checkUserLogin(String UserName, String UserPass) {

        // A login succeeds only on an exact match of both urcode and urpw in the local ausers
        // table; no network call happens here.
        Cursor cursor = mDatabase.query(
                "ausers",
                ItemsTable.AUSERS_ALL_COLUMNS,
                "urcode = ? and urpw = ? ",
                new String[]{UserName, UserPass},
                null, null,
                null,
                null
        );

        // "0" is the failure result; on success the matched row's urrefcode is returned instead.
        String res = "0";


        if (cursor.getCount() > 0) {


            //remove other users
            mDatabase.delete("ausers", " urcode != ? ",
                    new String[]{UserName}
            );


            // The matched user's row survives the delete above, because only rows with a different
            // urcode are removed, so it can still be read here.
            cursor.moveToNext();
            res = cursor.getString(cursor.getColumnIndex("urrefcode"));

            //fill this user in user log
            Date c = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDate = df.format(c);

            ContentValues values = new ContentValues(10);
            values.put("urcode", UserName);
            values.put("urstat", "");
            values.put("urlogin", formattedDate);
            // Each successful login appends a urlog row stamped with the current local time;
            // urstat is written empty.
            mDatabase.insert("urlog", null, values);

            //keep only this user in user check table
            mDatabase.delete("user_chk", null, null);
            // user_chk has just been emptied, so after this insert it holds this user alone and
            // getChkOfThisUser returns this code.
            ContentValues val = new ContentValues(1);
            val.put("usercode", UserName);
            mDatabase.insert("user_chk", null, val);

        }

        cursor.close();

        return res;
    }

    /**
     * Marks the GPS points of appUser whose smc equals recId as sent by setting vstat and vact to
     * "1". Returns the number of rows changed as text, for example "1" for one point or "0" when
     * nothing matched.
     */
    public String updateGPSlogRecord(String appUser, String recId) {
        ContentValues values = new ContentValues(2);
        values.put(
                "vstat",
                "1"
        );
        values.put(
                "vact",
                "1"
        );
        String res = String.valueOf(mDatabase.update(
                "user_log_local",
                values,
                " usercode = ? and smc = ? ",
                new String[]{
                        appUser,
                        recId
                }));
        Log.i("Tracker", "updateGPSlogRecord: " + res);
        return res;
    }

    /**
     * Builds an Intent with urcode of the first ausers row, or "" when the table is empty, plus
     * compdb, dbuser and dbpass from the first comp_info row when one exists. After
     * checkUserLogin, ausers holds only the logged-in user, so the first row is that user.
     */
    public Intent getSingleUserName() {

        // An empty selection string adds no WHERE clause, so every ausers row is returned.
        Cursor cursor = mDatabase.query("ausers", ItemsTable.AUSERS_ALL_COLUMNS,
                "",
                null, null, null
                , null, null
        );

        Intent intent = new Intent();
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            intent.putExtra("urcode", cursor.getString(cursor.getColumnIndex("urcode")));
        } else {
            intent.putExtra("urcode", "");
        }
        cursor.close();


        //for company and database
        Cursor cursorx = mDatabase.query("comp_info", ItemsTable.COMP_INFO_ALL_COLUMNS,
                "",
                null, null, null
                , null, null
        );
        // When comp_info is empty the three company extras are simply absent, unlike urcode, which
        // always gets a value.
        if (cursorx.getCount() > 0) {
            cursorx.moveToFirst();
            intent.putExtra("compdb", cursorx.getString(cursorx.getColumnIndex("compdb")));
            intent.putExtra("dbuser", cursorx.getString(cursorx.getColumnIndex("dbuser")));
            intent.putExtra("dbpass", cursorx.getString(cursorx.getColumnIndex("dbpass")));
        }
        cursorx.close();

        return intent;
    }

    /**
     * Inserts a prepared attendance row and returns its row id as text, or "-1" when
     * SQLiteDatabase.insert reports a failure.
     */
    public String insertAttendanceToLocalDB(ContentValues values) {
        return String.valueOf(mDatabase.insert(
                "attendance",
                null,
                values));
    }

    public long getDataItemsCountInStock() {
        // Row count of stocka, 0 when the table has never been seeded or was just cleared.
        return DatabaseUtils.queryNumEntries(mDatabase, "stocka");
    }

    public void clearStockTable() {
        // Empties stocka; the duplicate check in insertStockItemToDB means a reseed only writes
        // all rows again after this runs.
        mDatabase.execSQL("delete from stocka");
    }

    /**
     * Loads stock items in one transaction. Each item goes through insertStockItemToDB, which
     * skips any cic and vtype pair already present, so seeding without clearStockTable adds only
     * new pairs.
     */
    public void seedStockTable(final List<DataItemStock> dataItemList) {

        try {

            mDatabase.beginTransaction();

            for (DataItemStock item : dataItemList) {
                try {
                    insertStockItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    /***
     * Inserts the given DataItem into the database.
     * @param item DataItem
     * @return DataItem
     */
    public DataItemStock insertStockItemToDB(DataItemStock item) {

        // Duplicate guard: a row is written only when no stocka row has the same cic and vtype.
        // Example: seeding the same list twice writes each pair once; the second pass inserts
        // nothing.
        long checkCic = checkCicBeforeInserting(item.getCic(), item.getVtype());
        if (checkCic == 0) {
            Log.i("TrackerLog", "insertStockItemToDB: " + checkCic + item.getCic());
            ContentValues values = item.toValuesStock();
            mDatabase.insert("stocka", null, values);
        }

        return item;
    }

    private long checkCicBeforeInserting(String cic, String vtype) {

        String[] selectionArgs = {cic, vtype};
        // Counts the stocka rows with this exact cic and vtype; the caller only tests the result
        // against 0.
        return DatabaseUtils.queryNumEntries(mDatabase, "stocka",
                "cic=? and vtype = ?",
                selectionArgs);
    }


    //stores methods
    public long getDataItemsCountInStores() {
        // Row count of stores, 0 when empty.
        return DatabaseUtils.queryNumEntries(mDatabase, "stores");
    }

    public void clearStoresTable() {
        // Empties stores; getAllStoreItemsForDropDown and the location pickers then return only
        // their placeholder entries.
        mDatabase.execSQL("delete from stores");
    }

    /**
     * Seeds stores in one transaction. Unlike the stock and city seeds, each item is an upsert on
     * (bid, id), so rerunning with changed data updates rows instead of adding duplicates.
     */
    public void seedStoresTable(final List<DataItemStores> dataItemList) {

        try {

            mDatabase.beginTransaction();

            for (DataItemStores item : dataItemList) {
                try {
                    insertStoresItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // Ends without success, so a failure outside the per-item catch rolls back every store
            // written in this call.
            mDatabase.endTransaction();
        }
    }

    /***
     * Inserts the given DataItem into the database, or updates it when it already exists.
     * @param item DataItem
     * @return DataItem
     */
    public DataItemStores insertStoresItemToDB(DataItemStores item) {
        Log.i("Tracker", ": " + item.getId() + " --- " + item.getName());


        // Looks up the (bid, id) pair, which is the same key the update below uses to overwrite
        // the row.
        Cursor cursorCheck = mDatabase.query(
                "stores", new String[]{"id"},
                " bid = ? and id = ? ",
                new String[]{item.getBid(), item.getId()},
                null, null,
                null
        );

        ContentValues values = item.toValues();
        // An existing pair gets all columns from toValues rewritten; otherwise the store is
        // inserted as a new row.
        if (cursorCheck.getCount() > 0) {

            mDatabase.update(
                    "stores",
                    values,
                    " bid = ? and id = ? ",
                    new String[]{
                            item.getBid(), item.getId()
                    }
            );
        } else {
            mDatabase.insert("stores", null, values);
        }

        return item;
    }


    //City methods
    public long getDataItemsCountInCity() {
        // Row count of city, 0 when empty.
        return DatabaseUtils.queryNumEntries(mDatabase, "city");
    }

    public void clearCityTable() {
        // Empties city so a following seedCityTable does not stack duplicates, since that seed has
        // no duplicate check.
        mDatabase.execSQL("delete from city");
    }

    /**
     * Seeds cities in one transaction with plain inserts and no duplicate check, so rows already
     * present stay and matching rows are added again; clearCityTable empties the table when a full
     * replace is wanted.
     */
    public void seedCityTable(final List<DataItemCity> dataItemList) {

        try {

            mDatabase.beginTransaction();

            for (DataItemCity item : dataItemList) {
                try {
                    insertCityItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            mDatabase.endTransaction();
        }
    }

    /**
     * Inserts the given DataItem into the database.
     */
    public DataItemCity insertCityItemToDB(DataItemCity item) {

        Log.i("TrackerLog", "insertCityItemToDB: " + item.getCcode() + " --- " + item.getCname());

        // Column mapping comes from DataItemCity.toValues; the new row id is discarded and the
        // input item is returned.
        ContentValues values = item.toValues();

        mDatabase.insert("city", null, values);

        return item;
    }

    /**
     * Returns the usercode that checkUserLogin stored in user_chk, or "" when the table is empty;
     * if several rows existed, only the first is read.
     */
    public String getChkOfThisUser() {
        String ret = "";
        Cursor cursor = mDatabase.query(
                "user_chk",
                new String[]{"usercode"},
                null, null,
                null, null,
                null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = cursor.getString(cursor.getColumnIndex("usercode"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Opens a new order number for MainActivity.AppUser and ednoType and creates its irdoc_order
     * header. The counter in ednos_orders advances by one, or starts at 1, the header takes the
     * first store by name as customer and that store's vcity as city, and the new ednotemp is
     * returned. Example: a stored ednotemp 7 returns 8 and the header gets ednotemp "8".
     */
    @SuppressLint("SimpleDateFormat")
    public int getNewTempNum(String ednoType) {

        // Reads the current counter of this type for the app user; the else branch below handles a
        // user with no counter row yet.
        Cursor cursor = mDatabase.rawQuery(
                "select ednotemp from ednos_orders where ednotype = ? and saleman = ?",
                new String[]{String.valueOf(ednoType), String.valueOf(MainActivity.AppUser)});

        int newTemp = 0;
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            try {
                // The counter update and the header insert share one transaction, so either both
                // are committed or neither is.
                mDatabase.beginTransaction();
                //1 update edno table
                newTemp = cursor.getInt(cursor.getColumnIndex("ednotemp")) + 1;

                //select customer code
                Cursor cursorId = mDatabase.rawQuery("select id from stores order by name", null);
                // The customer code stays "" when stores is empty; getCityCodeWithCoacode then
                // matches nothing and the city is "" too.
                String coacode = "";

                // The first store in name order becomes the default customer of every new header;
                // changeSaleEntryOrderCustomer can replace it later.
                if (cursorId.getCount() > 0) {
                    cursorId.moveToFirst();
                    coacode = cursorId.getString(cursorId.getColumnIndex("id"));
                }
                cursorId.close();

                ContentValues cv = new ContentValues();
                cv.put(
                        "ednotemp",
                        newTemp
                );

                mDatabase.update("ednos_orders",
                        cv,
                        " saleman = ? and ednotype = ?",
                        new String[]{MainActivity.AppUser, String.valueOf(ednoType)});

                //insert into irdoc table
                ContentValues insValues = new ContentValues();

                Date myDate = new Date();
                String cityCode = getCityCodeWithCoacode(coacode);

                // gldate uses dd/MM/yyyy while edate below uses yyyy/MM/dd HH:mm:ss; the date
                // filters in getAllSaleEntryOrders and getAllPrevOrders compare the first ten
                // characters of edate, so edate must keep that pattern.
                insValues.put("gldate", new SimpleDateFormat("dd/MM/yyyy").format(myDate));
                // edno stays "0" until updateOrderUploadSuccess writes the number from the server
                // reply.
                insValues.put("edno", "0");
                insValues.put("ednotemp", String.valueOf(newTemp));
                insValues.put("ednotype", ednoType);
                insValues.put("coacode", coacode);
                insValues.put("citycode", cityCode);
                insValues.put("sne", "");
                insValues.put("inet", "0");

                insValues.put("usercode", MainActivity.AppUser);

                insValues.put("glrem", "");
                insValues.put("glref", "");
                insValues.put("prt", "");
                insValues.put("smc", "");
                insValues.put("dmc", new SimpleDateFormat("HH:mm:ss").format(myDate));
                insValues.put("srmc", "");
                insValues.put("edate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate));
                // posted "0" keeps the header in the unposted lists; updateOrderUploadSuccess
                // changes it to "1".
                insValues.put("posted", "0");
                insValues.put("vstat", "Created");
                insValues.put("vact", "0");

                mDatabase.insert("irdoc_order", null, insValues);

                mDatabase.setTransactionSuccessful();
                // Commits the counter update and the header together.
                mDatabase.endTransaction();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Ends without success, rolling back the counter update as well as any partial
                // header write.
                mDatabase.endTransaction();
            }

            cursor.close();
        } else {

            // First order of this type for the user: a counter row is created with edno 0 and
            // ednotemp 1, and the header below gets ednotemp "1".
            ContentValues values = new ContentValues(6);
            values.put(
                    "ocode",
                    ""
            );
            values.put(
                    "fyear",
                    ""
            );
            values.put(
                    "saleman",
                    MainActivity.AppUser
            );
            values.put(
                    "ednotype",
                    ednoType
            );
            values.put(
                    "edno",
                    0
            );
            values.put(
                    "ednotemp",
                    1
            );

            try {

                // As in the branch above, the counter row and the header are written in one
                // transaction.
                mDatabase.beginTransaction();

                mDatabase.insert(
                        "ednos_orders",
                        null,
                        values);

                newTemp = 1;


                //select customer code
                Cursor cursorId = mDatabase.rawQuery("select id from stores order by name", null);
                String coacode = "";

                if (cursorId.getCount() > 0) {
                    cursorId.moveToFirst();
                    coacode = cursorId.getString(cursorId.getColumnIndex("id"));
                }
                cursorId.close();

                //fill record in irdoc table
                ContentValues insValues = new ContentValues();

                Date myDate = new Date();
                String cityCode = getCityCodeWithCoacode(coacode);

                insValues.put("gldate", new SimpleDateFormat("dd/MM/yyyy").format(myDate));
                insValues.put("edno", "0");
                insValues.put("ednotemp", String.valueOf(newTemp));
                insValues.put("ednotype", ednoType);
                insValues.put("coacode", coacode);
                insValues.put("citycode", cityCode);
                insValues.put("sne", "");
                insValues.put("inet", "0");

                insValues.put("usercode", MainActivity.AppUser);

                insValues.put("glrem", "");
                insValues.put("glref", "");
                insValues.put("prt", "");
                insValues.put("smc", "");
                insValues.put("dmc", new SimpleDateFormat("HH:mm:ss").format(myDate));
                insValues.put("srmc", "");
                insValues.put("edate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate));
                insValues.put("posted", "0");
                insValues.put("vstat", "Created");
                insValues.put("vact", "0");

                mDatabase.insert("irdoc_order", null, insValues);

                mDatabase.setTransactionSuccessful();
                // Commits the new counter row and its first header together.
                mDatabase.endTransaction();

            } catch (NumberFormatException e) {
                e.printStackTrace();
                mDatabase.endTransaction();
            }

            cursor.close();
        }
        return newTemp;
    }

    /**
     * Returns vcity of the stores row whose id equals coacode, or "" when no store matches, which
     * includes an empty coacode.
     */
    private String getCityCodeWithCoacode(String coacode) {
        String res = "";
        Cursor cursor = mDatabase.query(
                "stores",
                new String[]{"vcity", "vct"},
                "id = ?",
                new String[]{coacode},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            res = cursor.getString(
                    cursor.getColumnIndex(
                            "vcity"
                    )
            );
        }
        cursor.close();

        return res;
    }

    /**
     * Builds "id // name" strings for a store drop-down, with one preselected store first and the
     * rest in name order. The preselected store is the customer of the SALE header with this
     * tempId for MainActivity.AppUser; failing that, the settings value for storeSearch/storeid;
     * failing that, none. Example: header customer S2 among S1, S2, S3 gives "S2 // …" first, then
     * S1 and S3.
     */
    public String[] getAllStoreItemsForDropDown(String tempId) {

        String ednoType = "storeSearch";
        String vKey = "storeid";


        Cursor cursor;

        // The array length is the total store count, enough for the preselected entry plus every
        // other store.
        long aryItem = DatabaseUtils.queryNumEntries(mDatabase, "stores", null, null);

        String[] retValues = new String[(int) aryItem];

        int act = 0;

        //check for any store setting for this sale entry order
        Cursor cursorTemp = mDatabase.rawQuery("select coacode from irdoc_order where ednotype = 'SALE'" +
                " and usercode = ? and ednotemp = ?",
                new String[]{String.valueOf(MainActivity.AppUser), String.valueOf(tempId)});

        String coacode = "";
        if (cursorTemp.getCount() > 0) {
            cursorTemp.moveToFirst();
            // Trimming lets a blank-padded customer code count as empty, which moves the lookup on
            // to the settings value.
            coacode = cursorTemp.getString(cursorTemp.getColumnIndex("coacode")).trim();
        }
        cursorTemp.close();

        if (coacode.length() > 0) {
            try {
                Cursor selCursor = mDatabase.query(
                        "stores",
                        new String[]{"id", "name"},
                        " id = ? ",
                        new String[]{coacode},
                        null, null,
                        null
                );

                // When the id matches no store, reading the empty cursor throws; the catch prints
                // it and the preselected entry is skipped.
                selCursor.moveToFirst();

                retValues[act] =
                        selCursor.getString(selCursor.getColumnIndex("id")) +
                                " // " +
                                selCursor.getString(selCursor.getColumnIndex("name"));
                act++;
                selCursor.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            //stores other than the selected one
            cursor = mDatabase.query(
                    "stores",
                    new String[]{"id", "name"},
                    "id != ?",
                    new String[]{coacode},
                    null, null,
                    " name"
            );

        } else {

            // The storeSearch/storeid setting is consulted only when the header has no customer.
            if (DatabaseUtils.queryNumEntries(
                    mDatabase,
                    "settings",
                    " ednotype = ? and vkey = ? ",
                    new String[]{ednoType, vKey}) > 0) {

                Cursor getArea = mDatabase.query(
                        "settings",
                        new String[]{"vvalue"},
                        " ednotype = ? and vkey = ? ",
                        new String[]{ednoType, vKey},
                        null, null,
                        null
                );
                getArea.moveToFirst();

                String store = getArea.getString(getArea.getColumnIndex("vvalue"));
                getArea.close();

                try {
                    Cursor selCursor = mDatabase.query(
                            "stores",
                            new String[]{"id", "name"},
                            " id = ? ",
                            new String[]{store},
                            null, null,
                            null
                    );


                    selCursor.moveToFirst();

                    retValues[act] =
                            selCursor.getString(selCursor.getColumnIndex("id")) +
                                    " // " +
                                    selCursor.getString(selCursor.getColumnIndex("name"));
                    act++;
                    selCursor.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //stores other than the selected one
                cursor = mDatabase.query(
                        "stores",
                        new String[]{"id", "name"},
                        "id != ?",
                        new String[]{store},
                        null, null,
                        " name"
                );


            } else {

                // No preselection at all: every store is listed by name.
                cursor = mDatabase.query(
                        "stores",
                        new String[]{"id", "name"},
                        null, null,
                        null, null,
                        "name"
                );
            }
        }

        // act always points at the next free slot, so these entries follow the preselected one
        // when it was written.
        while (cursor.moveToNext()) {
            retValues[act] =
                    cursor.getString(cursor.getColumnIndex("id")) +
                            " // " +
                            cursor.getString(cursor.getColumnIndex("name"));

            act++;
        }
        cursor.close();

        return retValues;
    }

    /**
     * Lists today's unposted SALE headers of MainActivity.AppUser, highest ednotemp first, as
     * DataItemIrdoc objects; posted "1" rows and other days are left out.
     */
    public List<DataItemIrdoc> getAllSaleEntryOrders() {


        List<DataItemIrdoc> dataItems = new ArrayList<>();

        /**
         * Build today date
         * Obtain the current date instance
         */
        Date myDate = new Date();
        // The pattern must match the first ten characters of the edate written by getNewTempNum
        // (yyyy/MM/dd HH:mm:ss); any other pattern would match no rows.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(myDate);
        /*
         * Query all items.
         */
        Cursor cursor = mDatabase.query(
                "irdoc_order",
                ItemsTable.IRDOC_ALL_COLUMNS,
                "usercode =? and ednotype = ? and substr(ltrim(rtrim(edate)),1,10) = ? and posted != ? ",
                new String[]{
                        MainActivity.AppUser, "SALE", today, "1"
                },
                null, null,
                " ednotemp desc");

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {

            // One model per header row; IRDOC_ALL_COLUMNS must contain every column read below,
            // otherwise getColumnIndex returns -1 and the read throws.
            DataItemIrdoc item = new DataItemIrdoc();

            item.setGlDate(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "gldate")));
            item.setEdno(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "edno")));
            item.setEdnotemp(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "ednotemp")));
            item.setEdnotype(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "ednotype")));
            item.setCoacode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "coacode")));
            item.setCitycode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "citycode")));
            item.setSne(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "sne")));
            // gross, discamt and inet are read as doubles, so a text value is converted by SQLite
            // and empty text reads as 0.
            item.setGross(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gross")));
            item.setDiscamt(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "discamt")));
            item.setInet(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "inet")));
            item.setUserCode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "usercode")));
            item.setGlrem(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "glrem")));
            item.setGlref(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "glref")));
            item.setPrt(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "prt")));
            item.setSmc(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "smc")));
            item.setDmc(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "dmc")));
            item.setSrmc(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "srmc")));
            item.setEdate(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "edate")));
            item.setPosted(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "posted")));
            item.setVstat(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "vstat")));
            item.setVact(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "vact")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }

    //get Amount Total
    public String getSaleEntryOrderAmountTotal(String tempId) {

        // Sums inet over the lines of one SALE order. tempId is spliced in through
        // Integer.valueOf, so a non-numeric tempId throws NumberFormatException before the query
        // runs. Example: lines of 10.5 and 4.25 give "14.75".
        Cursor cursor = mDatabase.rawQuery("select sum(inet) as net from idoc_order where  usercode = ?" +
                        " and ednotype = 'SALE' and ednotemp = " + Integer.valueOf(tempId),
                new String[]{String.valueOf(MainActivity.AppUser)});

        String res = "0";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // %.2f rounds to two decimals using the default locale, so some devices show a comma
            // as the decimal separator.
            res = String.format("%.2f", cursor.getDouble(cursor.getColumnIndex("net")));
        }
        cursor.close();

        return res;
    }

    //get Customer Code, Name, Address and item count
    public Intent getSaleEntryOrderCustCodeNameAndItems(String tempId) {

        // One query returns the header's coacode and prt plus, as items, the count of line rows
        // for the same order; tempId must parse as an int because it is spliced in twice.
        Cursor cursor = mDatabase.rawQuery("select a.coacode,a.prt," +
                        "  (select count(edno) from idoc_order where usercode = ?" +
                        " and ednotemp = " + Integer.valueOf(tempId) + " and ednotype = 'SALE') as items " +
                        " from irdoc_order a where  a.usercode = ?" +
                        " and a.ednotemp = " + Integer.valueOf(tempId) + " and a.ednotype = 'SALE'",
                new String[]{String.valueOf(MainActivity.AppUser), String.valueOf(MainActivity.AppUser)});

        String acode = "";
        String adesc = "";
        String items = "0";
        String address = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            acode = String.valueOf(cursor.getString(cursor.getColumnIndex("coacode")));
            adesc = String.valueOf(cursor.getString(cursor.getColumnIndex("prt")));
            items = String.valueOf(cursor.getInt(cursor.getColumnIndex("items")));
        }
        cursor.close();

        // With an empty prt the label falls back to "Select Customer"; a matching store below
        // replaces it with the store name.
        if (adesc.trim().length() == 0) {
            adesc = "Select Customer";
        }

        //get address
        if (acode.trim().length() > 0) {
            Cursor c = null;
            try {
                c = mDatabase.rawQuery(
                        "select id,name,addr from stores where " +
                                "id = ? limit 1", new String[]{acode});
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the header's customer exists in stores, its name and address replace prt and
            // the blank address.
            if (c.getCount() > 0) {
                c.moveToFirst();

                adesc = c.getString(c.getColumnIndex("name"));
                address = c.getString(c.getColumnIndex("addr"));
            }
            c.close();
        }


        Intent intent = new Intent();
        intent.putExtra("acode", acode);
        intent.putExtra("adesc", adesc);
        intent.putExtra("items", items);
        intent.putExtra("address", address);

        return intent;
    }

    /**
     * Returns the edno of the SALE header with this ednotemp for MainActivity.AppUser, or "0" when
     * no header exists. The header stores "0" until updateOrderUploadSuccess writes the server
     * number, so "0" also means not yet uploaded.
     */
    public String readSaleEntryOrderEdnoNum(String memNum) {
        // Trimming lets padded input such as " 7 " match the stored ednotemp.
        String trimmedMemNum = memNum.trim();
        String res = "0";
        try {
            Cursor cursor = mDatabase.query(
                    "irdoc_order",
                    new String[]{"edno"},
                    " usercode = ? and ednotemp = ? and ednotype = ?",
                    new String[]{MainActivity.AppUser, trimmedMemNum, "SALE"},
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex("edno"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public String readSaleEntryOrderStatus(String memNum) {
        // Returns posted of the matching SALE header: "0" while unposted or when no header exists,
        // "1" after updateOrderUploadSuccess.
        String trimmedMemNum = memNum.trim();
        String res = "0";
        try {
            Cursor cursor = mDatabase.query(
                    "irdoc_order",
                    new String[]{"posted"},

                    " usercode = ? and ednotemp = ? and ednotype = ? ",
                    new String[]{
                            MainActivity.AppUser,
                            trimmedMemNum,
                            "SALE"
                    },
                    null, null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex("posted"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }


    //selects categories for sale entry
    public String[] getAllCategoriesForSpinner(String chkCatCode) {

        Cursor cursor;
        // Top-level categories are stocka rows whose stalvl1, stalvl2 and stalvl3 are all empty;
        // this count sizes the returned array.
        long aryItem = DatabaseUtils.queryNumEntries(
                mDatabase,
                "stocka",
                "stalvl1 = '' and stalvl2 = '' and stalvl3 = ''",
                null);


        int act = 0;
        String[] retValues;

        // With chkCatCode set, that category comes first and the others follow sorted by stadesc1;
        // without it, "Select" leads. Example: categories A(001), B(002), C(003) with chkCatCode
        // "002" give "002 // B", "001 // A", "003 // C".
        if (chkCatCode.length() > 0) {
            // Sized to the category count: the preselected slot plus every other category.
            retValues = new String[(int) aryItem];
            Cursor cursorx = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = '' and cic = ?",
                    new String[]{chkCatCode},
                    null, null,
                    "stadesc1"
            );

            if (cursorx.getCount() > 0) {
                cursorx.moveToFirst();

                retValues[act] =
                        cursorx.getString(cursorx.getColumnIndex("cic")) +
                                " // " +
                                cursorx.getString(cursorx.getColumnIndex("stadesc1"));
                act++;
            }

            cursorx.close();

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = '' and cic != ?",
                    new String[]{chkCatCode},
                    null, null,
                    "stadesc1"
            );
        } else {

            // One extra slot holds the leading "Select" entry.
            retValues = new String[(int) aryItem + 1];

            retValues[act] = "Select";
            act++;

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = ''",
                    null, null, null,
                    "stadesc1"
            );
        }


        // act continues after the preselected or "Select" entry, so the sorted rows fill the
        // remaining slots.
        while (cursor.moveToNext()) {
            retValues[act] =
                    cursor.getString(cursor.getColumnIndex("cic")) +
                            " // " +
                            cursor.getString(cursor.getColumnIndex("stadesc1"));

            act++;
        }
        cursor.close();

        return retValues;
    }

    //get all category for spinner custom adapter
    public ArrayList<DataItemSaleEntrySpinner> getAllCategoriesForSpinnerCustomAdapter(String chkCatCode) {

        Cursor cursor;
        // Same selection and order as getAllCategoriesForSpinner, but each entry is a
        // DataItemSaleEntrySpinner pair of cic and stadesc1, with ("Select", "Select") leading
        // when no category is preselected.
        DatabaseUtils.queryNumEntries(
                mDatabase,
                "stocka",
                "stalvl1 = '' and stalvl2 = '' and stalvl3 = ''",
                null);


        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();
        int act = 0;
        if (chkCatCode.length() > 0) {

            Cursor cursorx = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = '' and cic = ?",
                    new String[]{chkCatCode},
                    null, null,
                    "stadesc1"
            );

            if (cursorx.getCount() > 0) {
                cursorx.moveToFirst();

                retValues.add(new DataItemSaleEntrySpinner(
                        cursorx.getString(cursorx.getColumnIndex("cic")),
                        cursorx.getString(cursorx.getColumnIndex("stadesc1"))));
                act++;
            }

            cursorx.close();

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = '' and cic != ?",
                    new String[]{chkCatCode},
                    null, null,
                    "stadesc1"
            );
        } else {

            retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));
            act++;

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"cic", "stadesc1"},
                    "stalvl1 = '' and stalvl2 = '' and stalvl3 = ''",
                    null, null, null,
                    "stadesc1"
            );
        }


        while (cursor.moveToNext()) {

            retValues.add(new DataItemSaleEntrySpinner(
                    cursor.getString(cursor.getColumnIndex("cic")),
                    cursor.getString(cursor.getColumnIndex("stadesc1"))));
            act++;

        }
        cursor.close();

        return retValues;
    }

    //all brand of this category
    public ArrayList<DataItemSaleEntrySpinner> getAllBrandOfThisCategory(String catCode, String chkBrandCode, String vtype) {

        Cursor cursor;
        // Brand rows are stocka rows with stalvl1 "1", the given vtype and a trimmed cic whose
        // first three characters equal catCode; each entry's code is characters 4 to 6. Example:
        // cic "001002" under catCode "001" yields code "002". The preselection compares
        // chkBrandCode with the whole cic, so it must be passed as the full stocka code.
        DatabaseUtils.queryNumEntries(
                mDatabase,
                "stocka",
                "stalvl1 = ? and substr(ltrim(rtrim(cic)),1,3) = ? and vtype = ?",
                new String[]{"1", catCode, vtype});

        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();
        int act = 0;

        if (chkBrandCode.length() > 0) {
            Cursor cursorx = mDatabase.query(
                    "stocka",
                    new String[]{"substr(ltrim(rtrim(cic)),4,3) as cic", "stadesc1"},

                    "stalvl1 = ? and substr(ltrim(rtrim(cic)),1,3) = ? and cic = ? and vtype = ?",
                    new String[]{"1", catCode, chkBrandCode, vtype},
                    null, null,
                    "stadesc1"
            );
            if (cursorx.getCount() > 0) {
                cursorx.moveToFirst();

                retValues.add(new DataItemSaleEntrySpinner(
                        cursorx.getString(cursorx.getColumnIndex("cic")),
                        cursorx.getString(cursorx.getColumnIndex("stadesc1"))));
                act++;
            }

            cursorx.close();

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"substr(ltrim(rtrim(cic)),4,3) as cic", "stadesc1"},

                    "stalvl1 = ? and substr(ltrim(rtrim(cic)),1,3) = ? and cic != ? and vtype = ?",
                    new String[]{"1", catCode, chkBrandCode, vtype},
                    null, null,
                    "stadesc1"
            );
        } else {

            // No brand preselected: the list starts with ("Select", "Select") and then every brand
            // of the category by description.
            retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));
            act++;

            cursor = mDatabase.query(
                    "stocka",
                    new String[]{"substr(ltrim(rtrim(cic)),4,3) as cic", "stadesc1"},

                    "stalvl1 = ? and substr(ltrim(rtrim(cic)),1,3) = ? and vtype = ?",
                    new String[]{"1", catCode, vtype},
                    null, null,
                    "stadesc1"
            );
        }


        while (cursor.moveToNext()) {

            retValues.add(new DataItemSaleEntrySpinner(
                    cursor.getString(cursor.getColumnIndex("cic")),
                    cursor.getString(cursor.getColumnIndex("stadesc1"))));
            act++;
        }
        cursor.close();

        return retValues;
    }

    //get all variants of this brand
    public ArrayList<DataItemSaleEntrySpinner> getAllVariantOfThisBrand(String catCode, String vtype) {

        // Variant list: stocka rows with stalvl2 "1", the given vtype and a trimmed cic whose
        // first six characters equal catCode; each code is characters 7 to 9. Example: cic
        // "001002003" with catCode "001002" gives "003". The list always starts with ("Select",
        // "Select").
        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();
        retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));

        Cursor cursor = mDatabase.query(
                "stocka",
                new String[]{"substr(ltrim(rtrim(cic)),7,3) as cic", "stadesc1"},

                "stalvl2 = ? and substr(ltrim(rtrim(cic)),1,6) = ? and vtype = ?",
                new String[]{"1", catCode, vtype},
                null, null,
                "stadesc1"
        );

        while (cursor.moveToNext()) {

            retValues.add(new DataItemSaleEntrySpinner(
                    cursor.getString(cursor.getColumnIndex("cic")),
                    cursor.getString(cursor.getColumnIndex("stadesc1"))));
        }
        cursor.close();

        return retValues;
    }


    //get all sub variant of this variant
    public ArrayList<DataItemSaleEntrySpinner> getAllSubVariantOfThisVariant(String catCode, String vtype) {

        // Sub-variant list: rows with stalvl3 "1" whose trimmed cic starts with the nine-character
        // catCode; each code is characters 10 to 12. Example: "001002003004" with catCode
        // "001002003" gives "004". ("Select", "Select") always leads.
        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();
        retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));

        Cursor cursor = mDatabase.query(
                "stocka",
                new String[]{"substr(ltrim(rtrim(cic)),10,3) as cic", "stadesc1"},

                "stalvl3 = ? and substr(ltrim(rtrim(cic)),1,9) = ? and vtype = ?",
                new String[]{"1", catCode, vtype},
                null, null,
                "stadesc1"
        );

        while (cursor.moveToNext()) {

            retValues.add(new DataItemSaleEntrySpinner(
                    cursor.getString(cursor.getColumnIndex("cic")),
                    cursor.getString(cursor.getColumnIndex("stadesc1"))));
        }
        cursor.close();

        return retValues;
    }

    //get detail after interaction with spinners on sale entry order activity
    public Intent getDetailOfSaleEntryOrderItem(String cic, String vtype) {

        // Detail of one leaf product: the stocka row with stalvl3 "1" and this cic and vtype
        // supplies size, unit and statp, and all three extras are "" when no row matches.
        Intent intent = new Intent();

        Cursor cursor = mDatabase.query(
                "stocka",
                new String[]{"cic",
                        "stadesc1",
                        "size",
                        "unit",
                        "statp"},
                "stalvl3 = ? and cic = ? and vtype = ?",
                new String[]{"1", cic, vtype},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            intent.putExtra("size",
                    cursor.getString(cursor.getColumnIndex("size"))
            );
            intent.putExtra("unit",
                    cursor.getString(cursor.getColumnIndex("unit"))
            );
            intent.putExtra("statp",
                    cursor.getString(cursor.getColumnIndex("statp"))
            );

        } else {
            intent.putExtra("size",
                    ""
            );
            intent.putExtra("unit",
                    ""
            );
            intent.putExtra("statp",
                    ""
            );
        }
        cursor.close();

        return intent;
    }

    //sno and edno num of idoc table
    public long getSerNumIdoc(String memNum, String ednotype, String vUser) {

        // Next line serial number: the count of existing lines for this user, type and ednotemp,
        // plus 1. Example: an order with 3 lines returns 4 and an empty order returns 1. memNum
        // must parse as an int because it is spliced into the clause.
        return DatabaseUtils.queryNumEntries(
                mDatabase,
                "idoc_order",
                " usercode = ? and ednotype = ? and ednotemp = " + Integer.valueOf(memNum),
                new String[]{String.valueOf(vUser), String.valueOf(ednotype)}
        ) + 1;
    }

    /**
     * Appends one line to a SALE order in idoc_order. The customer code is copied from the order
     * header and the city from that store's vcity, so a customer change made on the header first
     * also reaches new lines. Returns "1" when the insert call completes and "0" when it throws.
     */
    @SuppressLint("SimpleDateFormat")
    public String insertIdocEntry(String cic, String memNum, String packk, String price, String qty,
                                  String inet, String vUser, String sno) {

        // Looks up the header's customer; coacode stays "" when the order has no header row.
        Cursor cursor = mDatabase.rawQuery("select coacode from irdoc_order where  ednotype = 'SALE'" +
                        " and ednotemp = ? and usercode = ? ",
                new String[]{String.valueOf(memNum), String.valueOf(vUser)});

        String coacode = "";

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            coacode = cursor.getString(cursor.getColumnIndex("coacode"));
        }
        cursor.close();

        ContentValues cv = new ContentValues(30);

        String rst = "0";

        Date myDate = new Date();
        String cityCode = getCityCodeWithCoacode(coacode);

        cv.put("gldate", new SimpleDateFormat("dd/MM/yyyy").format(myDate));
        cv.put("edno", 0);
        cv.put("ednotemp", memNum);
        cv.put("ednotype", "SALE");
        cv.put("smc", "");
        cv.put("coacode", coacode);
        cv.put("citycode", cityCode);
        // Lines carry sne "S", while headers created by getNewTempNum carry "".
        cv.put("sne", "S");
        // sno is stored exactly as passed; getSerNumIdoc supplies the next free number for an
        // order.
        cv.put("sno", sno);
        cv.put("cic", cic);
        cv.put("packk", packk);
        cv.put("sp", price);
        cv.put("qty", qty);
        // gross, bon, discount and the tax fields all start at 0; only sp, qty and inet come from
        // the caller.
        cv.put("gross", 0);
        cv.put("bon", 0);
        cv.put("disc", 0);
        cv.put("discamt", 0);
        cv.put("stfv", "");
        cv.put("stfix", 0);
        cv.put("gsta", 0);
        cv.put("gstb", 0);
        cv.put("stfixamt", 0);
        cv.put("gstaamt", 0);
        cv.put("gstbamt", 0);
        cv.put("inet", inet);
        cv.put("usercode", vUser);
        // edate keeps the yyyy/MM/dd HH:mm:ss pattern used across the order tables.
        cv.put("edate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate));
        cv.put("posted", "0");
        cv.put("vstat", "0");
        cv.put("vact", "0");

        try {
            // The transaction wraps a single insert; the catch ends it without success and leaves
            // rst at "0".
            mDatabase.beginTransaction();

            mDatabase.insert("idoc_order", null, cv);

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            rst = "1";
        } catch (Exception e) {
            e.printStackTrace();
            mDatabase.endTransaction();
        }

        return rst;
    }

    /**
     * Get list of all items.
     *
     * @return List<DataItem>
     */
    public List<DataItemIdoc> getAllSaleEntryProductItems(String ednotemp) {

        // Lines of one SALE order for MainActivity.AppUser, highest sno first, mapped into
        // DataItemIdoc; IDOC_ALL_COLUMNS must cover every column read below.
        List<DataItemIdoc> dataItems = new ArrayList<>();

        /*
         * Query all items.
         */
        String[] selectionArgs = {MainActivity.AppUser, ednotemp, "SALE"};
        Cursor cursor = mDatabase.query(
                "idoc_order",
                ItemsTable.IDOC_ALL_COLUMNS,
                " usercode =? and ednotemp =? and ednotype = ?",
                selectionArgs,
                null, null,
                " sno desc");

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {
            DataItemIdoc item = new DataItemIdoc();

            item.setGldate(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "gldate")));
            item.setEdno(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "edno")));
            item.setEdnotemp(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "ednotemp")));
            item.setEdnotype(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "ednotype")));
            item.setSmc(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "smc")));
            item.setCoacode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "coacode")));
            item.setCitycode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "citycode")));
            item.setSne(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "sne")));
            item.setSno(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "sno")));
            item.setCic(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "cic")));
            item.setPackk(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "packk")));
            item.setSp(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "sp")));
            // qty is read as an int, so a fractional stored quantity is truncated in the model.
            item.setQty(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "qty")));
            item.setGross(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gross")));
            item.setBon(
                    cursor.getInt(
                            cursor.getColumnIndex(
                                    "bon")));
            item.setDisc(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "disc")));
            item.setDiscamt(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "discamt")));
            item.setStfv(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "stfv")));
            item.setStFix(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "stfix")));
            item.setGstA(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gsta")));
            item.setGstB(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gstb")));
            item.setStFixAmt(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "stfixamt")));
            item.setGstAamt(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gstaamt")));
            item.setGstBamt(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "gstbamt")));
            item.setInet(
                    cursor.getDouble(
                            cursor.getColumnIndex(
                                    "inet")));
            item.setUsercode(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "usercode")));
            item.setEdate(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "edate")));
            item.setPosted(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "posted")));
            item.setVstat(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "vstat")));
            item.setVact(
                    cursor.getString(
                            cursor.getColumnIndex(
                                    "vact")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }


    //get Amount Total
    public String getSaleEntryAmountTotal(String tempId) {

        // Same query and formatting as getSaleEntryOrderAmountTotal: the sum of line inet to two
        // decimals, with tempId parsed by Integer.valueOf.
        Cursor cursor = mDatabase.rawQuery("select sum(inet) as net from idoc_order where  usercode = ?" +
                        " and ednotype = 'SALE' and ednotemp = " + Integer.valueOf(tempId),
                new String[]{String.valueOf(MainActivity.AppUser)});

        String res = "0";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = String.format("%.2f", cursor.getDouble(cursor.getColumnIndex("net")));
        }
        cursor.close();

        return res;
    }

    //get Customer Code and Name
    public Intent getSaleEntryOrderCustCodeName(String tempId) {

        // Header customer with the store name from a left join: an order whose coacode matches no
        // store still returns its code, and coalesce turns the missing name into "".
        Cursor cursor = mDatabase.rawQuery("select a.coacode,coalesce(b.name,'') as name from irdoc_order a " +
                        " left join stores b on b.id = a.coacode " +
                        " where a.usercode = ? and a.ednotype = 'SALE' and a.ednotemp = " + Integer.valueOf(tempId),
                new String[]{String.valueOf(MainActivity.AppUser)});

        String acode = "";
        String adesc = "";
        // Both extras stay "" when the order has no header row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            acode = String.valueOf(cursor.getString(cursor.getColumnIndex("coacode")));
            adesc = String.valueOf(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();

        Intent intent = new Intent();
        intent.putExtra("acode", acode);
        intent.putExtra("adesc", adesc);

        return intent;
    }

    public String readOrderEdnoNum(String memNum, String ednoType) {
        // Like readSaleEntryOrderEdnoNum but for any ednoType; both arguments are trimmed before
        // matching, and "0" comes back when no header exists.
        String trimmedMemNum = memNum.trim();
        String trimmedEdnoType = ednoType.trim();
        String res = "0";
        try {
            Cursor cursor = mDatabase.query(
                    "irdoc_order",
                    new String[]{"edno"},

                    " usercode = ? and ednotype = ? and ednotemp = ? ",

                    new String[]{
                            MainActivity.AppUser,
                            trimmedEdnoType,
                            trimmedMemNum
                    },
                    null, null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex("edno"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return res;
    }

    //get order status
    public String readOrderStatus(String memNum, String ednoType) {
        // Returns posted of the header for any ednoType; only memNum is trimmed, so ednoType must
        // match exactly.
        String trimmedMemNum = memNum.trim();
        String res = "0";
        try {
            Cursor cursor = mDatabase.query(
                    "irdoc_order",
                    new String[]{"posted"},

                    " usercode = ? and ednotype = ? and ednotemp = ? ",

                    new String[]{
                            MainActivity.AppUser,
                            ednoType,
                            trimmedMemNum
                    },
                    null, null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex("posted"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return res;
    }

    public String getProductNameWithCic(String cic) {

        // Builds "prefix name / leaf name": the first stocka row with vtype "" whose trimmed cic
        // starts with the first nine characters of cic, then " / " and the description of the
        // exact cic row. A cic shorter than nine characters makes substring throw, and the catch
        // returns what was built so far, "".
        String res = "";

        try {
            Cursor cursor = mDatabase.rawQuery(
                    "select stadesc1 from stocka where substr(ltrim(rtrim(cic)),1,9) = ? and vtype = ''",
                    new String[]{cic.substring(0, 9).trim()}
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = cursor.getString(cursor.getColumnIndex("stadesc1"));
            }
            cursor.close();

            cursor = mDatabase.rawQuery(
                    "select stadesc1 from stocka where cic = ? and vtype = ''",
                    new String[]{cic}
            );


            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Appended only when the exact cic row exists; otherwise the result is the prefix
                // name alone.
                res += " / " + cursor.getString(cursor.getColumnIndex("stadesc1"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return res;
    }

    public String updateSaleEntryOrderProductItem(String tempId, String appUser, String cic, String qty, String inet) {

        // Sets qty and inet on every line of this SALE order whose cic matches; the return is "1"
        // when at least one row changed, otherwise "0".
        ContentValues v = new ContentValues(2);
        v.put("qty", qty);
        v.put("inet", inet);
        int res = mDatabase.update(
                "idoc_order",
                v,
                " usercode = ? and ednotype = ? and ednotemp = ? and cic = ?",
                new String[]{
                        appUser,
                        "SALE",
                        tempId,
                        cic
                });
        String ret = "0";
        if (res > 0) {
            ret = "1";
        }
        return ret;
    }

    //delete this item from sale entry
    public String deleteSaleEntryProductItem(String tempId, String appUser, String cic) {

        // Removes every line with this cic from the SALE order; "1" when any row was deleted, "0"
        // when none matched.
        String res = "0";

        long ret = mDatabase.delete(
                "idoc_order",
                " ednotype = ? and ednotemp = ? and usercode = ? and cic = ?",
                new String[]{
                        "SALE",
                        tempId,
                        appUser,
                        cic
                });

        if (ret > 0) {
            res = "1";
        }

        return res;
    }

    /*
      check product code in this sale entry
     */
    public long chkThisCicInThisSaleEntry(String tempId, String appUser, String cic) {

        // Number of lines with this cic in the SALE order; 0 means the product is not on the order
        // yet.
        return DatabaseUtils.queryNumEntries(
                mDatabase,
                "idoc_order",
                " ednotype = ? and ednotemp = ? and usercode = ? and cic = ?",
                new String[]{
                        "SALE",
                        tempId,
                        appUser,
                        cic
                });
    }

    public String deleteSaleEntryOrder(String tempId, String appUser) {

        // Deletes an order, lines first and then the header. ret is overwritten by the second
        // delete, so "1" reports only whether the header was removed.
        String res = "0";

        long ret = mDatabase.delete(
                "idoc_order",
                "ednotype = ? and ednotemp = ? and usercode = ?",
                new String[]{
                        "SALE",
                        tempId,
                        appUser
                });

        ret = mDatabase.delete(
                "irdoc_order",
                "ednotype = ? and ednotemp = ? and usercode = ?",
                new String[]{
                        "SALE",
                        tempId,
                        appUser
                });

        if (ret > 0) {
            res = "1";
        }

        return res;
    }

    /*
     return full data of a sale entry
     */
    public Intent getIrdocFullItem(String tempId, String ednoType) {
        // Collects what an upload needs: header coacode, inet to two decimals and edate, the city
        // via getCityCodeWithCoacode, the line rows as a JSON array string and the line count.
        // When the header is missing those values stay "", "0" and "".
        String acode = "";
        String citycode = "";
        String inet = "0";
        String edate = "";

        Cursor cursor = mDatabase.query(
                "irdoc_order",
                new String[]{"coacode",
                        "inet", "edate"},
                " usercode = ? and ednotemp = ? and ednotype = ?",
                new String[]{
                        MainActivity.AppUser,
                        tempId,
                        ednoType
                },
                null, null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            acode = String.valueOf(cursor.getString(cursor.getColumnIndex("coacode")));
            inet = String.format("%.2f", cursor.getDouble(cursor.getColumnIndex("inet")));
            edate = String.valueOf(cursor.getString(cursor.getColumnIndex("edate")));
        }
        cursor.close();

        //json
        Cursor cur = mDatabase.query(
                "idoc_order",
                new String[]{"ednotype",
                        "ednotemp",
                        "sno",
                        "cic",
                        "packk",
                        "sp",
                        "qty",
                        "inet",
                        "usercode",
                        "edate",
                        "citycode"
                },
                " usercode = ? and ednotemp = ? and ednotype = ?",
                new String[]{
                        MainActivity.AppUser,
                        tempId,
                        ednoType
                },
                null, null,
                null
        );

        JSONArray jsonArray = new JSONArray();

        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                int totalColumns = cur.getColumnCount();
                JSONObject rowObject = new JSONObject();

                // Every selected column becomes a string property named after the column, e.g.
                // {"ednotype":"SALE","ednotemp":"7","sno":"1",…}; a null value drops its key,
                // since JSONObject.put with null removes the mapping.
                for (int i = 0; i < totalColumns; i++) {
                    if (cur.getColumnName(i) != null) {
                        try {
                            rowObject.put(cur.getColumnName(i), cur.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                jsonArray.put(rowObject);

            }
        }
        cur.close();

        // The item count is taken with the same filter as the JSON rows, so it equals the number
        // of objects in the array.
        long itemsCount = DatabaseUtils.queryNumEntries(
                mDatabase,
                "idoc_order",
                " usercode = ? and ednotemp = ? and ednotype = ? ",
                new String[]{
                        MainActivity.AppUser,
                        tempId,
                        ednoType
                }
        );


        citycode = getCityCodeWithCoacode(acode);
        Intent intent = new Intent();

        intent.putExtra("acode", acode);
        intent.putExtra("citycode", citycode);
        intent.putExtra("inet", inet);
        intent.putExtra("edate", edate);
        intent.putExtra("idoc", jsonArray.toString());
        intent.putExtra("itemsCount", String.valueOf(itemsCount));

        return intent;
    }


    public long updateOrderUploadSuccess(String data, String tempId, String ednoType) {
        // Applies a server reply to a SALE order. data is split on "M" into edno, gldate and the
        // local ednotemp; for example "40M<gldate>M7" sets edno "40" on ednotemp 7's lines and
        // header and sets posted and vact to "1". At least three parts are required, and a missing
        // first or second part throws before the try.
        String[] ary = data.split("M");

        /**
         * Update an existing items.
         */
        long res = 0;
        ContentValues cv = new ContentValues(3);
        cv.put("edno", ary[0].trim());
        cv.put("gldate", ary[1].trim());
        cv.put("vact", "1");
        cv.put("posted", "1");

        // Lines and header get the same values; res becomes 1 only when neither update throws,
        // otherwise 0 is returned.
        try {
            mDatabase.update(
                    "idoc_order",
                    cv,
                    " ednotemp = ? and usercode = ? and ednotype = ? ",
                    new String[]{
                            ary[2].trim(),
                            MainActivity.AppUser,
                            "SALE"
                    }
            );

            mDatabase.update(
                    "irdoc_order",
                    cv,
                    " ednotemp = ? and usercode = ? and ednotype = ? ",
                    new String[]{
                            ary[2].trim(),
                            MainActivity.AppUser,
                            "SALE"
                    }
            );

            res = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }


    //change customer code of a sale entry
    public String changeSaleEntryOrderCustomer(String ednoType, String tempId, String appUser, String custCode) {
        // Moves an order to another customer by writing coacode and the store's vcity onto the
        // header and every line. "1" reflects the header update only.
        String res = "0";
        long ret = 0;

        ContentValues values = new ContentValues(1);
        String cityCode = getCityCodeWithCoacode(custCode);
        values.put("coacode", custCode);
        values.put("citycode", cityCode);

        ret = mDatabase.update(
                "irdoc_order",
                values,
                " ednotype = ? and ednotemp = ? and usercode = ? ",
                new String[]{
                        ednoType,
                        tempId,
                        appUser
                });

        mDatabase.update(
                "idoc_order",
                values,
                " ednotype = ? and ednotemp = ? and usercode = ? ",
                new String[]{
                        ednoType,
                        tempId,
                        appUser
                });

        if (ret > 0) {
            res = "1";
        }


        return res;
    }

    public void updateSettingsOfCategorySelection(String catCode, String ednoType, String key) {

        // Upsert of one settings value keyed by (ednotype, vkey): the row is updated when it
        // exists, otherwise inserted, so each key holds at most one value from here.
        Cursor cursor = mDatabase.query(
                "settings",
                new String[]{"vvalue"},

                "ednotype = ? and vkey = ?",
                new String[]{ednoType, key},
                null, null,
                null,
                null
        );

        if (cursor.getCount() > 0) {
            //update
            ContentValues values = new ContentValues(1);
            values.put("vvalue", catCode);

            mDatabase.update(
                    "settings",
                    values,
                    "ednotype = ? and vkey = ?",
                    new String[]{ednoType, key});

        } else {
            //insert
            ContentValues values = new ContentValues(3);

            values.put("ednotype", ednoType);
            values.put("vkey", key);
            values.put("vvalue", catCode);

            mDatabase.insert("settings", null, values);
        }

        cursor.close();
    }

    public String getSettingOfCategorySelection(String ednoType, String key) {

        String res = "";
        // Returns the stored vvalue for (ednotype, vkey), or "" when none was ever saved.
        Cursor cursor = mDatabase.query(
                "settings",
                new String[]{"vvalue"},

                "ednotype = ? and vkey = ?",
                new String[]{ednoType, key},
                null, null,
                null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = cursor.getString(cursor.getColumnIndex("vvalue"));
        }
        cursor.close();

        return res;
    }

    public void updateSettingsOfBrandSelection(String vCode, String ednoType, String key) {

        // Same upsert as updateSettingsOfCategorySelection; category and brand are kept apart only
        // by the key the caller passes.
        Cursor cursor = mDatabase.query(
                "settings",
                new String[]{"vvalue"},

                "ednotype = ? and vkey = ?",
                new String[]{ednoType, key},
                null, null,
                null,
                null
        );

        if (cursor.getCount() > 0) {
            //update
            ContentValues values = new ContentValues(1);
            values.put("vvalue", vCode);

            mDatabase.update(
                    "settings",
                    values,
                    "ednotype = ? and vkey = ?",
                    new String[]{ednoType, key});

        } else {
            //insert
            ContentValues values = new ContentValues(3);

            values.put("ednotype", ednoType);
            values.put("vkey", key);
            values.put("vvalue", vCode);

            mDatabase.insert("settings", null, values);
        }

        cursor.close();
    }

    public String getSettingOfBrandSelection(String ednoType, String key) {

        String res = "";
        // Returns the stored value for (ednotype, key), or "" when none exists.
        Cursor cursor = mDatabase.query(
                "settings",
                new String[]{"vvalue"},

                "ednotype = ? and vkey = ?",
                new String[]{ednoType, key},
                null, null,
                null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = cursor.getString(cursor.getColumnIndex("vvalue"));
        }
        cursor.close();

        return res;
    }

    /**
     * Writes upid and eusersess "1" on the att row whose local id is curId; "1" when a row
     * changed. insertAttToLocalDb returns that local id.
     */
    public String updateAttendanceStatus(String recId, String curId) {

        String res = "0";

        ContentValues values = new ContentValues(1);
        values.put("upid", recId);
        values.put("eusersess", "1");

        long rst = mDatabase
                .update("att",
                        values,
                        " id = ? ",
                        new String[]{curId}
                );

        if (rst > 0) {
            res = "1";
        }


        return res;
    }

    //get List of Attendance
    public List<DataItemAttendance> getAllAttList() {

        // Attendance rows of MainActivity.AppUser ordered by vact descending as text; the
        // longitude is read from a column named "long".
        List<DataItemAttendance> dataItems = new ArrayList<>();

        /*
         * Query all items.
         */
        String[] selectionArgs = {MainActivity.AppUser};
        Cursor cursor = mDatabase.query("attendance",
                ItemsTable.ATTENDACE_ALL_COLUMNS,
                "urcode =?",
                selectionArgs,
                null, null,
                " vact desc"
        );

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {
            DataItemAttendance item = new DataItemAttendance();

            item.setUrcode(
                    cursor.getString(
                            cursor.getColumnIndex("urcode")));
            item.setImgname(
                    cursor.getString(
                            cursor.getColumnIndex("imgname")));
            item.setImgpath(
                    cursor.getString(
                            cursor.getColumnIndex("imgpath")));
            item.setFeedback(
                    cursor.getString(
                            cursor.getColumnIndex("feedback")));
            item.setEdate(
                    cursor.getString(
                            cursor.getColumnIndex("edate")));
            item.setLati(
                    cursor.getString(
                            cursor.getColumnIndex("lati")));
            item.setLongi(
                    cursor.getString(
                            cursor.getColumnIndex("long")));
            item.setVact(
                    cursor.getString(
                            cursor.getColumnIndex("vact")));
            item.setStat(
                    cursor.getString(
                            cursor.getColumnIndex("stat")));
            item.setVtype(
                    cursor.getString(
                            cursor.getColumnIndex("vtype")));
            item.setVusertype(
                    cursor.getString(
                            cursor.getColumnIndex("vusertype")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }


    //get Today's attendance status
    public String getTodayAttendanceStatus(String vType) {

        // Returns edate of the first attendance row dated today with this vType, or "". Dates are
        // compared on the first ten characters in yyyy/MM/dd, and no user filter is applied.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String formattedDate = df.format(c);

        String res = "";
        Cursor cursor = mDatabase.query(
                "attendance",
                new String[]{"edate"},
                " substr(ltrim(rtrim(edate)),1,10) = ? and vtype = ?",
                new String[]{formattedDate, vType},
                null, null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = cursor.getString(cursor.getColumnIndex("edate"));
        }
        cursor.close();

        return res;
    }


    //get previous unposted order numbers
    public String[] getAllPrevOrders(String appUser) {

        //get current date
        Date myDate = new Date();

        // Unposted headers of appUser whose edate is not today, across every ednotype. The array
        // is sized by a count with the same where-clause, so slots match the rows read below; each
        // entry is the ednotemp as text.
        long aryItems = DatabaseUtils.queryNumEntries(
                mDatabase,
                "irdoc_order",
                "substr(ltrim(rtrim(edate)),1,10) != ? and usercode = ? and posted != ?",
                new String[]{new SimpleDateFormat("yyyy/MM/dd").format(myDate), appUser, "1"});

        String[] retValues = new String[(int) aryItems];

        int act = 0;


        Cursor cursor = mDatabase.query(
                "irdoc_order",
                new String[]{"ednotemp"},
                "substr(ltrim(rtrim(edate)),1,10) != ? and usercode = ? and posted != ?",
                new String[]{new SimpleDateFormat("yyyy/MM/dd").format(myDate), appUser, "1"},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                retValues[act] = String.valueOf(cursor.getInt(cursor.getColumnIndex("ednotemp")));
                act++;
            }
        }

        cursor.close();

        return retValues;
    }

    public long getAllPrevOrdersCount(String appUser) {

        //get current date
        Date myDate = new Date();

        // Count with the same filter as getAllPrevOrders, so it equals the length of that array.
        return DatabaseUtils.queryNumEntries(
                mDatabase,
                "irdoc_order",
                "substr(ltrim(rtrim(edate)),1,10) != ? and usercode = ? and posted != ?",
                new String[]{new SimpleDateFormat("yyyy/MM/dd").format(myDate), appUser, "1"});
    }

    public ArrayList<DataItemSaleEntrySpinner> getAllLocationListForAttendIt(String business) {

        // Store list for the attendance location picker of one business. The location of the
        // newest open 'x' att row (endjtime null or empty) of the current business and user comes
        // first when that store exists; "Select" follows unless exactly one store is listed; then
        // the rest by name. Example: open row at S2 with S1, S3 → S2, Select, S1, S3.
        Cursor chkCursor = mDatabase.query(
                "att", new String[]{"id",
                        "upid", "location"},
                " bid = ? and (endjtime is null or endjtime = '') and puser = ? and xtype = 'x' ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        MainActivity.COMPANY_DB_USER
                },
                null, null,
                " id desc");

        String selectedItem = "";
        if (chkCursor.getCount() > 0) {
            chkCursor.moveToFirst();
            // selectedItem stays "" when nothing is open; the exact-id query then matches nothing
            // and every store lands in the second query.
            selectedItem = chkCursor.getString(chkCursor.getColumnIndex("location"));
        }
        chkCursor.close();

        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();

        Cursor xcursor = mDatabase.query(
                "stores",
                new String[]{"id", "name"},
                "bid = ? and id = ? ",
                new String[]{business, selectedItem},
                null, null,
                "name"
        );
        if (xcursor.getCount() > 0) {
            xcursor.moveToFirst();

            retValues.add(new DataItemSaleEntrySpinner(
                    xcursor.getString(xcursor.getColumnIndex("id")),
                    xcursor.getString(xcursor.getColumnIndex("name"))
            ));
        }


        Cursor cursor = mDatabase.query(
                "stores",
                new String[]{"id", "name"},
                "bid = ? and id != ? ",
                new String[]{business, selectedItem},
                null, null,
                "name"
        );

        // Adding the two counts covers both cases: one preselected store and no others, or no
        // preselection and a single store, each give a list without "Select".
        if (cursor.getCount() + xcursor.getCount() != 1) {
            retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                retValues.add(new DataItemSaleEntrySpinner(

                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name"))

                ));
            }
        }


        xcursor.close();
        cursor.close();

        return retValues;
    }

    /**
     * Inserts an att row and returns its id by reading the AUTOINCREMENT counter for 'att' from
     * sqlite_sequence, which holds the largest id assigned so far. If the insert fails, the
     * counter is unchanged and the previous id comes back; 0 when sqlite_sequence has no 'att'
     * row.
     */
    public long insertAttToLocalDb(ContentValues values) {

        mDatabase.insert(
                "att",
                null,
                values);
        long rst = 0;
        Cursor cursor = mDatabase.query(
                "sqlite_sequence", new String[]{"seq"},
                " name = 'att' ",
                null, null, null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            rst = cursor.getLong(cursor.getColumnIndex("seq"));
        }
        cursor.close();

        return rst;
    }

    public Intent checkThisStoreAttendanceStatus(String locId) {

        // Reports whether the current user has an open 'x' att row at locId: "Started" with id,
        // upid and startjtime of the newest such row, or all four extras "" when none is open.
        String stat = "";
        String id = "";
        String upId = "";
        String dateStr = "";
        Intent intent = new Intent();
        Cursor cursor = mDatabase.query(
                "att",
                new String[]{"id",
                        "upid", "startjtime"},
                " bid = ? and (endjtime is null or endjtime = '') and puser = ? and  location = ? and xtype = 'x' ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        MainActivity.COMPANY_DB_USER,
                        locId
                },
                null, null,
                " id desc ");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            stat = "Started";
            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
            // upid is read as a long and stored as text, so a null upid becomes "0".
            upId = String.valueOf(cursor.getLong(cursor.getColumnIndex("upid")));
            dateStr = cursor.getString(cursor.getColumnIndex("startjtime"));
        }
        cursor.close();

        intent.putExtra(
                "stat",
                stat);
        intent.putExtra(
                "id",
                id);
        intent.putExtra(
                "upid",
                upId);
        intent.putExtra(
                "date",
                dateStr);

        return intent;
    }

    public long updateAttStopToLocalDb(ContentValues values, String locId, String curItemId) {

        // Writes the stop values onto att row curItemId of this business and location; returns 1
        // when a row changed, else 0.
        long res = mDatabase.update(
                "att",
                values,
                " bid = ? and location = ? and id = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        locId,
                        curItemId
                }
        );
        long r = 0;
        if (res > 0) {
            r = 1;
        }
        return r;
    }


    public long updateAttendanceStatusEnd(String curItemId) {

        ContentValues values = new ContentValues();
        values.put("euserip", "1");
        // Sets euserip "1" on att row curItemId; 1 when a row changed, else 0.
        long res = mDatabase.update(
                "att",
                values,
                " id = ? ",
                new String[]{
                        curItemId
                }
        );
        long r = 0;
        if (res > 0) {
            r = 1;
        }
        return r;
    }

    /**
     * Same insert-and-read-sequence as insertAttToLocalDb, used for pause rows; the returned id is
     * the largest id assigned so far.
     */
    public long insertAttToLocalDbPause(ContentValues values) {

        mDatabase.insert(
                "att",
                null,
                values);
        long rst = 0;
        Cursor cursor = mDatabase.query(
                "sqlite_sequence", new String[]{"seq"},
                " name = 'att' ",
                null, null, null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            rst = cursor.getLong(cursor.getColumnIndex("seq"));
        }
        cursor.close();

        return rst;
    }

    public Intent checkThisStoreAttendanceStatusPause(String locId, String curItemId) {

        String stat = "";
        String id = "";
        String upId = "";
        String dateStr = "";
        Intent intent = new Intent();
        // Pause rows have xtype 'p' and point at their attendance row through recid = curItemId;
        // "Paused" is reported only while such a row is still open.
        Cursor cursor = mDatabase.query(
                "att",
                new String[]{"id",
                        "upid", "startjtime"},
                " bid = ? and (endjtime is null or endjtime = '') and puser = ? and   location = ? and xtype = ? and recid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        MainActivity.COMPANY_DB_USER,
                        locId,
                        "p",
                        curItemId
                },
                null, null,
                " id desc ");
        Log.i("TrackerATT", "checkThisStoreAttendanceStatusPause: 00");

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            stat = "Paused";
            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
            upId = String.valueOf(cursor.getLong(cursor.getColumnIndex("upid")));
            dateStr = cursor.getString(cursor.getColumnIndex("startjtime"));

            Log.i("TrackerATT", "checkThisStoreAttendanceStatusPause: 11");
        }
        cursor.close();

        intent.putExtra(
                "stat",
                stat);
        intent.putExtra(
                "id",
                id);
        intent.putExtra(
                "upid",
                upId);
        intent.putExtra(
                "date",
                dateStr);

        return intent;
    }


    //sync Do It Tasks
    public void syncDoItTasks(final List<DataItemDoItTasks> myList) {
        try {

            // Replaces do_it_tasks: the delete and the reinserts share one transaction, so an
            // exception outside the per-item catch rolls back the delete and the old tasks stay.
            mDatabase.beginTransaction();

            deleteDoItTasks();

            for (DataItemDoItTasks item : myList) {
                try {
                    insertDoItTaskItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete do it tasks
    public void deleteDoItTasks() {
        // Deletes every task row; called inside syncDoItTasks' transaction there, committed at
        // once when called on its own.
        mDatabase.delete(
                "do_it_tasks",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemDoItTasks insertDoItTaskItemToDB(DataItemDoItTasks item) {

        // Column mapping comes from toValuesDoItTasks; the row id is discarded and the item
        // returned.
        ContentValues values = item.toValuesDoItTasks();

        mDatabase.insert("do_it_tasks", null, values);

        return item;
    }

    //sync Do It Tasks Locations
    public void syncDoItTaskLocation(final List<DataItemDoItTaskLocations> myList) {
        try {

            // Replaces do_it_locations the same way: delete and reinserts in one transaction, with
            // per-item failures printed and skipped.
            mDatabase.beginTransaction();

            deleteDoItTaskLocations();

            for (DataItemDoItTaskLocations item : myList) {
                try {
                    insertDoItTaskLocationItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete do it task locations
    public void deleteDoItTaskLocations() {
        mDatabase.delete(
                "do_it_locations",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemDoItTaskLocations insertDoItTaskLocationItemToDB(DataItemDoItTaskLocations item) {

        ContentValues values = item.toValuesTaskLocations();

        mDatabase.insert("do_it_locations", null, values);

        return item;
    }

    //sync Do It Tasks Products
    public void syncDoItTaskProducts(final List<DataItemDoItTaskProducts> myList) {
        try {

            // Replaces do_it_products in one transaction; a rollback keeps the previous product
            // rows.
            mDatabase.beginTransaction();

            deleteDoItTaskProducts();

            for (DataItemDoItTaskProducts item : myList) {
                try {
                    insertDoItTaskProductsItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete do it task products
    public void deleteDoItTaskProducts() {
        mDatabase.delete(
                "do_it_products",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemDoItTaskProducts insertDoItTaskProductsItemToDB(DataItemDoItTaskProducts item) {

        ContentValues values = item.toValuesTaskProducts();

        mDatabase.insert("do_it_products", null, values);

        return item;
    }

    //sync Do It Tasks Roles
    public void syncDoItTaskRoles(final List<DataItemDoItTaskRoles> myList) {
        try {

            // Replaces do_it_roles in one transaction, following the pattern of the other Do It
            // syncs.
            mDatabase.beginTransaction();

            deleteDoItTaskRoles();

            for (DataItemDoItTaskRoles item : myList) {
                try {
                    insertDoItTaskRolesItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete do it task roles
    public void deleteDoItTaskRoles() {
        mDatabase.delete(
                "do_it_roles",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemDoItTaskRoles insertDoItTaskRolesItemToDB(DataItemDoItTaskRoles item) {

        ContentValues values = item.toValuesTaskRoles();

        mDatabase.insert("do_it_roles", null, values);

        return item;
    }


    /**
     * Get list of all items.
     *
     * @return List<DataItem>
     */
    public List<DataItemDoItTasks> getTaskListComplete() {

        // All do_it_tasks rows mapped into models, in no set order since the query has no ORDER
        // BY.
        List<DataItemDoItTasks> dataItems = new ArrayList<>();

        Date myDate = new Date();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(myDate);
        /*
         * Query all items.
         */
        Cursor cursor = mDatabase.query(
                "do_it_tasks",
                ItemsTable.Do_It_Tasks_Columns,
                null,
                null,
                null, null,
                null);

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {

            DataItemDoItTasks item = new DataItemDoItTasks();

            item.setId(
                    cursor.getInt(
                            cursor.getColumnIndex("id")));

            item.setBid(
                    cursor.getString(
                            cursor.getColumnIndex("bid")));

            item.setTitle(
                    cursor.getString(
                            cursor.getColumnIndex("title")));
            item.setSubtitle(
                    cursor.getString(
                            cursor.getColumnIndex("subtitle")));
            item.setRemarks(
                    cursor.getString(
                            cursor.getColumnIndex("remarks")));
            item.setVstat(
                    cursor.getString(
                            cursor.getColumnIndex("vstat")));
            item.setPriority(
                    cursor.getString(
                            cursor.getColumnIndex("priority")));
            item.setPuser(
                    cursor.getString(
                            cursor.getColumnIndex("puser")));
            item.setPdate(
                    cursor.getString(
                            cursor.getColumnIndex("pdate")));
            item.setDt(
                    cursor.getString(
                            cursor.getColumnIndex("dt")));
            item.setUserip(
                    cursor.getString(
                            cursor.getColumnIndex("userip")));
            item.setUsersess(
                    cursor.getString(
                            cursor.getColumnIndex("usersess")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }

    //sync Prod
    public void syncProd(final List<dataItemProd> myList) {
        try {

            // Replaces prod in one transaction; the product views and lookups below read the new
            // rows once it commits.
            mDatabase.beginTransaction();

            deleteProd();

            for (dataItemProd item : myList) {
                try {
                    insertProdItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete prod
    public void deleteProd() {
        mDatabase.delete(
                "prod",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public dataItemProd insertProdItemToDB(dataItemProd item) {

        ContentValues values = item.toValuesDataItemProd();

        mDatabase.insert("prod", null, values);

        return item;
    }


    /*
     * Get list of prod where id in (select cic from do_it_products where bid = vbid and tid = vtid)
     */

    public List<dataItemProd> getProductListTaskDoIt(String tid) {
        // Products of task tid: prod rows whose id appears as cic in do_it_products for
        // MainActivity.COMPANY_BUSINESS and that tid.
        List<dataItemProd> dataItems = new ArrayList<>();

        /**
         * Query all items.
         */
        Cursor cursor = mDatabase.query(
                "prod",
                ItemsTable.PROD_COLUMNS,
                " id in (select cic from do_it_products where bid = ? and tid = ?)",
                new String[]{MainActivity.COMPANY_BUSINESS, tid},
                null, null,
                null);

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {

            dataItemProd item = new dataItemProd();

            item.setId(
                    cursor.getInt(
                            cursor.getColumnIndex("id")));

            item.setBid(
                    cursor.getString(
                            cursor.getColumnIndex("bid")));

            item.setVcode(
                    cursor.getString(
                            cursor.getColumnIndex("vcode")));
            item.setVpack(
                    cursor.getString(
                            cursor.getColumnIndex("vpack")));
            // vprice is read as a float, so the model holds single precision.
            item.setVprice(
                    cursor.getFloat(
                            cursor.getColumnIndex("vprice")));
            item.setVcarton(
                    cursor.getString(
                            cursor.getColumnIndex("vcarton")));
            item.setVtype(
                    cursor.getString(
                            cursor.getColumnIndex("vtype")));
            item.setPdate(
                    cursor.getString(
                            cursor.getColumnIndex("pdate")));
            item.setDt(
                    cursor.getString(
                            cursor.getColumnIndex("dt")));
            item.setPuser(
                    cursor.getString(
                            cursor.getColumnIndex("puser")));
            item.setUserip(
                    cursor.getString(
                            cursor.getColumnIndex("userip")));
            item.setUsersess(
                    cursor.getString(
                            cursor.getColumnIndex("usersess")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }

    //sync product heads
    public void syncProdHeads(final List<DataItemProdHeads> myList) {
        try {

            // Replaces product_heads in one transaction, rolling back on any exception outside the
            // per-item catch.
            mDatabase.beginTransaction();

            deleteProdHeads();

            for (DataItemProdHeads item : myList) {
                try {
                    insertProdHeadsItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete product heads
    public void deleteProdHeads() {
        mDatabase.delete(
                "product_heads",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemProdHeads insertProdHeadsItemToDB(DataItemProdHeads item) {

        ContentValues values = item.toValuesDataItemProdHeads();

        mDatabase.insert("product_heads", null, values);

        return item;
    }


    /*
     * Get product detail from prod_view with vcode and id
     */
    public Intent getProdDetailWithCic(String vcode, int id) {

        // Copies one prod_view row matching vcode and id into extras; the Intent stays empty when
        // no row matches.
        Intent i = new Intent();

        Cursor cursor = mDatabase.query(
                "prod_view",
                new String[]{"id",
                        "category",
                        "brand",
                        "product",
                        "variant",
                        "size",
                        "vprice"
                },

                "vcode = ? and id = ?",
                new String[]{vcode, String.valueOf(id)},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            i.putExtra(
                    "id",
                    String.valueOf(cursor.getLong(cursor.getColumnIndex("id")))
            );
            i.putExtra(
                    "category",
                    cursor.getString(cursor.getColumnIndex("category"))
            );
            i.putExtra(
                    "brand",
                    cursor.getString(cursor.getColumnIndex("brand"))
            );
            i.putExtra(
                    "product",
                    cursor.getString(cursor.getColumnIndex("product"))
            );
            i.putExtra(
                    "variant",
                    cursor.getString(cursor.getColumnIndex("variant"))
            );
            i.putExtra(
                    "size",
                    cursor.getString(cursor.getColumnIndex("size"))
            );
            i.putExtra(
                    "vprice",
                    cursor.getString(cursor.getColumnIndex("vprice"))
            );
        }

        return i;
    }

    public ArrayList<DataItemSaleEntrySpinner> getAllLocationListForDoIt(String business, String tid) {

        // Locations assigned to task tid, limited to ids present in stores and sorted by
        // storetitle. More than one row gives a leading "Select"; no rows give a single ("Assign",
        // "Assign Location") entry; exactly one row gives that location alone.
        DatabaseUtils.queryNumEntries(
                mDatabase,
                "do_it_locations_view",
                " bid = ? and tid = ? ",
                new String[]{business, tid}
        );

        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();

        int act = 0;

        Cursor cursor = mDatabase.query(
                "do_it_locations_view",
                new String[]{"id",
                        "storetitle",
                        "loc"
                },
                " bid = ? and tid = ? and loc in (select id from stores) ",
                new String[]{business, tid},
                null, null,
                "storetitle"
        );


        if (cursor.getCount() > 1) {
            retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));
            act++;
        }
        if (cursor.getCount() == 0) {
            retValues.add(new DataItemSaleEntrySpinner("Assign", "Assign Location"));
            act++;
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                // The three-argument entry also carries loc, the store id, beside the row id and
                // title.
                retValues.add(new DataItemSaleEntrySpinner(

                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("storetitle")),
                        cursor.getString(cursor.getColumnIndex("loc"))

                ));

                act++;
            }
        }

        cursor.close();

        return retValues;
    }

    public long insertDoItTaskTransactions(ContentValues values) {

        // Returns the new do_it_transactions row id, or -1 when the insert fails.
        return mDatabase.insert(
                "do_it_transactions",
                null,
                values
        );
    }


    //get product in /out detail task wise from do_it_products
    public String getProductInOutDetailTaskWise(String tid, String cic) {
        String res = "";
        // Returns vinout for this business, task and cic; when several rows match, the last one
        // read wins, and "" when none match.
        Cursor cursor = mDatabase.query(
                "do_it_products",
                new String[]{"vinout"},
                " bid = ? and tid = ? and cic = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        tid,
                        cic
                },
                null, null, null
        );
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext())
                res = cursor.getString(cursor.getColumnIndex("vinout"));
        }
        cursor.close();

        return res;
    }


    //sync currencies
    public void syncCurrencies(final List<DataItemCurrency> myList) {
        try {

            // Replaces currencies in one transaction and refreshes MainActivity.COMPANY_CURRENCY
            // before committing.
            mDatabase.beginTransaction();

            deleteCurrencies();

            for (DataItemCurrency item : myList) {
                try {
                    insertCurrencyItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // This read runs on the same connection inside the transaction, so it already sees the
            // rows inserted above.
            MainActivity.COMPANY_CURRENCY = getSingleCurrencyCurrent();

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete currencies
    public void deleteCurrencies() {
        mDatabase.delete(
                "currencies",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemCurrency insertCurrencyItemToDB(DataItemCurrency item) {

        ContentValues values = item.toValuesDataItemCurrency();

        mDatabase.insert("currencies", null, values);

        return item;
    }


    /*
    * Get list of do-it Outbox items
    */
    public List<DataItemTaskTransactions> getDoItOutboxItems(String tid) {

        // Unsent transactions (vdone "0") of task tid in id order; updateDoItOutboxItemAfterUpload
        // sets vdone "1" and so removes rows from this list.
        List<DataItemTaskTransactions> dataItems = new ArrayList<>();

        /**
         * Query all items.
         */
        Cursor cursor = mDatabase.query(
                "do_it_transactions",
                ItemsTable.DO_IT_TRANSACTIONS_COLUMNS,
                " vdone = ? and tid = ? ",
                new String[]{"0", tid},
                null, null,
                " id");

        /**
         * Iterate the cursor while there are items available.
         */
        while (cursor.moveToNext()) {

            DataItemTaskTransactions item = new DataItemTaskTransactions();

            item.setId(
                    cursor.getLong(
                            cursor.getColumnIndex("id")));

            item.setBid(
                    cursor.getString(
                            cursor.getColumnIndex("bid")));

            item.setTid(cursor.getLong(
                    cursor.getColumnIndex("tid")));

            item.setVinout(
                    cursor.getString(
                            cursor.getColumnIndex("vinout")));
            item.setLoc(cursor.getLong(
                    cursor.getColumnIndex("loc")));

            item.setCic(cursor.getLong(
                    cursor.getColumnIndex("cic")));

            item.setRefprice(cursor.getFloat(
                    cursor.getColumnIndex("refprice")));
            item.setPrice(cursor.getFloat(
                    cursor.getColumnIndex("price")));
            item.setQty(cursor.getFloat(
                    cursor.getColumnIndex("qty")));
            item.setUid(cursor.getLong(
                    cursor.getColumnIndex("uid")));
            item.setVlat(
                    cursor.getString(
                            cursor.getColumnIndex("vlat")));
            item.setVlng(
                    cursor.getString(
                            cursor.getColumnIndex("vlng")));
            item.setCurrency(
                    cursor.getString(
                            cursor.getColumnIndex("currency")));
            item.setPuser(
                    cursor.getString(
                            cursor.getColumnIndex("puser")));
            item.setPdate(
                    cursor.getString(
                            cursor.getColumnIndex("pdate")));
            item.setDt(
                    cursor.getString(
                            cursor.getColumnIndex("dt")));
            item.setUserip(
                    cursor.getString(
                            cursor.getColumnIndex("userip")));
            item.setUsersess(
                    cursor.getString(
                            cursor.getColumnIndex("usersess")));

            dataItems.add(item);
        }

        /**
         * Close the cursor.
         */
        cursor.close();

        return dataItems;
    }


    /*
     * Get product detail from prod_view with id
     */
    public Intent getProdDetailWithId(long id) {

        // Copies the prod_view row with this id and the current business into extras; the Intent
        // stays empty when none matches.
        Intent i = new Intent();

        Cursor cursor = mDatabase.query(
                "prod_view",
                new String[]{"id",
                        "category",
                        "brand",
                        "product",
                        "variant",
                        "size",
                        "vprice"
                },

                " id = ? and bid = ? ",
                new String[]{String.valueOf(id), MainActivity.COMPANY_BUSINESS},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            i.putExtra(
                    "id",
                    String.valueOf(cursor.getLong(cursor.getColumnIndex("id")))
            );
            i.putExtra(
                    "category",
                    cursor.getString(cursor.getColumnIndex("category"))
            );
            i.putExtra(
                    "brand",
                    cursor.getString(cursor.getColumnIndex("brand"))
            );
            i.putExtra(
                    "product",
                    cursor.getString(cursor.getColumnIndex("product"))
            );
            i.putExtra(
                    "variant",
                    cursor.getString(cursor.getColumnIndex("variant"))
            );
            i.putExtra(
                    "size",
                    cursor.getString(cursor.getColumnIndex("size"))
            );
            i.putExtra(
                    "vprice",
                    cursor.getString(cursor.getColumnIndex("vprice"))
            );
        }

        return i;
    }

    //get Checked items for upload outbox items
    public String getSelectedItemsForUploadOutbook(String strIn, String tid) {

        // Builds a JSON array of the chosen outbox rows of tid. strIn is placed inside the IN list
        // as text, so it must be a comma-separated id list such as "3,7,9"; each object carries
        // the fixed key set below, including loc_code and cic_code.
        JSONArray json = new JSONArray();

        Cursor cursor = mDatabase.query(
                "do_it_transactions",
                ItemsTable.DO_IT_TRANSACTIONS_COLUMNS,
                " bid = ? and tid = ? and  id in (" + strIn + ") ",
                new String[]{MainActivity.COMPANY_BUSINESS, tid},
                null, null, null
        );
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                JSONObject jObj = new JSONObject();

                try {

                    jObj.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                    jObj.put("bid", cursor.getString(cursor.getColumnIndex("bid")));
                    jObj.put("tid", cursor.getLong(cursor.getColumnIndex("tid")));
                    jObj.put("vinout", cursor.getString(cursor.getColumnIndex("vinout")));
                    jObj.put("loc", cursor.getLong(cursor.getColumnIndex("loc")));
                    jObj.put("loc_code", cursor.getLong(cursor.getColumnIndex("loc_code")));
                    jObj.put("cic", cursor.getLong(cursor.getColumnIndex("cic")));
                    jObj.put("cic_code", cursor.getString(cursor.getColumnIndex("cic_code")));
                    jObj.put("refprice", cursor.getFloat(cursor.getColumnIndex("refprice")));
                    jObj.put("price", cursor.getFloat(cursor.getColumnIndex("price")));
                    jObj.put("qty", cursor.getFloat(cursor.getColumnIndex("qty")));
                    jObj.put("uid", cursor.getLong(cursor.getColumnIndex("uid")));
                    jObj.put("vlat", cursor.getString(cursor.getColumnIndex("vlat")));
                    jObj.put("vlng", cursor.getString(cursor.getColumnIndex("vlng")));
                    jObj.put("currency", cursor.getString(cursor.getColumnIndex("currency")));
                    jObj.put("puser", cursor.getString(cursor.getColumnIndex("puser")));
                    jObj.put("pdate", cursor.getString(cursor.getColumnIndex("pdate")));
                    jObj.put("dt", cursor.getString(cursor.getColumnIndex("dt")));
                    jObj.put("userip", cursor.getString(cursor.getColumnIndex("userip")));
                    jObj.put("usersess", cursor.getString(cursor.getColumnIndex("usersess")));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                json.put(jObj);

            }
        }
        cursor.close();

        return json.toString();
    }

    //update do it outbox items after upload
    public int updateDoItOutboxItemAfterUpload(String strIn, String tid) {

        // Marks the uploaded rows with vdone and vupload "1", which drops them from
        // getDoItOutboxItems; strIn follows the same comma-list rule as the upload query.
        ContentValues values = new ContentValues(2);
        values.put("vdone", "1");
        values.put("vupload", "1");

        int res = mDatabase.update(
                "do_it_transactions",
                values,
                " bid = ? and tid = ? and id in (" + strIn + ") ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        tid
                }
        );

        // The group and attachment rows are cleared for the whole task, not only the uploaded ids.
        mDatabase.delete("do_it_transactions_group",
                " tid = ? ",
                new String[]{
                        tid
                });

        mDatabase.delete("do_it_transactions_att",
                " tid = ? ",
                new String[]{
                        tid
                });

        return res;
    }

    public int deleteOutboxItems(String strIn, String tid) {


        // Deletes the listed outbox rows of this business and task; strIn is a comma-separated id
        // list, and the return is the number deleted.
        return mDatabase.delete(
                "do_it_transactions",
                " bid = ? and tid = ? and id in (" + strIn + ") ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        tid
                }
        );
    }


    //sync Cnusers_locations
    public void syncCnusersLocations(final List<DataItemCnusersLocations> myList) {
        try {

            // Replaces cnusers_locations in one transaction, keeping the old rows on rollback.
            mDatabase.beginTransaction();

            deleteCnusersLocations();

            for (DataItemCnusersLocations item : myList) {
                try {
                    insertCnusersLocationsItemToDB(item);
                } catch (SQLiteException s) {
                    s.printStackTrace();
                }
            }

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DataSource", "seedDataBase: " + e.getMessage());
            mDatabase.endTransaction();
        }
    }

    //delete cnusers_locations
    public void deleteCnusersLocations() {
        mDatabase.delete(
                "cnusers_locations",
                null,
                null
        );
    }


    /**
     * Inserts the given DataItem into the database.
     *
     * @param item DataItem
     * @return DataItem
     */
    public DataItemCnusersLocations insertCnusersLocationsItemToDB(DataItemCnusersLocations item) {

        ContentValues values = item.toValuesDataItemCnusersLocations();

        mDatabase.insert("cnusers_locations", null, values);

        return item;
    }

    //get cnusers locations (first record only)
    public List<DataItemCnusersLocations> getAllCnusersLocations() {

        // Returns a list holding at most one item, built from the first row; an empty table gives
        // an empty list.
        List<DataItemCnusersLocations> xList = new ArrayList<>();

        Cursor cursor = mDatabase.query("cnusers_locations",
                ItemsTable.CNUSERS_LOCATIONS_COLUMNS,
                null,
                null,
                null,
                null,
                null
        );

        /**
         * Check if the "cursor" contains data and move to first items.
         */
        if (cursor.getCount() > 0) {
            cursor.moveToNext();

            DataItemCnusersLocations item = new DataItemCnusersLocations();
            item.setId(cursor.getLong(
                    cursor.getColumnIndex("id")));

            item.setBid(
                    cursor.getString(
                            cursor.getColumnIndex("bid")));

            item.setUid(cursor.getLong(
                    cursor.getColumnIndex("uid")));

            item.setUcode(
                    cursor.getString(
                            cursor.getColumnIndex("ucode")));

            item.setVtype(
                    cursor.getString(
                            cursor.getColumnIndex("vtype")));

            item.setSno(
                    cursor.getInt(
                            cursor.getColumnIndex("sno")));

            item.setLoc(cursor.getLong(
                    cursor.getColumnIndex("loc")));

            item.setPuser(
                    cursor.getString(
                            cursor.getColumnIndex("puser")));

            item.setPdate(
                    cursor.getString(
                            cursor.getColumnIndex("pdate")));

            item.setDt(
                    cursor.getString(
                            cursor.getColumnIndex("dt")));

            item.setUserip(
                    cursor.getString(
                            cursor.getColumnIndex("userip")));

            item.setUsersess(
                    cursor.getString(
                            cursor.getColumnIndex("usersess")));

            xList.add(item);
        }

        return xList;
    }


    //check whether a log entry of this type exists for today
    public String getChkLog(String vType) {

        // "1" when chk_log has a row of vType dated today. The date uses yyyy-MM-dd, unlike the
        // slash pattern elsewhere, so rows must be inserted with exactly that edate format to be
        // found.
        String res = "0";

        //get current date
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);


        Cursor cursor = mDatabase.query(
                "chk_log",
                ItemsTable.CHK_LOG_COLUMNS,
                " vtype = ? and edate = ? ",
                new String[]{vType, formattedDate},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            res = "1";
        }

        cursor.close();

        return res;
    }

    public void insertChkLogEntry(ContentValues values) {
        // Inserts a prepared chk_log row; getChkLog finds it only when its edate uses yyyy-MM-dd.
        mDatabase.insert("chk_log", null, values);
    }

    //check current status of attendance
    public long chkAttendanceCurrentStatusOfToday() {

        // 1 when the current business and user have any open 'x' att row, with no date filter; any
        // exception leaves the result at 0.
        long res = 0;

        try {
            Cursor chkCursor = mDatabase.query(
                    "att",
                    new String[]{"id",
                            "upid", "location"},
                    " bid = ? and (endjtime is null or endjtime = '') and puser = ? and xtype = 'x' ",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS,
                            MainActivity.COMPANY_DB_USER
                    },
                    null, null,
                    " id desc");


            if (chkCursor.getCount() > 0) {
                res = 1;
            }
            chkCursor.close();
        } catch (Exception ex) {
        }

        return res;
    }

    //get current attendance id and start time
    public Intent getAttendanceCurrentStatusOfToday() {

        // id, startjtime and location of the newest open 'x' row for the current business and
        // user; the Intent has no extras when nothing is open.
        Intent intent = new Intent();

        Cursor chkCursor = mDatabase.query(
                "att",
                new String[]{"id",
                        "upid", "location", "startjtime"},
                " bid = ? and (endjtime is null or endjtime = '') and puser = ? and xtype = 'x' ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        MainActivity.COMPANY_DB_USER
                },
                null, null,
                " id desc");


        if (chkCursor.getCount() > 0) {
            chkCursor.moveToFirst();
            intent.putExtra("id", String.valueOf(chkCursor.getInt(chkCursor.getColumnIndex("id"))));
            intent.putExtra("startjtime", chkCursor.getString(chkCursor.getColumnIndex("startjtime")));
            intent.putExtra("location", chkCursor.getString(chkCursor.getColumnIndex("location")));
        }
        chkCursor.close();

        return intent;
    }


    //get upids of auto-stopped attendance items not yet uploaded
    public List<String> getAttendanceRemainingItemUpids() {

        // upid list of att rows auto-stopped ("Yes") whose autostopstat is still blank.
        // updateAttendanceStatusAfterUpload sets autostopstat "1", which removes a row from this
        // list; an exception ends the scan and returns what was gathered.
        List<String> listx = new ArrayList<>();

        try {

            Cursor cursor = mDatabase.query(
                    "att",
                    new String[]{"id",
                            "upid",
                            "endjtime",
                            "eremarks",
                            "elat",
                            "elng",
                            "autostop"
                    },
                    " bid = ? and puser = ? and ltrim(rtrim(autostop)) = ? and xtype = 'x' and ltrim(rtrim(autostopstat)) = '' ",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS,
                            MainActivity.COMPANY_DB_USER,
                            "Yes"
                    },
                    null, null,
                    " id desc");


            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    listx.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("upid"))));
                }
            }

            cursor.close();
        } catch (Exception e) {
        }

        return listx;
    }

    //get attendance data item detail  ATT
    public Intent getAttendanceRemainingItemDetail(String upid) {

        // Copies the end fields of the newest 'x' row with this upid into extras; the Intent stays
        // empty when none matches.
        Intent intent = new Intent();

        Cursor cursor = mDatabase.query(
                "att",
                new String[]{"id",
                        "upid",
                        "endjtime",
                        "eremarks",
                        "elat",
                        "elng",
                        "autostop"
                },
                " bid = ? and upid = ? and xtype = 'x' ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        upid
                },
                null, null,
                " id desc");


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();


            intent.putExtra("upid", String.valueOf(cursor.getInt(cursor.getColumnIndex("upid"))));
            intent.putExtra("endjtime", cursor.getString(cursor.getColumnIndex("endjtime")));
            intent.putExtra("eremarks", cursor.getString(cursor.getColumnIndex("eremarks")));
            intent.putExtra("elat", cursor.getString(cursor.getColumnIndex("elat")));
            intent.putExtra("elng", cursor.getString(cursor.getColumnIndex("elng")));
            intent.putExtra("autostop", cursor.getString(cursor.getColumnIndex("autostop")));

        }
        cursor.close();


        return intent;
    }

    //updateAttendanceStatusAfterUpload
    public long updateAttendanceStatusAfterUpload(String upId) {

        ContentValues values = new ContentValues();
        // Sets autostopstat "1" on every att row with this upid, taking them out of
        // getAttendanceRemainingItemUpids; returns the rows changed.
        values.put("autostopstat", "1");

        return mDatabase
                .update("att",
                        values,
                        " upid = ? ",
                        new String[]{upId}
                );
    }


    //Location List For Explore It
    public ArrayList<DataItemSaleEntrySpinner> getAllLocationListForExploreIt(String business, String vLoc) {

        // Explore It store list: the chosen store vLoc first when it is non-empty and found, then
        // "Select" in every case, then all other stores of the business by name.
        ArrayList<DataItemSaleEntrySpinner> retValues = new ArrayList<>();

        if (vLoc.length() > 0) {
            Cursor cursor = mDatabase.query(
                    "stores",
                    new String[]{"id", "name"},
                    "bid = ? and id = ? ",
                    new String[]{business, vLoc},
                    null, null,
                    "name"
            );

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    retValues.add(new DataItemSaleEntrySpinner(
                            cursor.getString(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name"))
                    ));
                }
            }

            cursor.close();
        }

        retValues.add(new DataItemSaleEntrySpinner("Select", "Select"));

        Cursor xcursor = mDatabase.query(
                "stores",
                new String[]{"id", "name"},
                "bid = ? and id != ? ",
                new String[]{business, vLoc},
                null, null,
                "name"
        );
        if (xcursor.getCount() > 0) {
            while (xcursor.moveToNext()) {
                retValues.add(new DataItemSaleEntrySpinner(
                        xcursor.getString(xcursor.getColumnIndex("id")),
                        xcursor.getString(xcursor.getColumnIndex("name"))
                ));
            }
        }

        xcursor.close();
        return retValues;
    }

    //insert new Explore It Item
    public long insertNewExploreItItem(ContentValues values) {
        // Inserts the final item and returns its row id, or -1 on failure; that id is what the
        // migrate methods use as the new xid.
        long ret = mDatabase.insert(
                "explore_it_transactions",
                null,
                values
        );
        Log.i("ExploreIT", "insertNewExploreItItem: " + ret + "\nvalues => " + values.toString());
        return ret;
    }

    //insert new Explore It Temp Item for list of addition
    public long insertNewExploreItItemTemp() {

        // Creates the draft row with id "0" that every updateExploreItTask* method edits. vstat is
        // "pending" and vcat "POI", and the coordinates are the current ones, or "" when
        // MainActivity has none yet.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = df.format(c);

        String lat = MainActivity.thisLatitude;
        String lng = MainActivity.thisLongitude;
        if (lat == null)
            lat = "";
        if (lng == null)
            lng = "";
        ContentValues values = new ContentValues(6);
        values.put("id", "0");
        values.put("rating", "0");

        values.put("bid", MainActivity.COMPANY_BUSINESS);
        values.put("vstat", "pending");
        values.put("vcat", "POI");
        values.put("vlat", lat);
        values.put("vlng", lng);
        values.put("puser", MainActivity.COMPANY_USER_ID);
        values.put("dt", formattedDate);

        long ret = mDatabase.insert(
                "explore_it_transactions_temp",
                null,
                values
        );
        Log.i("ExploreIT", "insertNewExploreItItem: " + ret + "\nvalues => " + values.toString());
        return ret;
    }

    //get all ExploreIT List
    public List<DataItemExploreItListAll> getExploreItListAllItems() {

        // All saved Explore It items, highest id first.
        List<DataItemExploreItListAll> items = new ArrayList<>();

        //get all records from explore_it_transactions
        Cursor cursor = mDatabase.query(
                "explore_it_transactions",
                ItemsTable.explore_it_transactions_columns,
                null,
                null,
                null,
                null,
                " id desc"
        );

        //get items to list
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataItemExploreItListAll item = new DataItemExploreItListAll();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setBid(cursor.getString(cursor.getColumnIndex("bid")));
                item.setVstat(cursor.getString(cursor.getColumnIndex("vstat")));
                item.setVcat(cursor.getString(cursor.getColumnIndex("vcat")));
                item.setVloc(cursor.getString(cursor.getColumnIndex("vloc")));
                item.setVtitle(cursor.getString(cursor.getColumnIndex("vtitle")));
                item.setVremarks(cursor.getString(cursor.getColumnIndex("vremarks")));
                item.setVdesc(cursor.getString(cursor.getColumnIndex("vdesc")));
                item.setVlat(cursor.getString(cursor.getColumnIndex("vlat")));
                item.setVlng(cursor.getString(cursor.getColumnIndex("vlng")));
                item.setPuser(cursor.getString(cursor.getColumnIndex("puser")));
                item.setPdate(cursor.getString(cursor.getColumnIndex("pdate")));
                item.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                item.setUserip(cursor.getString(cursor.getColumnIndex("userip")));
                item.setUsersess(cursor.getString(cursor.getColumnIndex("usersess")));

                items.add(item);
            }
        }

        cursor.close();

        return items;
    }

    //get ExploreIT Item Detail
    public Intent getExploreItItemDetail(String thisId) {
        // Extras for one saved item; when no row has this id the text fields stay "" and rating
        // "0".
        Intent intent = new Intent();

        String title = "";
        String brand = "";
        String remarks = "";
        String desc = "";
        String others = "";
        String category = "";
        String location = "";
        String rating = "0";

        Cursor cursor = mDatabase.query(
                "explore_it_transactions",
                new String[]{"vtitle",
                        "vbrand",
                        "vremarks",
                        "vdesc",
                        "vcat",
                        "vloc",
                        "rating",
                        "vothers"},
                " id = ? ",
                new String[]{thisId},
                null,
                null,
                null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            title = cursor.getString(cursor.getColumnIndex("vtitle"));
            brand = cursor.getString(cursor.getColumnIndex("vbrand"));
            remarks = cursor.getString(cursor.getColumnIndex("vremarks"));
            desc = cursor.getString(cursor.getColumnIndex("vdesc"));
            others = cursor.getString(cursor.getColumnIndex("vothers"));
            category = cursor.getString(cursor.getColumnIndex("vcat"));
            location = cursor.getString(cursor.getColumnIndex("vloc"));
            // rating is read as a float and turned into text, so a stored 4 gives "4.0".
            rating = String.valueOf(cursor.getFloat(cursor.getColumnIndex("rating")));

        }

        intent.putExtra("title", title);
        intent.putExtra("brand", brand);
        intent.putExtra("remarks", remarks);
        intent.putExtra("desc", desc);
        intent.putExtra("others", others);
        intent.putExtra("category", category);
        intent.putExtra("location", location);
        intent.putExtra("rating", rating);

        return intent;
    }

    //edit explore it item category
    public long updateExploreItTaskCategory(String category, String thisId) {
        // Edits the draft row, id "0", in explore_it_transactions_temp; returns the number of rows
        // changed, 0 when no draft exists.
        ContentValues values = new ContentValues(1);
        values.put(
                "vcat",
                category
        );
        return mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item location
    public long updateExploreItTaskLocation(String vValue, String thisId) {
        // Sets vloc on the draft row with id "0"; returns the rows changed.
        ContentValues values = new ContentValues(1);
        values.put(
                "vloc",
                vValue
        );
        return mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item title
    public void updateExploreItTaskTitle(String valTitle, String thisId) {
        // Sets vtitle on the draft row with id "0"; nothing happens when no draft exists.
        ContentValues values = new ContentValues(1);
        values.put(
                "vtitle",
                valTitle
        );
        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item brand
    public void updateExploreItTaskBrand(String valBrand, String thisId) {
        // Sets vbrand on the draft row with id "0".
        ContentValues values = new ContentValues(1);
        values.put(
                "vbrand",
                valBrand
        );
        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item remarks
    public void updateExploreItTaskRemarks(String valRemarks, String thisId) {
        // Sets vremarks on the draft row with id "0".
        ContentValues values = new ContentValues(1);
        values.put(
                "vremarks",
                valRemarks
        );
        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item desc
    public void updateExploreItTaskDesc(String valDesc, String thisId) {
        // Sets vdesc on the draft row with id "0".
        ContentValues values = new ContentValues(1);
        values.put(
                "vdesc",
                valDesc
        );
        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    //edit explore it item Title, Remarks, Desc and Others
    public void updateExploreItTaskTitleRemarksDesc(String thisId, String title, String remarks, String desc, String others) {
        // Writes title, remarks, description and others to the draft row with id "0" in one
        // update.
        ContentValues values = new ContentValues(1);
        values.put(
                "vtitle",
                title
        );
        values.put(
                "vremarks",
                remarks
        );
        values.put(
                "vdesc",
                desc
        );
        values.put(
                "vothers",
                others
        );

        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }


    //insert new Att item in explore_it_transactions_att table
    public long insertExploreItAttItem(ContentValues values) {
        // Inserts an attachment; draft attachments use xid "0" until migrateExploreItAttSaveItems
        // copies them to a saved item.
        return mDatabase.insert(
                "explore_it_transactions_att",
                null,
                values
        );
    }

    //get all explore it attachments
    public List<DataItemExploreIt> getExploreItItemAtt(String thisId) {

        // Attachments linked to thisId, newest first; passing "0" lists the draft's attachments.
        List<DataItemExploreIt> ary = new ArrayList<>();
        DataItemExploreIt item;
        Cursor cursor = mDatabase.query(
                "explore_it_transactions_att",
                ItemsTable.explore_it_transactions_att_columns,
                "xid = ?",
                new String[]{thisId},
                null, null,
                " id desc"
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = new DataItemExploreIt();

                item.setId(
                        cursor.getInt(
                                cursor.getColumnIndex("id")));

                item.setBid(
                        cursor.getString(
                                cursor.getColumnIndex("bid")));
                item.setXid(
                        cursor.getLong(cursor.getColumnIndex("xid")));
                item.setVtitle(
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                item.setVdesc(
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                item.setVfile(
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                item.setVdate_added(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                item.setVdate_taken(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                item.setVis_private(
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                item.setVorien(
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                item.setVdisplay_name(
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                item.setVlat(
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                item.setVlng(
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                item.setVtype(
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                item.setPuser(
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                item.setPdate(
                        cursor.getString(
                                cursor.getColumnIndex("pdate")));
                item.setDt(
                        cursor.getString(
                                cursor.getColumnIndex("dt")));
                item.setUserip(
                        cursor.getString(
                                cursor.getColumnIndex("userip")));
                item.setUsersess(
                        cursor.getString(
                                cursor.getColumnIndex("usersess")));

                ary.add(item);
            }
        }
        cursor.close();
        return ary;
    }

    //get ONE explore it attach
    public DataItemExploreIt getExploreItItemAttDetail(String xId) {

        // Fills one model from the attachment with this id; an unmatched id returns an empty
        // model.
        DataItemExploreIt item = new DataItemExploreIt();

        Cursor cursor = mDatabase.query(
                "explore_it_transactions_att",
                ItemsTable.explore_it_transactions_att_columns,
                "id = ?",
                new String[]{xId},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                item.setId(
                        cursor.getInt(
                                cursor.getColumnIndex("id")));

                item.setBid(
                        cursor.getString(
                                cursor.getColumnIndex("bid")));
                item.setXid(
                        cursor.getLong(cursor.getColumnIndex("xid")));
                item.setVtitle(
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                item.setVdesc(
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                item.setVfile(
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                item.setVdate_added(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                item.setVdate_taken(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                item.setVis_private(
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                item.setVorien(
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                item.setVdisplay_name(
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                item.setVlat(
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                item.setVlng(
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                item.setVtype(
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                item.setPuser(
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                item.setPdate(
                        cursor.getString(
                                cursor.getColumnIndex("pdate")));
                item.setDt(
                        cursor.getString(
                                cursor.getColumnIndex("dt")));
                item.setUserip(
                        cursor.getString(
                                cursor.getColumnIndex("userip")));
                item.setUsersess(
                        cursor.getString(
                                cursor.getColumnIndex("usersess")));

            }
        }
        cursor.close();

        return item;
    }

    //update explore it item attach
    public long updateExploreItAttItem(String thisId, String title, String desc) {

        // Updates title and description of one attachment; returns the rows changed.
        ContentValues values = new ContentValues(2);
        values.put(
                "vtitle",
                title);
        values.put(
                "vdesc",
                desc);
        return mDatabase.update(
                "explore_it_transactions_att",
                values,
                "id = ?",
                new String[]{thisId}
        );
    }


    //delete explore it item attach
    public int deleteExploreItAttItem(String thisID) {
        // Deletes one attachment by id; returns 1 when it existed, 0 otherwise.
        return mDatabase.delete(
                "explore_it_transactions_att",
                " id = ? ",
                new String[]{
                        thisID
                }
        );
    }


    //insert mark location
    public long insertExploreItMarkLocation(ContentValues values) {
        // Inserts a marked location; draft marks use xid "0" like draft attachments.
        return mDatabase.insert(
                "explore_it_mark_location",
                null,
                values
        );
    }

    //check mark location status for an explore it
    public String checkExploreItMarkLocationStatus(String thisId) {

        // "1" when any marked location is linked to thisId, with no business filter, otherwise
        // "0".
        String rst = "0";
        Cursor cursor = mDatabase.query(
                "explore_it_mark_location",
                new String[]{"id"},
                " xid = ? ",
                new String[]{thisId},
                null, null,
                null
        );
        if (cursor.getCount() > 0) {
            rst = "1";
        }

        cursor.close();
        return rst;
    }

    //get mark location data
    public Intent getExploreItMarkLocationData(String thisId) {
        // First marked location of thisId for the current business: status "1" with its fields, or
        // status "0" with empty fields.
        Intent intent = new Intent();

        Cursor cursor = mDatabase.query(
                "explore_it_mark_location",
                ItemsTable.explore_it_mark_location_columns,
                " bid = ? and xid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        thisId
                },
                null, null, null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            intent.putExtra("status", "1");
            intent.putExtra("vtitle", String.valueOf(cursor.getString(cursor.getColumnIndex("vtitle"))));
            intent.putExtra("vdesc", String.valueOf(cursor.getString(cursor.getColumnIndex("vdesc"))));
            intent.putExtra("vlat", String.valueOf(cursor.getString(cursor.getColumnIndex("vlat"))));
            intent.putExtra("vlng", String.valueOf(cursor.getString(cursor.getColumnIndex("vlng"))));
        } else {
            intent.putExtra("status", "0");
            intent.putExtra("vtitle", "");
            intent.putExtra("vdesc", "");
            intent.putExtra("vlat", "");
            intent.putExtra("vlng", "");
        }
        cursor.close();

        return intent;
    }

    //delete mark location items against this explore it item
    public int deleteExploreItMarkLocationItems(String thisId) {
        // Removes every marked location linked to thisId; returns the number deleted.
        return mDatabase.delete(
                "explore_it_mark_location",
                " xid = ? ",
                new String[]{
                        thisId
                }
        );
    }

    //clear temp item table
    public long clearExploreItTempItem() {
        // Drops the draft item row(s); returns the number deleted.
        return mDatabase.delete(
                "explore_it_transactions_temp",
                null,
                null
        );
    }

    //delete temp items
    public void clearExploreItAttTemp() {
        // Drops the draft attachments, those still linked to xid "0".
        mDatabase.delete(
                "explore_it_transactions_att",
                " xid = ? ",
                new String[]{
                        "0"
                }
        );
    }

    public void clearExploreItMarkLocationTemp() {
        // Drops the draft marked locations, those still linked to xid "0".
        mDatabase.delete(
                "explore_it_mark_location",
                " xid = ? ",
                new String[]{
                        "0"
                }
        );
    }

    //copy attachments of thisId to tableId
    public String migrateExploreItAttSaveItems(long tableId, String thisId) {
        // Copies every attachment of thisId for the current business to xid tableId and returns
        // the count inserted as text. The source rows stay, so clearExploreItAttTemp removes the
        // draft copies separately. Example: three draft attachments copied to item 12 returns "3".
        long ret = 0;
        Cursor cursor = mDatabase.query(
                "explore_it_transactions_att",
                ItemsTable.explore_it_transactions_att_columns,
                " bid = ? and xid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        thisId
                },
                null, null, null
        );
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues(15);
                values.put("bid", MainActivity.COMPANY_BUSINESS);
                values.put("xid", String.valueOf(tableId));
                values.put("vtitle",
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                values.put("vdesc",
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                values.put("vfile",
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                values.put("vdate_added",
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                values.put("vdate_taken",
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                values.put("vis_private",
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                values.put("vorien",
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                values.put("vdisplay_name",
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                values.put("vlat",
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                values.put("vlng",
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                values.put("vtype",
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                values.put("puser",
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                values.put("dt",
                        cursor.getString(
                                cursor.getColumnIndex("dt")));

                if (mDatabase.insert("explore_it_transactions_att", null, values) > 0)
                    ret++;
            }
        }
        cursor.close();
        return String.valueOf(ret);
    }

    //copy mark locations of thisId to tableId
    public String migrateExploreItLocSaveItems(long tableId, String thisId) {
        // Copies every marked location of thisId for the current business to xid tableId and
        // returns the count inserted as text; the originals remain.
        long ret = 0;
        Cursor cursor = mDatabase.query(
                "explore_it_mark_location",
                ItemsTable.explore_it_mark_location_columns,
                " bid = ? and xid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        thisId
                },
                null, null, null
        );
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                ContentValues values = new ContentValues(15);
                values.put("bid", MainActivity.COMPANY_BUSINESS);
                values.put("xid", tableId);
                values.put("vtitle",
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                values.put("vdesc",
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                values.put("vdate",
                        cursor.getString(
                                cursor.getColumnIndex("vdate")));
                values.put("vstat",
                        cursor.getString(
                                cursor.getColumnIndex("vstat")));
                values.put("vlat",
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                values.put("vlng",
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                values.put("vuser",
                        cursor.getLong(
                                cursor.getColumnIndex("vuser")));

                if (mDatabase.insert("explore_it_mark_location", null, values) > 0)
                    ret++;
            }
        }
        cursor.close();

        return String.valueOf(ret);
    }

    //update explore it item
    public long updateExploreItItem(ContentValues values, String tabId) {
        // Saves edits to item tabId in one transaction: update the row, delete its attachments and
        // marked locations, then copy the draft ones (xid "0") to tabId. Any exception, including
        // a non-numeric tabId in Long.valueOf, rolls all of it back and returns 0.
        long result = 0;
        try {
            mDatabase.beginTransaction();

            mDatabase.update(
                    "explore_it_transactions",
                    values,
                    "bid = ? and id = ? ",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS,
                            tabId
                    }
            );

            mDatabase.delete(
                    "explore_it_transactions_att",
                    "bid = ? and xid = ?",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS,
                            tabId
                    });

            mDatabase.delete(
                    "explore_it_mark_location",
                    "bid = ? and xid = ?",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS,
                            tabId
                    });

            migrateExploreItAttSaveItems(Long.valueOf(tabId), "0");
            migrateExploreItLocSaveItems(Long.valueOf(tabId), "0");
            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Tracker", "SeedUsersTable: " + e.getMessage());
            mDatabase.endTransaction();
        }


        return result;
    }

    //update explore it mark location item
    public long updateExploreItMarkLocation(ContentValues values, String thisId) {
        // Writes the given values onto the marked locations of thisId in the current business;
        // returns the rows changed.
        return mDatabase.update(
                "explore_it_mark_location",
                values,
                " bid = ? and xid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        thisId
                }
        );
    }

    //delete selected items
    public int deleteSelectedExploreItItems(String finalStrIn) {
        // Deletes marked locations and attachments first, then the items listed in finalStrIn, a
        // comma-separated id list, all in one transaction; returns 1 on commit and 0 after a
        // rollback.
        int res;


        try {
            mDatabase.beginTransaction();

            mDatabase.delete(
                    "explore_it_mark_location",
                    "bid = ? and xid in (" + finalStrIn + ")",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS
                    });

            mDatabase.delete(
                    "explore_it_transactions_att",
                    "bid = ? and xid in (" + finalStrIn + ") ",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS
                    });

            mDatabase.delete(
                    "explore_it_transactions",
                    "bid = ? and id in (" + finalStrIn + ") ",
                    new String[]{
                            MainActivity.COMPANY_BUSINESS
                    });

            // Commit the transaction.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            res = 1;
        } catch (Exception e) {
            res = 0;
            mDatabase.endTransaction();
        }

        return res;
    }

    //get all selected explore it items
    public List<DataItemExploreItListAll> getSelectedExploreItItemsList(String inStr) {

        // Only items still "pending" among the listed ids are returned; rating is parsed from text
        // with Float.valueOf.
        List<DataItemExploreItListAll> mList = new ArrayList<>();
        Cursor cursor = mDatabase.query(
                "explore_it_transactions",
                ItemsTable.explore_it_transactions_columns,
                "bid = ? and vstat = ? and id in (" + inStr + ")",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        "pending"
                },
                null, null,
                null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                DataItemExploreItListAll item = new DataItemExploreItListAll();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setBid(cursor.getString(cursor.getColumnIndex("bid")));
                item.setVstat(cursor.getString(cursor.getColumnIndex("vstat")));
                item.setVcat(cursor.getString(cursor.getColumnIndex("vcat")));
                item.setVloc(cursor.getString(cursor.getColumnIndex("vloc")));
                item.setRating(Float.valueOf(cursor.getString(cursor.getColumnIndex("rating"))));
                item.setVtitle(cursor.getString(cursor.getColumnIndex("vtitle")));
                item.setVbrand(cursor.getString(cursor.getColumnIndex("vbrand")));
                item.setVremarks(cursor.getString(cursor.getColumnIndex("vremarks")));
                item.setVdesc(cursor.getString(cursor.getColumnIndex("vdesc")));
                item.setVothers(cursor.getString(cursor.getColumnIndex("vothers")));
                item.setVlat(cursor.getString(cursor.getColumnIndex("vlat")));
                item.setVlng(cursor.getString(cursor.getColumnIndex("vlng")));
                item.setPuser(cursor.getString(cursor.getColumnIndex("puser")));
                item.setPdate(cursor.getString(cursor.getColumnIndex("pdate")));
                item.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                item.setUserip(cursor.getString(cursor.getColumnIndex("userip")));
                item.setUsersess(cursor.getString(cursor.getColumnIndex("usersess")));

                mList.add(item);
            }
        }
        cursor.close();
        return mList;
    }

    //get all selected Explore It Attachment items
    public List<DataItemExploreIt> getSelectedExploreItAttItemsList(String inStr) {

        // Attachments of the listed items for the current business; inStr is a comma-separated id
        // list.
        List<DataItemExploreIt> ary = new ArrayList<>();
        DataItemExploreIt item;
        Cursor cursor = mDatabase.query(
                "explore_it_transactions_att",
                ItemsTable.explore_it_transactions_att_columns,
                "bid = ? and xid in (" + inStr + ")",
                new String[]{
                        MainActivity.COMPANY_BUSINESS
                },
                null, null, null
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = new DataItemExploreIt();

                item.setId(
                        cursor.getInt(
                                cursor.getColumnIndex("id")));

                item.setBid(
                        cursor.getString(
                                cursor.getColumnIndex("bid")));
                item.setXid(
                        cursor.getLong(cursor.getColumnIndex("xid")));
                item.setVtitle(
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                item.setVdesc(
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                item.setVfile(
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                item.setVdate_added(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                item.setVdate_taken(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                item.setVis_private(
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                item.setVorien(
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                item.setVdisplay_name(
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                item.setVlat(
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                item.setVlng(
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                item.setVtype(
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                item.setPuser(
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                item.setPdate(
                        cursor.getString(
                                cursor.getColumnIndex("pdate")));
                item.setDt(
                        cursor.getString(
                                cursor.getColumnIndex("dt")));
                item.setUserip(
                        cursor.getString(
                                cursor.getColumnIndex("userip")));
                item.setUsersess(
                        cursor.getString(
                                cursor.getColumnIndex("usersess")));

                ary.add(item);
            }
        }
        cursor.close();
        return ary;
    }

    //update explore it item status
    public void updateExploreItItemStatus(int id) {
        // Setting vstat to "send" takes the item out of getSelectedExploreItItemsList, which only
        // returns "pending" items.
        ContentValues values = new ContentValues(1);
        values.put(
                "vstat",
                "send");

        mDatabase.update(
                "explore_it_transactions",
                values,
                "bid = ? and id = ?",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        String.valueOf(id)
                }
        );
    }

    //get explore it item loc detail
    public Intent getExploreItMarkLocationFullData(int id) {
        // Like getExploreItMarkLocationData but keyed by an int id and also returning vdate;
        // status "0" with empty fields when none exists.
        Intent intent = new Intent();

        Cursor cursor = mDatabase.query(
                "explore_it_mark_location",
                ItemsTable.explore_it_mark_location_columns,
                " bid = ? and xid = ? ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        String.valueOf(id)
                },
                null, null, null
        );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            intent.putExtra("status", "1");
            intent.putExtra("vtitle", String.valueOf(cursor.getString(cursor.getColumnIndex("vtitle"))));
            intent.putExtra("vdesc", String.valueOf(cursor.getString(cursor.getColumnIndex("vdesc"))));
            intent.putExtra("vlat", String.valueOf(cursor.getString(cursor.getColumnIndex("vlat"))));
            intent.putExtra("vlng", String.valueOf(cursor.getString(cursor.getColumnIndex("vlng"))));
            intent.putExtra("vdate", String.valueOf(cursor.getString(cursor.getColumnIndex("vdate"))));
        } else {
            intent.putExtra("status", "0");
            intent.putExtra("vtitle", "");
            intent.putExtra("vdesc", "");
            intent.putExtra("vlat", "");
            intent.putExtra("vlng", "");
            intent.putExtra("vdate", "");
        }
        cursor.close();
        return intent;
    }

    //syncAppmenu
    public void syncAppmenu(final List<DataItemAppmenu> myList) {

        //get old mchk number
        String oldId = "0";
        // Replaces menu rights by generation. mchk of the first row is the old generation ("0"
        // when empty); getEdnosRecordNumber keyed by COMPANY_USER_ID and "appmenu" gives the new
        // one. New rows are inserted, then old ones deleted, so rights rows exist throughout.
        // Example: old "4", new "5".
        Cursor cursorChk = mDatabase.query("appmenu", ItemsTable.APPMENU_COLUMNS, null, null, null, null, null);
        if (cursorChk.getCount() > 0) {
            cursorChk.moveToFirst();
            oldId = cursorChk.getString(cursorChk.getColumnIndex("mchk"));
        }
        cursorChk.close();

        //get new mchk id number
        String newEdno = getEdnosRecordNumber(MainActivity.COMPANY_USER_ID, "appmenu");

        //insert new mchk records
        for (DataItemAppmenu item : myList) {
            // Every incoming row is stamped with the new generation so the delete below cannot
            // remove it.
            item.setMchk(newEdno);

            ContentValues values = item.toValuesAppmenu();

            mDatabase.insert("appmenu", null, values);
        }

        //delete old mchk records
        mDatabase.delete(
                "appmenu",
                "mchk = ?",
                new String[]{oldId});

    }

    public Intent checkMainActivityButtonsRights() {

        // Sets attend_it, do_it and explore_it to "1" when appmenu holds a row for COMPANY_USER_ID
        // with that moduleid, else "0"; any exception sets all three to "0".
        Intent intent = new Intent();
        try {

            //Attend_It
            if (DatabaseUtils.queryNumEntries(
                    mDatabase,
                    "appmenu",
                    "usern = ? and moduleid = ?",
                    new String[]{MainActivity.COMPANY_USER_ID, "attend_it"}) > 0) {
                intent.putExtra("attend_it", "1");
            } else {
                intent.putExtra("attend_it", "0");
            }

            //Do It
            if (DatabaseUtils.queryNumEntries(
                    mDatabase,
                    "appmenu",
                    "usern = ? and moduleid = ?",
                    new String[]{MainActivity.COMPANY_USER_ID, "do_it"}) > 0) {
                intent.putExtra("do_it", "1");
            } else {
                intent.putExtra("do_it", "0");
            }

            //Explore It
            if (DatabaseUtils.queryNumEntries(
                    mDatabase,
                    "appmenu",
                    "usern = ? and moduleid = ?",
                    new String[]{MainActivity.COMPANY_USER_ID, "explore_it"}) > 0) {
                intent.putExtra("explore_it", "1");
            } else {
                intent.putExtra("explore_it", "0");
            }
        } catch (Exception ex) {

            intent.putExtra("attend_it", "0");
            intent.putExtra("explore_it", "0");
            intent.putExtra("do_it", "0");
        }


        return intent;
    }


    public Intent checkCategoryRightsExploreIt() {

        // POI and CF flags are derived the same way from appmenu module ids; this method has no
        // exception fallback.
        Intent intent = new Intent();

        //POI
        if (DatabaseUtils.queryNumEntries(
                mDatabase,
                "appmenu",
                "usern = ? and moduleid = ?",
                new String[]{MainActivity.COMPANY_USER_ID, "POI"}) > 0) {
            intent.putExtra("POI", "1");
        } else {
            intent.putExtra("POI", "0");
        }

        //CF
        if (DatabaseUtils.queryNumEntries(
                mDatabase,
                "appmenu",
                "usern = ? and moduleid = ?",
                new String[]{MainActivity.COMPANY_USER_ID, "CF"}) > 0) {
            intent.putExtra("CF", "1");
        } else {
            intent.putExtra("CF", "0");
        }

        return intent;
    }

    //get remaining location items
    public JSONArray getRemaningLocationItemToUpload() {

        // GPS points with vact "0" as JSON objects holding usercode, smc, longi, latti, edate and
        // pdate; a row that fails to convert is logged and skipped.
        JSONArray ary = new JSONArray();
        Cursor cursor = mDatabase.query(
                "user_log_local",
                ItemsTable.USER_LOG_LOCAL_ALL_COLUMNS,
                " vact = ? ",
                new String[]{
                        "0"
                },
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            Log.i("Tracker", "getRemaningLocationItemToUpload: count > 0 ");
            Log.i("Tracker", "getRemaningLocationItemToUpload: " + ary.toString());
            while (cursor.moveToNext()) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("usercode", cursor.getString(cursor.getColumnIndex("usercode")));
                    item.put("smc", cursor.getString(cursor.getColumnIndex("smc")));
                    item.put("longi", cursor.getString(cursor.getColumnIndex("longi")));
                    item.put("latti", cursor.getString(cursor.getColumnIndex("latti")));
                    item.put("edate", cursor.getString(cursor.getColumnIndex("edate")));
                    item.put("pdate", cursor.getString(cursor.getColumnIndex("pdate")));

                    ary.put(item);
                } catch (Exception ex) {
                    Log.i("Tracker", "getRemaningLocationItemToUpload: " + ex.toString());
                }
            }
        }
        cursor.close();

        return ary;
    }

    //updateRemaningLocationItemOK
    public void updateRemaningLocationItemOK(JSONArray thisArray) {
        // For each sent object, marks the matching point via updateGPSlogRecord, keyed by usercode
        // and smc; an entry missing either key is printed and skipped.
        for (int i = 0; i < thisArray.length(); i++) {
            try {
                JSONObject json = thisArray.getJSONObject(i);
                updateGPSlogRecord(json.getString("usercode"), json.getString("smc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void updateExploreItTaskOthers(String valOthers, String thisId) {
        // Sets vothers on the draft row with id "0".
        ContentValues values = new ContentValues(1);
        values.put(
                "vothers",
                valOthers
        );
        mDatabase.update(
                "explore_it_transactions_temp",
                values,
                " id = ? ",
                new String[]{"0"});
    }

    /**
     * Reports the newest ended att row of xtype 'x' for this location as "Stopped", together with
     * its end time. All extras are "" when the location has no ended rows.
     */
    public Intent checkLastStopAttendanceStatus(String locId) {


        String stat = "";
        String id = "";
        String upId = "";
        String dateStr = "";
        Intent intent = new Intent();
        // Only rows with a non-empty endjtime count; sorting by id descending makes moveToFirst
        // take the most recent stop.
        Cursor cursor = mDatabase.query(
                "att",
                new String[]{"id",
                        "upid", "endjtime"},
                " bid = ? and (endjtime is not null and endjtime != '') and puser = ? and  location = ? and xtype = 'x' ",
                new String[]{
                        MainActivity.COMPANY_BUSINESS,
                        MainActivity.COMPANY_DB_USER,
                        locId
                },
                null, null,
                " id desc ");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            stat = "Stopped";
            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
            upId = String.valueOf(cursor.getLong(cursor.getColumnIndex("upid")));
            dateStr = cursor.getString(cursor.getColumnIndex("endjtime"));
        }
        cursor.close();

        intent.putExtra(
                "stat",
                stat);
        intent.putExtra(
                "id",
                id);
        intent.putExtra(
                "upid",
                upId);
        intent.putExtra(
                "date",
                dateStr);

        return intent;
    }

    public long insertDoItItemGroupAttItem(ContentValues values) {
        // Inserts a Do It group attachment and returns its row id, or -1 on failure.
        return mDatabase.insert(
                "do_it_transactions_att",
                null,
                values
        );
    }

    //get all do it group attachments
    public List<DataItemDoItAttItem> getAllDoItItemGroupAtt(String thisId, String tid) {

        // Attachments of group thisId within task tid, newest first.
        List<DataItemDoItAttItem> ary = new ArrayList<>();
        DataItemDoItAttItem item;
        Cursor cursor = mDatabase.query(
                "do_it_transactions_att",
                ItemsTable.do_it_transactions_att_columns,
                "xid = ? and tid = ? ",
                new String[]{thisId, tid},
                null, null,
                " id desc"
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                item = new DataItemDoItAttItem();

                item.setId(
                        cursor.getInt(
                                cursor.getColumnIndex("id")));

                item.setBid(
                        cursor.getString(
                                cursor.getColumnIndex("bid")));

                item.setTid(
                        cursor.getString(
                                cursor.getColumnIndex("tid")));

                item.setXid(
                        cursor.getLong(cursor.getColumnIndex("xid")));
                item.setVtitle(
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                item.setVdesc(
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                item.setVfile(
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                item.setVdate_added(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                item.setVdate_taken(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                item.setVis_private(
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                item.setVorien(
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                item.setVdisplay_name(
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                item.setVlat(
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                item.setVlng(
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                item.setVtype(
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                item.setPuser(
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                item.setPdate(
                        cursor.getString(
                                cursor.getColumnIndex("pdate")));
                item.setDt(
                        cursor.getString(
                                cursor.getColumnIndex("dt")));
                item.setUserip(
                        cursor.getString(
                                cursor.getColumnIndex("userip")));
                item.setUsersess(
                        cursor.getString(
                                cursor.getColumnIndex("usersess")));

                ary.add(item);
            }
        }
        cursor.close();

        return ary;
    }

    //get ONE item
    public DataItemDoItAttItem getDoItItemAttDetail(String xId) {

        // Fills one model from the attachment with this id; an unmatched id returns an empty
        // model.
        DataItemDoItAttItem item = new DataItemDoItAttItem();

        Cursor cursor = mDatabase.query(
                "do_it_transactions_att",
                ItemsTable.do_it_transactions_att_columns,
                "id = ?",
                new String[]{xId},
                null, null,
                null
        );

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                item.setId(
                        cursor.getInt(
                                cursor.getColumnIndex("id")));

                item.setBid(
                        cursor.getString(
                                cursor.getColumnIndex("bid")));
                item.setXid(
                        cursor.getLong(cursor.getColumnIndex("xid")));
                item.setVtitle(
                        cursor.getString(
                                cursor.getColumnIndex("vtitle")));
                item.setVdesc(
                        cursor.getString(
                                cursor.getColumnIndex("vdesc")));
                item.setVfile(
                        cursor.getString(
                                cursor.getColumnIndex("vfile")));
                item.setVdate_added(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_added")));
                item.setVdate_taken(
                        cursor.getString(
                                cursor.getColumnIndex("vdate_taken")));
                item.setVis_private(
                        cursor.getString(
                                cursor.getColumnIndex("vis_private")));
                item.setVorien(
                        cursor.getString(
                                cursor.getColumnIndex("vorien")));
                item.setVdisplay_name(
                        cursor.getString(
                                cursor.getColumnIndex("vdisplay_name")));
                item.setVlat(
                        cursor.getString(
                                cursor.getColumnIndex("vlat")));
                item.setVlng(
                        cursor.getString(
                                cursor.getColumnIndex("vlng")));
                item.setVtype(
                        cursor.getString(
                                cursor.getColumnIndex("vtype")));
                item.setPuser(
                        cursor.getString(
                                cursor.getColumnIndex("puser")));
                item.setPdate(
                        cursor.getString(
                                cursor.getColumnIndex("pdate")));
                item.setDt(
                        cursor.getString(
                                cursor.getColumnIndex("dt")));
                item.setUserip(
                        cursor.getString(
                                cursor.getColumnIndex("userip")));
                item.setUsersess(
                        cursor.getString(
                                cursor.getColumnIndex("usersess")));

            }
        }
        cursor.close();

        return item;
    }

    //update do it item attach
    public long updateDoItAttItem(String thisId, String title, String desc) {

        // Updates title and description of one Do It attachment; returns the rows changed.
        ContentValues values = new ContentValues(2);
        values.put(
                "vtitle",
                title);
        values.put(
                "vdesc",
                desc);
        return mDatabase.update(
                "do_it_transactions_att",
                values,
                "id = ?",
                new String[]{thisId}
        );
    }

    //delete do it item attach
    public int deleteDoItAttItem(String thisID) {
        // Deletes one Do It attachment by id; returns the number deleted.
        return mDatabase.delete(
                "do_it_transactions_att",
                " id = ? ",
                new String[]{
                        thisID
                }
        );
    }


    //getDoItTransactionsGroup
    public Intent getDoItTransactionsGroup(String thisId, String tid) {

        // Returns the group's remarks in extra "val". The first call for (id, tid) creates the
        // group row with empty remarks, the current time and, when known, the coordinates, and
        // returns ""; later calls return the stored vremarks.
        Intent ret = new Intent();
        String retStr = "";

        if (DatabaseUtils.queryNumEntries(
                mDatabase,
                "do_it_transactions_group",
                " id = ? and tid = ? ",
                new String[]{
                        thisId, tid
                }) <= 0) {

            //insert record and return blank remarks
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDate = df.format(c);

            ContentValues values = new ContentValues();

            values.put("id", thisId);
            values.put("tid", tid);
            values.put("vremarks", "");
            // Both coordinates must be non-null; otherwise vlat and vlng are left out of the
            // insert entirely.
            if (MainActivity.thisLatitude != null && MainActivity.thisLongitude != null) {
                values.put("vlat", MainActivity.thisLatitude);
                values.put("vlng", MainActivity.thisLongitude);
            }

            values.put(
                    "puser",
                    MainActivity.COMPANY_USER_ID
            );
            values.put(
                    "dt",
                    formattedDate
            );

            mDatabase.insert("do_it_transactions_group",
                    null,
                    values);

        } else {
            Cursor cursor = mDatabase.query(
                    "do_it_transactions_group",
                    ItemsTable.do_it_transactions_group_columns,
                    " id = ? and tid = ? ",
                    new String[]{
                            thisId, tid
                    },
                    null, null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retStr = cursor.getString(cursor.getColumnIndex("vremarks"));
            }
            cursor.close();
        }
        ret.putExtra("val", retStr);
        return ret;
    }

    //update outbox attach of remarks
    public long updateDoItOutboxAttRemarks(String thisId, ContentValues values, String tid) {

        // Writes the given values onto group row (thisId, tid); 0 when getDoItTransactionsGroup
        // has not created it yet.
        return mDatabase.update(
                "do_it_transactions_group",
                values,
                " id = ? and tid = ? ",
                new String[]{
                        thisId, tid
                });
    }

    //getProductFullCode
    public String getProductFullCode(String cic) {

        // vcode of the prod row with this id, or "" when none exists.
        String ret = "";
        Cursor cursor = mDatabase.query(
                "prod",
                new String[]{"vcode"},
                " id = ? ",
                new String[]{
                        cic
                },
                null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = cursor.getString(cursor.getColumnIndex("vcode"));
        }
        cursor.close();
        return ret;
    }
}
