/*
 * Runs one screen for adding or editing an "ExploreIt" entry. An entry is a categorised, located,
 * rated note with photo attachments, stored locally through DataSource and optionally posted to a
 * remote service. In onCreate, the "act" extra picks the mode. For "add", the temporary tables are
 * cleared and a fresh temporary item is inserted. For "edit", the temporary tables are cleared and
 * the saved item's attachments and marked locations are copied in under the temporary id "0".
 * While editing, each text field writes to the temporary item when it loses focus. Camera and
 * gallery results become attachment rows that open ExploreIt_edit_att, and returning requests
 * reload the list. saveExportIt writes the form to the permanent table, and sendExportIt uploads
 * it with base64 images. A location listener keeps the device position in MainActivity's static
 * fields, which both save and send read.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemExploreIt;
import biz.sytevex.cntracking.adapters.DataItemExploreItTaskAdapter;
import biz.sytevex.cntracking.adapters.DataItemSaleEntrySpinnerAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreIt extends AppCompatActivity {

    private Uri imageUri;
    /**
     * Request code for ExploreIt_edit_att. When it returns, onActivityResult reloads the
     * attachment list whatever the result code.
     */
    public static final int REQUEST_EDIT_ATT = 52108;
    /**
     * Request code for ExploreItMarkLocation. When it returns, the mark-location button colours
     * are refreshed whatever the result code.
     */
    public static final int RESULT_MARK_LOCATION = 51163;

    /* camera */
    private static final int CAMERA_REQUEST = 1876;
    private static final int MY_CAMERA_PERMISSION_CODE = 565;
    /**
     * The snap, select and save buttons are hidden when sendStatus is not "pending". The
     * mark-location button stays visible and only changes colour.
     */
    private Button btn_snap, btn_select_image, btn_save, btn_mark_location;

    private DataItemSaleEntrySpinnerAdapter categoryAdapter;
    /**
     * Built in onCreate from the category rights. Its order decides which category the spinner
     * shows first.
     */
    private ArrayList<DataItemSaleEntrySpinner> categoryList;
    private Spinner categorySpinner;

    private DataItemSaleEntrySpinnerAdapter locationAdapter;
    private ArrayList<DataItemSaleEntrySpinner> locationList;
    private Spinner locationSpinner;
    private ProgressBar loading;

    private DataItemExploreItTaskAdapter mItemsAdapter;
    /**
     * Attachment rows for thisId. loadThisExploreItItemAtt replaces the list, and sendExportIt
     * iterates it to build the upload.
     */
    private List<DataItemExploreIt> mItemsList;
    private RecyclerView recyclerView;

    /**
     * Both are set by createImageFile before the camera starts. imageName also goes through the
     * saved instance state so the capture result can find the file after the activity is
     * recreated.
     */
    private String fullPath, imageName;
    /**
     * Request code for the gallery pick, handled in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 83;

    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Id of the temporary item. Every branch of the shown code leaves it at "0", so focus saves,
     * attachments and mark-location all work on the temporary rows.
     */
    private String thisId = "0";
    /**
     * Holds the "act" extra. "add" makes saveExportIt insert a new row; any other value makes it
     * update the row tabId.
     */
    private String thisType = "";
    /**
     * Id of the saved item being edited, taken from the "idx" extra. It stays "0" in add mode.
     */
    private String tabId = "0";

    /**
     * Static, so it outlives this instance. It is reset to "pending" in every onCreate and
     * overwritten from "vstat" when editing. Any other value turns the form read-only, and the
     * value is handed on to ExploreItMarkLocation.
     */
    public static String sendStatus = "pending";
    private RatingBar ratingBar;
    private EditText i_title, i_brand, i_remarks, i_description, i_others;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The image name is restored first because the camera may have run while this instance was
        // destroyed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_it);
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
        }


        btn_mark_location   = (Button) findViewById(R.id.btn_mark_location_explore_it);
        btn_save            = (Button) findViewById(R.id.btn_save_explore_it);
        btn_snap            = (Button) findViewById(R.id.btn_snap_explore_it);
        btn_select_image    = (Button) findViewById(R.id.btn_select_image_explore_it);


        // The "act" extra must be present, since it is trimmed without a null check.
        final String act = getIntent().getStringExtra("act").trim();
        thisType = act;
        // The static status may still hold the value from a previously opened entry, so it is
        // reset before the mode is read.
        sendStatus = "pending";
        Log.i("ExploreIT", "onCreate: " + act);
        // Add mode drops the leftover temporary item, attachments and mark locations, then creates
        // a blank temporary item. A result of -1 means the insert failed and the screen is
        // finished. finish() does not return, so the rest of onCreate still runs.
        if (act.equals("add")){
            DataSource db = new DataSource(ExploreIt.this);
            db.open();
            db.clearExploreItTempItem();
            db.clearExploreItAttTemp();
            db.clearExploreItMarkLocationTemp();
            long createNewId = db.insertNewExploreItItemTemp();
            if (createNewId == -1){
                db.close();
                finish();
            }else {
                thisId = "0";
            }
            db.close();
        }else
        if (act.equals("edit")){
            // Edit mode needs the "idx" and "vstat" extras as well.
            tabId = getIntent().getStringExtra("idx").trim();
            thisId = "0";
            sendStatus = getIntent().getStringExtra("vstat").trim();
            DataSource db = new DataSource(ExploreIt.this);
            db.clearExploreItTempItem();
            db.clearExploreItAttTemp();
            db.clearExploreItMarkLocationTemp();


            // Uses the argument order mirrored from saveExportIt (0 and the saved id here, the new
            // id and "0" there). This puts the saved item's attachments and locations under the
            // temporary id, so the same temporary-id code serves both modes.
            db.migrateExploreItAttSaveItems(Long.valueOf(0), tabId);
            db.migrateExploreItLocSaveItems(Long.valueOf(0), tabId);
            db.close();
        }

        i_title = (EditText) findViewById(R.id.exploreIt_title);
        i_brand = (EditText) findViewById(R.id.exploreIt_brand);
        i_remarks = (EditText) findViewById(R.id.exploreIt_remarks);
        i_description = (EditText) findViewById(R.id.exploreIt_description);
        i_others = (EditText) findViewById(R.id.exploreIt_others);

        // One connection serves the detail lookup and the rights check; it is closed after the
        // rights are read.
        DataSource dbx = new DataSource(this);
        dbx.open();
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        Intent intentData = new Intent();
        // Add mode shows the blank temporary item. Edit mode shows the saved row tabId.
        if (thisType.equals("add")) {
            intentData = dbx.getExploreItItemDetail(thisId);
        }else{
            intentData = dbx.getExploreItItemDetail(tabId);
        }
        i_title.setText(intentData.getStringExtra("title"));
        // The "rating" extra must hold a number string; Float.valueOf fails on null or text.
        ratingBar.setRating(Float.valueOf(intentData.getStringExtra("rating")));
        // Each field saves itself to the temporary item thisId when focus leaves it. In edit mode
        // this touches the temporary row, not tabId; the saved row changes only through
        // saveExportIt.
        i_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String valTitle = i_title.getText().toString().trim();
                    DataSource db = new DataSource(ExploreIt.this);
                    db.open();
                    db.updateExploreItTaskTitle(valTitle, thisId);
                    db.close();
                }
            }
        });

        i_brand.setText(intentData.getStringExtra("brand"));
        i_brand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String valBrand = i_brand.getText().toString().trim();
                    DataSource db = new DataSource(ExploreIt.this);
                    db.open();
                    db.updateExploreItTaskBrand(valBrand, thisId);
                    db.close();
                }
            }
        });

        i_remarks.setText(intentData.getStringExtra("remarks"));
        i_remarks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String valRemarks = i_remarks.getText().toString().trim();
                    DataSource db = new DataSource(ExploreIt.this);
                    db.open();
                    db.updateExploreItTaskRemarks(valRemarks, thisId);
                    db.close();
                }
            }
        });

        i_description.setText(intentData.getStringExtra("desc"));
        i_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String valDesc = i_description.getText().toString().trim();
                    DataSource db = new DataSource(ExploreIt.this);
                    db.open();
                    db.updateExploreItTaskDesc(valDesc, thisId);
                    db.close();
                }
            }
        });

        i_others.setText(intentData.getStringExtra("others"));
        i_others.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String valOthers = i_others.getText().toString().trim();
                    DataSource db = new DataSource(ExploreIt.this);
                    db.open();
                    db.updateExploreItTaskOthers(valOthers, thisId);
                    db.close();
                }
            }
        });

        // The rights Intent carries "CF" and "POI" extras, and "1" grants that category. Both
        // extras are compared without null checks.
        Intent categoryRights = dbx.checkCategoryRightsExploreIt();
        dbx.close();

        mItemsList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_attachments);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loading = (ProgressBar) findViewById(R.id.exploreIt_loading);
        locationSpinner = (Spinner) findViewById(R.id.exploreIt_location);
        categorySpinner = (Spinner) findViewById(R.id.exploreIt_category);
        loading.setVisibility(View.GONE);


        categoryList = new ArrayList<>();
        // The item's stored category goes first because the spinner starts on position 0. For
        // example, with both rights, a stored "CF" gives [CF, POI] and anything else gives [POI,
        // CF]. With neither right the list is empty.
        if (intentData.getStringExtra("category").equals("CF")){
            if (categoryRights.getStringExtra("CF").equals("1")){
                categoryList.add(new DataItemSaleEntrySpinner("CF","Customer Feedback"));
            }
            if (categoryRights.getStringExtra("POI").equals("1")){
                categoryList.add(new DataItemSaleEntrySpinner("POI", "Point Of Interest"));
            }
        }else{
            if (categoryRights.getStringExtra("POI").equals("1")){
                categoryList.add(new DataItemSaleEntrySpinner("POI", "Point Of Interest"));
            }
            if (categoryRights.getStringExtra("CF").equals("1")){
                categoryList.add(new DataItemSaleEntrySpinner("CF","Customer Feedback"));
            }
        }

        categoryAdapter = new DataItemSaleEntrySpinnerAdapter(this, categoryList);
        categorySpinner.setAdapter(categoryAdapter);
        // A selection writes the category code to the temporary item and relabels the fields to
        // suit it. The spinner also reports its initial selection once laid out, so the first
        // entry gets written on start.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);

                DataSource db = new DataSource(ExploreIt.this);
                db.open();
                db.updateExploreItTaskCategory(catItem.getvCode(), thisId);
                db.close();

                if (catItem.getvCode().equals("POI")){
                    i_title.setHint("Activity Name");
                    i_remarks.setHint("Activity Type");
                    i_description.setHint("Description");
                }

                if (catItem.getvCode().equals("CF")){
                    i_title.setHint("Customer Name");
                    i_remarks.setHint("Customer Contact");
                    i_description.setHint("Remarks");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* location list */
        DataSource db = new DataSource(ExploreIt.this);
        db.open();
        // A blank stored location is passed as an empty string. Otherwise the trimmed code goes to
        // the location query along with the business id.
        String vLoc = "";
        if (intentData.getStringExtra("location").trim().length() > 0){
            vLoc  = intentData.getStringExtra("location").trim();
        }
        locationList = db.getAllLocationListForExploreIt(MainActivity.COMPANY_BUSINESS, vLoc);
        locationAdapter = new DataItemSaleEntrySpinnerAdapter(this, locationList);
        db.close();

        locationSpinner.setAdapter(locationAdapter);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner locItem = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                String vValue = "";
                // "Select" is the placeholder code; choosing it stores an empty location.
                if (!locItem.getvCode().equals("Select")){
                    vValue = locItem.getvCode().trim();
                }
                DataSource db = new DataSource(ExploreIt.this);
                db.open();
                db.updateExploreItTaskLocation(vValue, thisId);
                db.close();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /* define lat-lng */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The only writer of the shared position in the shown code. Positions are stored as
        // strings in MainActivity's static fields, which sendExportIt and saveExportIt read.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                MainActivity.thisLatitude = String.valueOf(location.getLatitude());
                MainActivity.thisLongitude = String.valueOf(location.getLongitude());
                Log.i("DevLog", "onLocationChanged: 1111");



            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {
                /* for new location */
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK is set on the settings intent, which is started from inside the
                // listener callback.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ExploreIt.this.startActivity(i);

            }
        };

        /* permission location ---> */
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // check if permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {

            // Register for location updates using the named provider
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
            // Next to the GPS updates registered above (at most every 500 ms, no minimum
            // distance), one network fix is requested to give an early position. Without either
            // location permission nothing is registered, so the shared position may stay null.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        }

        // A status other than "pending" means the entry has moved on, so every input is disabled
        // and the action buttons are hidden.
        if (!sendStatus.trim().equals("pending")){
            i_title.setEnabled(false);
            i_brand.setEnabled(false);
            i_remarks.setEnabled(false);
            i_description.setEnabled(false);
            i_others.setEnabled(false);
            locationSpinner.setEnabled(false);
            categorySpinner.setEnabled(false);
            btn_snap.setVisibility(View.GONE);
            btn_select_image.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        }else{
            i_title.setEnabled(true);
            i_brand.setEnabled(true);
            i_remarks.setEnabled(true);
            i_description.setEnabled(true);
            i_others.setEnabled(true);
            locationSpinner.setEnabled(true);
            categorySpinner.setEnabled(true);
            btn_snap.setVisibility(View.VISIBLE);
            btn_select_image.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            ratingBar.setEnabled(true);
        }



        // These run last, after every view they touch has been looked up.
        loadThisExploreItItemAtt();
        checkMarkLocationStatus();
    }

    /**
     * Writes title, remarks, description and others to the temporary item in one call; brand is
     * not included. It covers a field that still had focus when the screen closed, whose focus
     * listener never fired.
     */
    private void saveTitleRemarksDesc(Context context){
        String title = i_title.getText().toString().trim();
        String remarks = i_remarks.getText().toString().trim();
        String desc = i_description.getText().toString().trim();
        String others = i_others.getText().toString().trim();

        DataSource db = new  DataSource(context);
        db.open();
        db.updateExploreItTaskTitleRemarksDesc(thisId, title, remarks, desc, others);
        db.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The four text fields are saved first, then the location updates are removed so the
        // listener no longer holds this activity.
        saveTitleRemarksDesc(this);
        if (locationManager != null){
            locationManager.removeUpdates(locationListener);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * From API 23 on, the camera starts only when both camera and storage-write permissions are
     * granted. Otherwise both are requested under the camera code and the camera starts from
     * onRequestPermissionsResult. Below API 23 these permissions are granted at install, so the
     * camera starts directly.
     */
    public void takePhotoExploreIt(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                invokeCamera();
            } else {
                String[] permissionRequest = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissionRequest, 4192);
            }
        } else {
            invokeCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its result is read back through imageName.
        outState.putString("imageName", imageName);
    }

    /**
     * createImageFile is called first because it sets imageName and fullPath. The file is shared
     * through the FileProvider authority package name plus ".provider", which has to match the
     * provider declared for the app. The camera writes the full-size image to that URI, and the
     * result is found again from imageName.
     */
    private void invokeCamera() {
        Uri pictureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile());

        imageUri = pictureUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Builds the name from "picture", a local timestamp to the second in the pattern
     * yyyyMMdd_HHmmss, and ".jpg". Two captures in the same second therefore share one name. The
     * file itself is not created here; the camera creates it.
     */
    private File createImageFile() {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = sdf.format(new Date());
        String name = "picture" + timestamp + ".jpg";
        File imageFile = new File(picturesDirectory, name);
        imageName = name;
        fullPath = imageFile.getAbsolutePath();
        Log.i("DevLogATT", "createImageFile: " + imageFile.getAbsolutePath());
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both permissions must be granted. A cancelled dialog delivers an empty array, which
        // fails the length check and shows the denial toast.
        if (requestCode == 4192) {
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                invokeCamera();
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
        // Same two-grant rule for the gallery request code.
        if (requestCode == 4193) {
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                invokeSelectImage();
            } else {
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Picks from the shared external images. The result arrives as a content URI that
     * onActivityResult queries for the file path and metadata.
     */
    private void invokeSelectImage() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Builds a fresh list and adapter on every call instead of updating the old one. sendExportIt
     * sees whichever list was loaded last.
     */
    private void loadThisExploreItItemAtt() {
        DataSource db = new DataSource(ExploreIt.this);
        db.open();
        mItemsList = db.getExploreItItemAtt(thisId);
        db.close();

        mItemsAdapter = new DataItemExploreItTaskAdapter(ExploreIt.this, mItemsList);
        recyclerView.setAdapter(mItemsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes are checked one by one. The edit and mark-location returns refresh state
        // whether or not the other screen reported success.
        if (requestCode == REQUEST_EDIT_ATT){
            loadThisExploreItItemAtt();
        }
        if (requestCode == RESULT_MARK_LOCATION){
            checkMarkLocationStatus();
        }
        // The file path is rebuilt from imageName because imageName survives recreation through
        // the instance state.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(picturesDirectory, imageName);
            Uri pictureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);

            Log.i("DevLogATT", "createImageFile: result " + imageFile.getAbsolutePath());
            try {
                // Reading the bitmap fails with an IOException when the image is missing or
                // unreadable, and the catch then skips the insert.
                MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);

                // EXIF stores GPS as three rational parts plus a hemisphere letter. Any reference
                // other than N or E makes the value negative. For example, "12/1,30/1,0/1" with
                // "S" gives -12.5.
                ExifInterface exif = new ExifInterface(imageFile.getPath());
                String lat=exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String lat_ref=exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                String lng=exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                String lng_ref=exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                Float Latitude = 0.0f, Longitude = 0.0f;
                if ((lat != null) && (lat_ref != null)
                        && (lng != null) && (lng_ref != null)) {

                    if(lat_ref.equals("N")){
                        Latitude = convertToDegree(lat);
                    }
                    else{
                        Latitude = 0 - convertToDegree(lat);
                    }

                    if(lng_ref.equals("E")){
                        Longitude = convertToDegree(lng);
                    }
                    else{
                        Longitude = 0 - convertToDegree(lng);
                    }
                }

                // The EXIF date/time, the GPS date stamp and the altitude attribute are read, and
                // each absent value becomes an empty string.
                String vDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                String vDateTime_gps = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
                String vTAG_GPS_AREA_INFORMATION = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
                if (vDateTime == null){
                    vDateTime = "";
                }
                if (vDateTime_gps == null){
                    vDateTime_gps = "";
                }
                if (vTAG_GPS_AREA_INFORMATION == null){
                    vTAG_GPS_AREA_INFORMATION = "";
                }

                Log.i("ExploreIT", "onActivityResult: lat=> "+ lat
                        + "\nlat_ref=> "+ lat_ref
                        + "\nlng=> "+ lng
                        + "lng_ref=> "+ lng_ref
                        + "\nlatitude=> "+ Latitude
                        + "\nlongitude=> "+ Longitude
                        + "\ndatetime=> "+ vDateTime
                        + "\n\nvDateTime_gps=> "+ vDateTime_gps
                        + "\n\nvTAG_GPS_AREA_INFORMATION=> "+ vTAG_GPS_AREA_INFORMATION
                        + "\n"
                );

                Log.i("ExploreIT", "Camera: "+ imageName+"\n"+imageFile.getPath()+"\n"+ imageFile.getName());
                String finalLat = "";
                String finalLng = "";
                // A coordinate of exactly 0.0 is treated as absent and stored empty, the same as a
                // photo with no GPS tags.
                if (Latitude != 0.0f){
                    finalLat = String.valueOf(Latitude);
                }
                if (Longitude != 0.0f){
                    finalLng = String.valueOf(Longitude);
                }

                // The local time stamp uses slashes (yyyy/MM/dd). Save and send use dashes
                // instead.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String formattedDate = df.format(c);

                DataSource  db = new DataSource(this);
                db.open();
                // For captures, vdate_added takes the GPS date stamp and vdate_taken the EXIF
                // date/time. Private and orientation are fixed at "0", and vtype "Capture" tells
                // these rows apart from gallery rows marked "Select".
                ContentValues values = new ContentValues(13);
                values.put("bid",           MainActivity.COMPANY_BUSINESS);
                values.put("xid",           thisId);
                values.put("vfile",         imageFile.getPath());
                values.put("vdate_added",   vDateTime_gps);
                values.put("vdate_taken",   vDateTime);
                values.put("vis_private",   "0");
                values.put("vorien",        "0");
                values.put("vdisplay_name", imageName);
                values.put("vlat",          finalLat);
                values.put("vlng",          finalLng);
                values.put("vtype",         "Capture");
                values.put("puser",         MainActivity.COMPANY_USER_ID);
                values.put("dt",            formattedDate);

                long rst = db.insertExploreItAttItem(values);
                Log.i("ExploreIT", "Capture Inserted: "+ rst);

                // A positive row id opens the attachment editor for that row. The list reloads now
                // so the new row shows at once, and again when the editor returns under
                // REQUEST_EDIT_ATT.
                if (rst > 0){
                    Intent intent = new Intent(ExploreIt.this, ExploreIt_edit_att.class);
                    intent.putExtra("xid", String.valueOf(rst));
                    startActivityForResult(intent, REQUEST_EDIT_ATT);
                    loadThisExploreItItemAtt();
                }
                db.close();


            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // DATA gives the file path on disk. The other columns are copied into the attachment
            // row.
            String[] filePathColumn = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.IS_PRIVATE,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE
            };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            // The cursor is used only at its first row, since a picked URI names a single image.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            String pictureDateAdded = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
            String pictureDateTaken = cursor.getString(cursor.getColumnIndex(filePathColumn[2]));
            String pictureIsPrivate = cursor.getString(cursor.getColumnIndex(filePathColumn[3]));
            String pictureOrientation = cursor.getString(cursor.getColumnIndex(filePathColumn[4]));
            String pictureDisplayName = cursor.getString(cursor.getColumnIndex(filePathColumn[5]));
            String pictureLatitude = cursor.getString(cursor.getColumnIndex(filePathColumn[6]));
            String pictureLongitude = cursor.getString(cursor.getColumnIndex(filePathColumn[7]));
            Log.i("ExploreIT", "ItemDetail: " +
                    "dateAdded "+ pictureDateAdded+"\n"+
                            "dateTaken = "+ pictureDateTaken+"\n"+
                            "isPrivate = "+ pictureIsPrivate+"\n"+
                            "orientation = "+ pictureOrientation+"\n"+
                            "displayName = "+ pictureDisplayName+"\n"+
                            "lat = "+ pictureLatitude+"\n"+
                            "lng = "+ pictureLongitude+"\n"
            );
            cursor.close();

            Log.i("ExploreIT", "onActivityResult: "+ picturePath);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(picturePath, options);

            File filexx = new File(picturePath);
            Log.i("ExploreIT", "onActivityResult: "+
                            filexx.exists()+ " \n"+
                            filexx.toString()+ "\n"+
                            filexx.getName() +"\n"+
                            filexx.getPath()
            );

            // Missing columns are stored as empty strings, not null.
            if (pictureIsPrivate == null){
                pictureIsPrivate = "";
            }
            if (pictureLatitude == null){
                pictureLatitude = "";
            }
            if (pictureLongitude == null){
                pictureLongitude = "";
            }
            if (pictureOrientation == null){
                pictureOrientation = "";
            }
            // Both time columns go through a millisecond calendar conversion only to be logged at
            // minute precision. The stored values stay the raw strings from the query.
            if (pictureDateTaken != null) {
                Calendar myCal = Calendar.getInstance();
                myCal.setTimeInMillis(Long.valueOf(pictureDateTaken));
                Date dateText = new Date(myCal.get(Calendar.YEAR) - 1900, myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH), myCal.get(Calendar.HOUR_OF_DAY), myCal.get(Calendar.MINUTE));
                Log.d("ExploreIT", "DATE: " + DateFormat.format("yyyy/MM/dd HH:mm:ss", dateText));
            }
            if (pictureDateAdded != null) {
                Calendar myCal = Calendar.getInstance();
                myCal.setTimeInMillis(Long.valueOf(pictureDateAdded));
                Date dateText = new Date(myCal.get(Calendar.YEAR) - 1900, myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH), myCal.get(Calendar.HOUR_OF_DAY), myCal.get(Calendar.MINUTE));
                Log.d("ExploreIT", "DATE: " + DateFormat.format("yyyy/MM/dd HH:mm:ss", dateText));
            }
            if (pictureDateAdded == null){
                pictureDateAdded = "";
            }
            if (pictureDateTaken == null){
                pictureDateTaken = "";
            }


            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDate = df.format(c);

            // Gallery rows store the picked file's own path and name. vtype "Select" marks them
            // apart from camera captures.
            ContentValues values = new ContentValues(13);
            values.put("bid",           MainActivity.COMPANY_BUSINESS);
            values.put("xid",           thisId);
            values.put("vfile",         filexx.getPath());
            values.put("vdate_added",   pictureDateAdded);
            values.put("vdate_taken",   pictureDateTaken);
            values.put("vis_private",   pictureIsPrivate);
            values.put("vorien",        pictureOrientation);
            values.put("vdisplay_name", filexx.getName());
            values.put("vlat",          pictureLatitude);
            values.put("vlng",          pictureLongitude);
            values.put("vtype",         "Select");
            values.put("puser",         MainActivity.COMPANY_USER_ID);
            values.put("dt",            formattedDate);

            DataSource db = new DataSource(this);
            db.open();
            long rst = db.insertExploreItAttItem(values);
            Log.i("ExploreIT", "Capture Inserted: "+ rst);
            db.close();

            // Opens the editor and reloads the list, the same way as after a capture.
            if (rst > 0){
                Intent intent = new Intent(ExploreIt.this, ExploreIt_edit_att.class);
                intent.putExtra("xid", String.valueOf(rst));
                startActivityForResult(intent, REQUEST_EDIT_ATT);
                loadThisExploreItItemAtt();
            }
        }
    }

    /**
     * The database returns "1" when a location has been marked for the temporary item. That gives
     * a black button with white text; anything else gives orange. The returned string is compared
     * without a null check.
     */
    private void checkMarkLocationStatus(){

        DataSource db = new DataSource(ExploreIt.this);
        db.open();
        String mlocStatus = db.checkExploreItMarkLocationStatus(thisId);

        if (mlocStatus.equals("1")) {

            btn_mark_location.setBackgroundColor(Color.BLACK);
            btn_mark_location.setTextColor(Color.WHITE);
        }else{
            btn_mark_location.setBackgroundColor(Color.parseColor("#ff8000"));
            btn_mark_location.setTextColor(Color.parseColor("#f5f5f5"));
        }
        db.close();
    }

    /**
     * Converts an EXIF rational string "D/d,M/m,S/s" into decimal degrees as D/d + (M/m)/60 +
     * (S/s)/3600. For example, "40/1,26/1,4632/100" gives 40 + 0.43333 + 0.012867 ≈ 40.4462. Fewer
     * than three comma parts, or a part without a slash, throws an index exception. Division is
     * done in doubles, so a zero denominator gives infinity or NaN rather than an exception.
     */
    private Float convertToDegree(String stringDMS) {
        Float result = null;
        String[] DMS = stringDMS.split(",", 3);

        String[] stringD = DMS[0].split("/", 2);
        Double D0 = new Double(stringD[0]);
        Double D1 = new Double(stringD[1]);
        Double FloatD = D0/D1;

        String[] stringM = DMS[1].split("/", 2);
        Double M0 = new Double(stringM[0]);
        Double M1 = new Double(stringM[1]);
        Double FloatM = M0/M1;

        String[] stringS = DMS[2].split("/", 2);
        Double S0 = new Double(stringS[0]);
        Double S1 = new Double(stringS[1]);
        Double FloatS = S0/S1;

        result = new Float(FloatD + (FloatM/60) + (FloatS/3600));

        return result;
    }

    /**
     * Needs network access and a longitude already received from the location listener. Each
     * attachment is reduced to 500 px on its longer side, JPEG-encoded at quality 100, base64'd
     * and put in a JSON array with its row fields. The form fields, shared position and
     * credentials are posted on a background loader, and the screen finishes when the reply is
     * anything but "0".
     */
    @SuppressLint("StaticFieldLeak")
    public void sendExportIt(View view ){
        if (!NetworkHelper.hasNetworkAccess(this)){
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared longitude stays null until the listener gets a fix. Sending is refused until
        // then, whereas saveExportIt stores empty strings.
        if (MainActivity.thisLongitude == null){
            Toast.makeText(this, "Location Missing. Try Again.", Toast.LENGTH_SHORT).show();
            return;
        }
        final String title = i_title.getText().toString().trim();
        final String remarks = i_remarks.getText().toString().trim();
        final String description = i_description.getText().toString().trim();

        DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition());
        DataItemSaleEntrySpinner locItem = (DataItemSaleEntrySpinner) locationSpinner.getItemAtPosition(locationSpinner.getSelectedItemPosition());

        final String category = catItem.getvCode();
        final String location = locItem.getvCode();

        Date c = Calendar.getInstance().getTime();
        // The upload time stamp uses dashes and seconds, unlike the slashed attachment time
        // stamps.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String formattedDate = df.format(c);

        JSONArray json = new JSONArray();
        for (DataItemExploreIt itemxx : mItemsList) {

            try {
                File imageFile = new File(itemxx.getVfile());
                Uri pictureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
                Bitmap photo = null;
                // One unreadable attachment aborts the whole send with a toast; nothing is posted.
                try {
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap newPhoto = getResizedBitmap(photo, 500);
                String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
                Log.i("DevLogATT", "uploadAttendanceItem: base64Str = "+ base64Str);

                JSONObject jObj = new JSONObject();
                jObj.put("bid",             itemxx.getBid());
                jObj.put("xid",             itemxx.getXid());
                jObj.put("vtitle",          itemxx.getVtitle());
                jObj.put("vdesc",           itemxx.getVdesc());
                jObj.put("vfile",           base64Str);
                jObj.put("vdate_added",     itemxx.getVdate_added());
                jObj.put("vdate_taken",     itemxx.getVdate_taken());
                jObj.put("vis_private",     itemxx.getVis_private());
                jObj.put("vorien",          itemxx.getVorien());
                jObj.put("vdisplay_name",   itemxx.getVdisplay_name());
                jObj.put("vlat",            itemxx.getVlat());
                jObj.put("vlng",            itemxx.getVlng());
                jObj.put("vtype",           itemxx.getVtype());
                jObj.put("puser",           itemxx.getPuser());
                jObj.put("dt",              itemxx.getDt());

                json.put(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final JSONArray json1 = json;

        // Network access is checked again after the slow image encoding.
        boolean networkAccess = NetworkHelper.hasNetworkAccess(this);
        if (networkAccess) {
            loading.setVisibility(View.VISIBLE);
            // An anonymous loader started with forceLoad and not managed by a LoaderManager.
            // loadInBackground runs off the main thread, and deliverResult then updates the views.
            // It reads the final locals captured above, not the live fields.
            new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://service.example/orbit_service/database/actions.php");
                    // Credentials, directory and position come from MainActivity's static fields.
                    // vDb and vDirPath both take the database name.
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vLatti", MainActivity.thisLatitude);
                    requestPackage.setParam("vLongi", MainActivity.thisLongitude);
                    requestPackage.setParam("vTitle", title);
                    requestPackage.setParam("vRemarks", remarks);
                    requestPackage.setParam("vDesc", description);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                    requestPackage.setParam("vCat", category);
                    requestPackage.setParam("vLoc", location);
                    requestPackage.setParam("vAction", "uploadExploreIt");
                    requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setParam("vJson", json1.toString());
                    requestPackage.setParam("thisId", thisId);
                    requestPackage.setMethod("POST");

                    // "0" is kept when the request throws, and deliverResult reads that as
                    // failure.
                    String Res = "0";
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("DevLogATT", "deliverResult: " + data);

                    // Only the exact reply "0" counts as failure. Any other reply closes the
                    // screen.
                    if (data.equals("0")) {
                        Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                    } else {
                        ExploreIt.this.finish();
                    }

                    loading.setVisibility(View.GONE);
                    super.deliverResult(data);
                }
            }.forceLoad();
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio; smaller images are
     * scaled up too. With maxSize 500, 4000x3000 has ratio 1.333 and becomes 500x375, and
     * 3000x4000 has ratio 0.75 and becomes 375x500. A square image takes the else branch and
     * becomes 500x500.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses into memory and base64s the bytes. Base64.DEFAULT adds line breaks to the output.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Below API 23 the picker opens directly. From API 23 on it opens at once only when camera and
     * storage-write are granted; otherwise read and write storage are requested under the gallery
     * code, and the picker opens from onRequestPermissionsResult.
     */
    public void selectImagesFromGallery(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                invokeSelectImage();
            } else {
                String[] permissionRequest = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissionRequest, 4193);
            }
        } else {
            invokeSelectImage();
        }

    }

    /**
     * Passes the temporary id "0" and the current status, so the marking screen works on the
     * temporary rows and can stay read-only for sent entries.
     */
    public void markExploreItItemLocation(View view) {

        Intent intent = new Intent(this, ExploreItMarkLocation.class);
        intent.putExtra("xid", thisId);
        intent.putExtra("vstat", ExploreIt.sendStatus);
        startActivityForResult(intent, RESULT_MARK_LOCATION);
    }

    /**
     * In add mode, inserts a permanent row with status "pending", then moves the temporary
     * attachments and marked locations under the new row id. In edit mode, updates the saved row
     * tabId. On failure a toast shows and the screen stays open; on success it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public void saveExportIt(View view ){
        float rating = ratingBar.getRating();
        final String title = i_title.getText().toString().trim();
        final String brand = i_brand.getText().toString().trim();
        final String remarks = i_remarks.getText().toString().trim();
        final String description = i_description.getText().toString().trim();
        final String others = i_others.getText().toString().trim();

        DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition());
        DataItemSaleEntrySpinner locItem = (DataItemSaleEntrySpinner) locationSpinner.getItemAtPosition(locationSpinner.getSelectedItemPosition());

        final String vlat = MainActivity.thisLatitude;
        final String vlng = MainActivity.thisLongitude;

        // Unlike sending, saving goes ahead without a position fix and stores empty coordinates.
        String vLatt = "";
        String vLngg = "";
        if (vlat != null){
            vLatt = vlat;
        }
        if (vlng != null){
            vLngg = vlng;
        }

        String category = "";
        String location = locItem.getvCode();
        // With an empty category list the selected position is -1 and the item is null. The
        // exception is swallowed and the category stays empty. The location item has no such
        // guard.
        try {
            category = catItem.getvCode();
        }catch (Exception err){
        }

        // The placeholder is stored as an empty location, the same as in the spinner listener.
        if (location.equals("Select")){
            location = "";
        }

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c);




        if (thisType.equals("add")){
            ContentValues values = new ContentValues(14);
            values.put("bid",       MainActivity.COMPANY_BUSINESS);
            values.put("rating",    rating);
            values.put("vstat",     "pending");
            values.put("vcat",      category);
            values.put("vloc",      location);
            values.put("vtitle",    title);
            values.put("vbrand",    brand);
            values.put("vremarks",  remarks);
            values.put("vdesc",     description);
            values.put("vothers",   others);
            values.put("vlat",      vLatt);
            values.put("vlng",      vLngg);
            values.put("puser",     MainActivity.COMPANY_USER_ID);
            values.put("dt",        formattedDate);

            DataSource db =  new DataSource(ExploreIt.this);
            db.open();
            long tableId =      db.insertNewExploreItItem(values);

            // -1 means the insert failed. The temporary rows are left as they are, so the user can
            // try again.
            if (tableId == -1){
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
                db.close();
            }else {
                // Mirrors the edit-mode call in onCreate: the new row id and "0", so the temporary
                // rows end up under the permanent entry.
                String rstAtt = db.migrateExploreItAttSaveItems(tableId, "0");
                String rstLoc = db.migrateExploreItLocSaveItems(tableId, "0");
                Log.i("DevLog", "saveExportIt: tableId > "+ tableId + "\nrstAtt > "+ rstAtt+"\nrstLoc"+ rstLoc);
                db.close();
                ExploreIt.this.finish();
            }
        }else{
            // The update leaves bid, status, user and creation time unchanged.
            ContentValues values = new ContentValues(10);
            values.put("rating",    rating);
            values.put("vcat",      category);
            values.put("vloc",      location);
            values.put("vtitle",    title);
            values.put("vbrand",    brand);
            values.put("vremarks",  remarks);
            values.put("vdesc",     description);
            values.put("vothers",   others);
            values.put("vlat",      vLatt);
            values.put("vlng",      vLngg);

            DataSource db = new DataSource(ExploreIt.this);
            db.open();
            long didAffect = db.updateExploreItItem(values, tabId);

            // Zero or fewer affected rows means tabId matched nothing or the update failed, so the
            // form stays open.
            if (didAffect <= 0){
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();

                db.close();
            }else{
                db.close();
                ExploreIt.this.finish();
            }
        }
    }
}
