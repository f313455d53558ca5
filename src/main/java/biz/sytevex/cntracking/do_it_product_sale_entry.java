/*
 * Records one product entry for a task. The product details and reference price arrive as intent
 * extras, and the location spinner is filled from the local database. When the user submits, price
 * and quantity are validated and one row is written through DataSource, after which the screen
 * closes. While the screen is open, a LocationListener keeps MainActivity.thisLatitude and
 * thisLongitude updated from GPS and one network fix, and submit copies those shared statics into
 * the row. onDestroy removes the listener that onCreate registered.
 */
package biz.sytevex.cntracking;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemSaleEntrySpinnerAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class do_it_product_sale_entry extends AppCompatActivity {
    /**
     * These intent extras are read once in onCreate. cic and tid also key the database lookups on
     * submit, and vprice is both shown and stored as refprice.
     */
    private String cic, tid, taskTitle, category, brand, product, variant, size, vprice;
    private TextView lbl_title, lbl_category, lbl_brand, lbl_product, lbl_variant, lbl_size, lbl_price;
    private TextInputEditText i_price, i_qty;
    private Spinner spinner;
    private ArrayList<DataItemSaleEntrySpinner> locationList;
    private DataItemSaleEntrySpinnerAdapter locationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_product_sale_entry);

        cic = getIntent().getStringExtra("cic");
        tid = getIntent().getStringExtra("tid");
        taskTitle = getIntent().getStringExtra("tasktitle");

        category = getIntent().getStringExtra("category");
        brand = getIntent().getStringExtra("brand");
        product = getIntent().getStringExtra("product");
        variant = getIntent().getStringExtra("variant");
        size = getIntent().getStringExtra("size");
        vprice = getIntent().getStringExtra("vprice");

        lbl_title = findViewById(R.id.lbl_task_name_sEntry);
        lbl_brand = findViewById(R.id.lbl_task_brand_sEntry);
        lbl_product = findViewById(R.id.lbl_task_product_sEntry);
        lbl_variant = findViewById(R.id.lbl_task_variant_sEntry);
        lbl_size = findViewById(R.id.lbl_task_size_sEntry);
        lbl_category = findViewById(R.id.lbl_task_category_sEntry);
        lbl_price = findViewById(R.id.lbl_task_price_sEntry);

        i_price = findViewById(R.id.i_task_price_sEntry);
        i_qty = findViewById(R.id.i_task_qty_sEntry);

        // Both fields use the phone keypad, so their text can hold non-digit characters. Submit
        // parses the text with Float.valueOf and rejects whatever fails.
        i_price.setOnEditorActionListener(i_append_Listener);
        i_price.setInputType(InputType.TYPE_CLASS_PHONE);
        i_qty.setOnEditorActionListener(i_append_Listener);
        i_qty.setInputType(InputType.TYPE_CLASS_PHONE);

        spinner = findViewById(R.id.spinner_sale_entry_add);

        // The spinner list depends on the business id and task id. The connection is open only
        // while that list is loaded.
        DataSource db = new DataSource(do_it_product_sale_entry.this);
        db.open();
        locationList = db.getAllLocationListForDoIt(MainActivity.COMPANY_BUSINESS, tid);
        locationAdapter = new DataItemSaleEntrySpinnerAdapter(do_it_product_sale_entry.this, locationList);
        db.close();
        spinner.setAdapter(locationAdapter);


        lbl_title.setText(taskTitle);

        lbl_brand.setText(brand);
        lbl_product.setText(product);
        lbl_variant.setText(variant);
        lbl_size.setText(size);
        lbl_category.setText(category);
        lbl_price.setText(vprice);
        // The price field starts at the reference price, so submitting without editing stores a
        // price equal to refprice.
        i_price.setText(vprice);

        showInputKeyboard();

        // Each fix overwrites the static coordinates in MainActivity, so submit uses whatever fix
        // arrived last from either provider.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                MainActivity.thisLatitude = String.valueOf(location.getLatitude());
                MainActivity.thisLongitude = String.valueOf(location.getLongitude());
                Log.i("Tovik", "onLocationChanged: 1111");
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
                // Turning a provider off opens the system location settings. The flag is set
                // because the intent is started as a new task.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        };

        locationManager = (LocationManager)
                getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // If neither fine nor coarse permission is granted, onCreate returns here. No updates are
        // requested, the coordinates keep whatever MainActivity already holds, and the quantity
        // field is not given focus.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // GPS updates come at most every 500 ms with no minimum distance. One network-provider fix
        // is also delivered to the same listener; a null Looper means the calling thread's looper,
        // here the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        i_qty.requestFocus();
    }

    /**
     * Moves from price to quantity on Next, and on quantity hides the keyboard instead.
     */
    private TextView.OnEditorActionListener i_append_Listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (i_qty.isFocused()) {
                    hideInputKeyboard(i_qty);
                }
                if (i_price.isFocused()) {
                    i_qty.requestFocus();
                }
            }
            // True is returned for every action, so the editor never runs its own default handling
            // for these fields.
            return true;
        }
    };

    public void submitDoItSaleEntry(View view) {
        Log.i("newChk", "submitDoItSaleEntry: in ");
        // The blank defaults make a missing field fail the Float parse below with an invalid-value
        // toast.
        String xQty = "", xPrice = "";
        try {
            xQty = i_qty.getText().toString().trim();
            xPrice = i_price.getText().toString().trim();
        } catch (Exception e) {
        }

        Log.i("newChk", "submitDoItSaleEntry: in 2 ");
        // vLoc gives the location code and vCode gives the table id. Both are stored in the row.
        DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) spinner.getSelectedItem();
        String locationCode = item.getvLoc().trim();
        String tableIdLoc = item.getvCode().trim();

        Log.i("newChk", "submitDoItSaleEntry: in 3 ");
        // "Select" and "Assign" are placeholder codes in the spinner list. Either one blocks the
        // submit with a prompt instead of saving.
        if (tableIdLoc.equals("Select")) {
            Toast.makeText(do_it_product_sale_entry.this, "Select Location.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tableIdLoc.equals("Assign")) {
            Toast.makeText(do_it_product_sale_entry.this, "Assign Location Please.", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("newChk", "submitDoItSaleEntry: in 4 ");
        String vLat = "", vLng = "";

        Log.i("newChk", "submitDoItSaleEntry: in 5 ");
        // If the static coordinates are still null, trim throws and the catch leaves them as empty
        // strings in the row.
        try {
            vLat = MainActivity.thisLatitude.trim();
            vLng = MainActivity.thisLongitude.trim();
        } catch (Exception e) {
        }

        Log.i("newChk", "submitDoItSaleEntry: in 6 ");
        float pNewPrice;
        try {
            // For example, "12.5" parses to 12.5f, while "" throws and shows Invalid Price. Price
            // is checked before quantity, so when both are bad only the price is reported.
            pNewPrice = Float.valueOf(xPrice);
        } catch (Exception e) {
            i_price.requestFocus();
            Toast.makeText(do_it_product_sale_entry.this, "Invalid Price.", Toast.LENGTH_SHORT).show();
            return;
        }
        float pQty;
        try {
            pQty = Float.valueOf(xQty);
        } catch (Exception e) {
            i_qty.requestFocus();
            Toast.makeText(do_it_product_sale_entry.this, "Invalid Qty.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i("newChk", "submitDoItSaleEntry: in 7 ");
        // The timestamp is written like 2024/03/05 14:07:09, in 24-hour local time.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = df.format(c);

        ContentValues values = new ContentValues(13);
        DataSource db = new DataSource(do_it_product_sale_entry.this);
        db.open();
        // The in/out value and the full product code are looked up by task and product before the
        // connection is used for the insert.
        String vInOut = db.getProductInOutDetailTaskWise(tid, cic);
        String cic_code = db.getProductFullCode(cic);

        values.put("bid", MainActivity.COMPANY_BUSINESS);
        values.put("tid", tid);
        values.put("gid", "0");
        values.put("vinout", vInOut);
        values.put("loc", tableIdLoc);
        values.put("loc_code", locationCode);
        values.put("cic", cic);
        values.put("cic_code", cic_code);
        values.put("refprice", vprice);
        values.put("price", pNewPrice);
        values.put("qty", pQty);
        values.put("uid", MainActivity.COMPANY_USER_ID);
        values.put("vlat", vLat);
        values.put("vlng", vLng);
        values.put("currency", MainActivity.COMPANY_CURRENCY);
        values.put("puser", MainActivity.COMPANY_DB_USER);
        values.put("dt", formattedDate);

        long res = db.insertDoItTaskTransactions(values);
        Log.i("newChk", "submitDoItSaleEntry: " + res + "\n" + values.toString());
        // Only a positive row id counts as saved. Otherwise the screen stays open with its input
        // so the user can retry. finish only schedules the close, so db.close below still runs on
        // both paths.
        if (res > 0) {
            Log.i("Tovik", res + " -- submitDoItSaleEntry: " + values.toString());
            hideInputKeyboard(i_qty);
            finish();
        } else {
            Toast.makeText(do_it_product_sale_entry.this, "Try Again.", Toast.LENGTH_SHORT).show();
        }
        db.close();
    }

    /////--------------  location
    private LocationListener locationListener;
    /**
     * These fields are assigned in onCreate and released in onDestroy.
     */
    private LocationManager locationManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is set before the permission check, so removeUpdates also runs when no
        // updates were requested.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    ////  -----------   input keyboard show hide
    private void showInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // This toggles rather than forces the soft keyboard, so it hides it if it is already
        // shown.
        inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard before closing, so it does not stay up over the previous screen.
     */
    public void backProductSaleEntry(View view) {
        hideInputKeyboard(i_qty);
        finish();
    }
}
