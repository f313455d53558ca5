/*
 * Runs a per-location attendance session on an Android screen: start, pause, resume (through the
 * start button) and stop. Choosing a location in the spinner makes DataSource look up that
 * location's open start and pause records. Their local and server ids are cached in the cur*,
 * uploadedID and pause* fields, and those fields decide which button handler does anything. Each
 * action first needs a location fix, which a LocationListener writes into MainActivity's shared
 * latitude and longitude. Start and stop also need a camera photo, whose name, path and URI
 * survive recreation through the saved instance state. Each of these actions writes or updates a
 * local database row, then posts the data and a resized Base64 photo on a background loader; a
 * usable reply is written back to the local row and the screen closes.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemSaleEntrySpinnerAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemCnusersLocations;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The button handlers takePhoto, submitAttendance, openAddAttendance, startAttendance,
 * endAttendance and pauseAttendance each take a single View, the signature android:onClick
 * handlers use. Every network reply is handled on the main thread inside a loader's deliverResult
 * before the activity finishes.
 */
public class Attendance extends AppCompatActivity {

    /**
     * Kept as fields so onDestroy can unregister exactly the listener that onCreate registered.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Absolute path of the file last prepared for the camera; it is saved across recreation and
     * written into local rows under susersess or suserip.
     */
    private String fullPath;
    private static final int MY_CAMERA_PERMISSION_CODE = 111;
    /**
     * Request code passed to startActivityForResult in invokeCamera and matched again in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Non-null means a photo was captured and loaded; start, stop and submit refuse to continue
     * while it is null, and pause and resume attach an image only when it is set.
     */
    private Uri imageUri;
    private ImageView imageView;
    /**
     * File name only; every upload rebuilds the File from the public Pictures directory plus this
     * name, so it must stay in step with fullPath.
     */
    private String imageName;
    private EditText i_feedBack;
    private ProgressBar loading;
    private Spinner s_location;
    /**
     * Rows shown by the spinner through locationAdapter, filtered by business code in onCreate.
     */
    private ArrayList<DataItemSaleEntrySpinner> locationList;
    private DataItemSaleEntrySpinnerAdapter locationAdapter;
    private ImageButton btn_start;
    private ImageButton btn_stop;
    private ImageButton btn_camera;
    private ImageButton btn_pause;
    /**
     * Either Started, when the selected location has an open start record, or empty; set only by
     * the selection listener and compared in every action handler.
     */
    private String curStat;
    /**
     * Local id of the open start record; used as recid when inserting a pause and as the row key
     * for stop and resume.
     */
    private String curItemId;
    /**
     * Server id of the open start record; sent as vRid on stop and as vRecId on pause.
     */
    private String uploadedID;
    /**
     * Paused when the open start record has an open pause record; start then acts as resume, while
     * pause and stop are refused.
     */
    private String pauseStat;
    /**
     * Local id of the open pause record, which resume closes through updateAttStopToLocalDb.
     */
    private String pauseItemId;
    /**
     * Server id of the open pause record, sent as vRid by updateAttendanceItemPlay.
     */
    private String pauseUploadedID;
    private TextView lbl_att_stat;
    /**
     * Status text compared with what DataSource reports and with curStat in the handlers.
     */
    private final String thisActionStart = "Started";

    /**
     * Restores the photo state, fills the spinner, installs the selection listener and finally
     * registers for location updates. A missing location permission returns early after all views
     * and listeners are already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // The camera app can run while this activity is destroyed and rebuilt. Restoring these
        // three fields lets onActivityResult and the upload methods still find the photo.
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
            fullPath = savedInstanceState.getString("fullPath");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        loading = (ProgressBar) findViewById(R.id.att_loading);
        loading.setVisibility(View.GONE);
        lbl_att_stat = (TextView) findViewById(R.id.lbl_att_status);
        s_location = (Spinner) findViewById(R.id.spinner_location);
        btn_start = (ImageButton) findViewById(R.id.b_start);
        btn_stop = (ImageButton) findViewById(R.id.b_stop);
        btn_camera = (ImageButton) findViewById(R.id.b_camera);
        btn_pause = (ImageButton) findViewById(R.id.b_pause);

        // Used only for the reads below and closed at the end of onCreate, so the selection
        // listener opens its own DataSource each time it fires.
        DataSource db = new DataSource(this);
        db.open();

        // Read only to be written to the log.
        List<DataItemCnusersLocations> xxList = db.getAllCnusersLocations();

        Log.i("XXX", "onCreate: " + xxList.toString());

        // Locations are filtered by the business code on MainActivity; the adapter shows this same
        // list, so spinner positions index into it.
        locationList = db.getAllLocationListForAttendIt(MainActivity.COMPANY_BUSINESS);

        locationAdapter = new DataItemSaleEntrySpinnerAdapter(this, locationList);
        s_location.setAdapter(locationAdapter);

        curStat = "";
        s_location.setEnabled(true);
        // Fires on every selection, including the one the spinner makes when it is first laid out
        // with a non-empty adapter, and rebuilds the session fields from the database. The button
        // handlers therefore see the state as of the last selection.
        s_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                // The placeholder is recognised by its name here, while the action handlers test
                // the code for Select. It clears every session id and restores each button's own
                // colour.
                if (item.getvName().trim().equals("Select")){
                    curStat ="";
                    curItemId = "";
                    uploadedID = "";
                    pauseStat="";
                    pauseItemId="";
                    pauseUploadedID="";
                    lbl_att_stat.setText("");
                    enableStartBtn();
                    enableStopBtn();
                    enablePauseBtn();
                }else{
                    String locId = item.getvCode().trim();
                    DataSource db = new DataSource(Attendance.this);
                    db.open();
                    // Status arrives as Intent extras: stat, a local id, an upid holding the
                    // server id, and a date in the yyyy-MM-dd HH:mm:ss form the parsing below
                    // expects.
                    Intent intent = db.checkThisStoreAttendanceStatus(locId);
                    String stat = intent.getStringExtra("stat").trim();
                    String xId = intent.getStringExtra("id").trim();
                    String upId = intent.getStringExtra("upid");
                    String attDate = intent.getStringExtra("date");

                    // An open start record locks the location: the spinner is disabled at the end
                    // of this branch, so another location's session cannot replace these fields
                    // while this screen is open.
                    if(stat.trim().equals(thisActionStart)){
                        curStat = stat.trim();
                        curItemId = xId;
                        uploadedID = upId;
                        Log.i("TrackerATT", "locId -> " + locId+" \n curItemId -> " + curItemId);
                        // The pause lookup is keyed on both the location and this start record's
                        // local id.
                        Intent pauseIntent = db.checkThisStoreAttendanceStatusPause(locId, curItemId);
                        pauseStat = pauseIntent.getStringExtra("stat").trim();
                        pauseItemId = pauseIntent.getStringExtra("id").trim();
                        pauseUploadedID = pauseIntent.getStringExtra("upid").trim();
                        String pausedDate = pauseIntent.getStringExtra("date");
                        Log.i("TrackerATT", "pauseStat -> " + pauseIntent.getStringExtra("stat").trim()+" \n pauseItemId -> " + pauseItemId);
                        // Paused: the label shows when the pause began, stop is painted black, and
                        // start keeps its colour because start is the resume action.
                        if(pauseStat.equals("Paused")){
                            String strDate = attDate;
                            SimpleDateFormat df = null;
                            try {
                                // Reformats the stored time, e.g. 14:05:00 is shown as 02:05 PM
                                // after the day, month and year. If parsing fails, the label falls
                                // back to the start record's raw date, not the pause date.
                                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date xxDate = df.parse(pausedDate);
                                SimpleDateFormat outPutFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
                                strDate = outPutFormat.format(xxDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            lbl_att_stat.setText("Paused " + strDate);
                            btn_stop.setBackgroundColor(Color.parseColor("#000000"));
                            enableStartBtn();
                        }else{
                            String strDate = attDate;
                            SimpleDateFormat df = null;
                            try {
                                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date xxDate = df.parse(attDate);
                                SimpleDateFormat outPutFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
                                strDate = outPutFormat.format(xxDate);
                            } catch (ParseException e) {
                                Log.i("Tracker", "onItemSelected: " + e.toString());
                            }
                            lbl_att_stat.setText("Started " + strDate);
                            btn_start.setBackgroundColor(Color.parseColor("#000000"));
                            enablePauseBtn();
                            enableStopBtn();
                        }
                        s_location.setEnabled(false);
                    }else{
                        s_location.setEnabled(true);
                    }
                    // No start record: the session is cleared so the next start begins a new one,
                    // and the label then shows when the last stop happened.
                    if(stat.trim().length() <= 0 ){

                        curStat ="";
                        curItemId = "";
                        uploadedID = "";
                        enableStartBtn();
                        enableStopBtn();
                        enablePauseBtn();
                        lbl_att_stat.setText("");

                        DataSource dbx = new DataSource(Attendance.this);
                        dbx.open();
                        // The last stop comes from a separate query on its own connection. On a
                        // parse failure, the label shows the start lookup's date string instead.
                        Intent stopIntent = dbx.checkLastStopAttendanceStatus(locId);
                        String stopDate = stopIntent.getStringExtra("date");
                        String strDate = attDate;
                        SimpleDateFormat df = null;
                        try {
                            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date xxDate = df.parse(stopDate);
                            SimpleDateFormat outPutFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm aa");
                            strDate = outPutFormat.format(xxDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        lbl_att_stat.setText("Stopped " + strDate);
                        dbx.close();
                        // Pause fields are emptied here so that startAttendance's test for an
                        // empty curStat and an empty pauseStat passes.
                        pauseStat = "";
                        pauseItemId = "";
                        pauseUploadedID = "";
                    }
                    // Closes the connection opened in this else branch; the Select branch never
                    // opens one.
                    db.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        db.close();

        // Photo preview and remarks field; the remarks text is read by every action at the moment
        // its button is tapped.
        imageView = (ImageView) findViewById(R.id.attImage);
        i_feedBack = (EditText) findViewById(R.id.attRemarks);
        // Keeps the display awake while this screen is shown; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every fix overwrites MainActivity's static coordinate strings, which all handlers read.
        // The handlers treat a null longitude as "no fix yet" and show Try Again.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                MainActivity.thisLatitude = String.valueOf(location.getLatitude());
                MainActivity.thisLongitude = String.valueOf(location.getLongitude());
                Log.i("Tracker", "onLocationChanged: 1111");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            // Opens the system location settings whenever a provider is switched off, so the user
            // can turn it back on and fixes can resume.
            @Override
            public void onProviderDisabled(String provider) {
                Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        };

        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Without either location permission the method returns before registering. Actions then
        // stop at Try Again unless MainActivity already holds coordinates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // GPS may report every 500 ms with no minimum distance, and one network-provider fix is
        // also requested. That gives a coarse position without waiting for a GPS lock.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);

    }

    /**
     * Only finishes the activity; no list is reloaded.
     */
    private void loadLocationsList() {
        finish();
    }

    /**
     * The enable* helpers change only the background colour. Whether a tap does anything is
     * governed separately by setEnabled and by the state checks in each handler.
     */
    private void enableStartBtn() {
        btn_start.setBackgroundColor(Color.parseColor("#00ce39"));
    }

    private void enablePauseBtn() {
        btn_pause.setBackgroundColor(Color.parseColor("#ff8b28"));
    }

    private void enableStopBtn() {
        btn_stop.setBackgroundColor(Color.parseColor("#d00000"));
    }

    /**
     * Removing the updates stops fixes reaching a destroyed activity. Nulling both fields makes a
     * repeated call skip the block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            locationListener = null;
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pairs with the restore at the top of onCreate; the keys must match there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
        outState.putString("fullPath", fullPath);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Builds, but does not create, a File named picture followed by a yyyyMMdd_HHmmss timestamp
     * and .jpg in the public Pictures directory; the camera writes into it through the URI. Two
     * calls in the same second produce the same name. imageName and fullPath point at this file
     * even if the capture is later cancelled.
     */
    private File createImageFile() {

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = sdf.format(new Date());
        String FILENAME = "picture" + timestamp + ".jpg";

        File photo = new File(storageDir, FILENAME);
        imageName = FILENAME;
        fullPath = photo.getAbsolutePath();
        Log.i("TrackerATT", "createImageFile: " + photo.getAbsolutePath());
        return photo;
    }

    /**
     * Opens the camera once camera and storage-write permissions are held; otherwise it asks for
     * them and leaves the rest to onRequestPermissionsResult.
     */
    public void takePhoto(View view) {
        Log.i("newChk", "takePhoto");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, both permissions must be granted at run time because the
            // picture goes to public external storage. Request code 4192 links this call to
            // onRequestPermissionsResult.
            if ((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
                invokeCamera();
                Log.i("newChk", "takePhoto: invokeCamera ");
            } else {
                String[] permissionRequest = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissionRequest, 4192);
                Log.i("newChk", "takePhoto: invokeCamera else ");
            }
        } else {
            // Below API 23, permissions are granted at install time, so the camera opens directly.
            invokeCamera();
        }
    }

    /**
     * The authority, package name plus .provider, must match a FileProvider declared by the app,
     * or getUriForFile throws. imageUri is set before launch so it can be saved if the activity is
     * recreated. The write grant lets the camera app write through the content URI.
     */
    private void invokeCamera() {
        Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile());
        imageUri = photoURI;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4192) {
            // Needs at least two results and both granted. An empty array, which arrives when the
            // request is interrupted, falls through to the denial toast.
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                invokeCamera();
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the captured photo, or clears imageUri when the capture did not succeed or the file
     * cannot be read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // With EXTRA_OUTPUT, the image is in the file rather than in data. The URI is therefore
        // rebuilt from imageName, which may have come back from the saved state.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, imageName);
            Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            Log.i("TrackerATT", "createImageFile: result " + file.getAbsolutePath());

            try {
                // Loads the full-size bitmap just for the preview. If reading fails, imageUri is
                // cleared so start and stop ask for a new capture.
                Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoURI);
                imageView.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
                imageUri = null;
            }
        }
        // A cancelled or failed capture clears imageUri, so the Capture Image checks apply again
        // even though imageName already holds the new file name.
        if (requestCode == CAMERA_REQUEST && resultCode != Activity.RESULT_OK) {
            imageUri = null;
        }
    }

    /**
     * Writes an attendance entry only to the local database and posts nothing itself. A fix, a
     * captured photo and network access are checked in that order, and each one missing ends in
     * its own toast.
     */
    @SuppressLint("MissingPermission")
    public void submitAttendance(View view) {
        if (MainActivity.thisLongitude == null) {
            Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
        } else {

            String feedBack = i_feedBack.getText().toString().trim();

            if (imageUri == null) {
                Toast.makeText(this, "Capture Image", Toast.LENGTH_SHORT).show();
            } else {
                boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);
                if (networkAccess == false) {
                    Toast.makeText(Attendance.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {
                    loading.setVisibility(View.VISIBLE);
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();

                    Date now = Calendar.getInstance().getTime();

                    // The timestamp uses slashes, unlike the yyyy-MM-dd pattern of the start,
                    // pause and stop records.
                    java.text.SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                    String formattedDate = df.format(now);

                    // Record number is drawn for the current user under the ATTlog key and stored
                    // in the vact column.
                    String recId = db.getEdnosRecordNumber(MainActivity.AppUser, "ATTlog");

                    ContentValues values = new ContentValues(12);

                    values.put("urcode", MainActivity.AppUser);
                    values.put("imgname", imageName);
                    values.put("imgpath", fullPath);
                    values.put("feedback", feedBack);
                    values.put("edate", formattedDate);
                    values.put("pdate", "");
                    values.put("lati", MainActivity.thisLatitude);
                    values.put("long", MainActivity.thisLongitude);
                    values.put("vact", recId);
                    values.put("stat", "0");
                    values.put("vtype", "");
                    values.put("vusertype", "");

                    String res = db.insertAttendanceToLocalDB(values);
                    db.close();
                    // The progress bar is hidden in the same call because the insert runs
                    // synchronously on this thread.
                    loading.setVisibility(View.GONE);
                    Log.i("TrackerATT", "submitAttendance: " + feedBack + "\n getpath = " + imageUri.getPath() + " \n getEncodedPath = " + imageUri.getEncodedPath());
                    Log.i("TrackerATT", "onLocationChanged: " + res + "\n rec # " + recId);

                }

            }
        }
    }

    /**
     * Posts a new start record and, on success, stores the server's id against the local row
     * recId. The caller has already disabled the three buttons and shown progress, so both the
     * offline path and deliverResult re-enable them.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadAttendanceItem(final String latitude, final String longitude, final long recId, final String feedBack, final String formattedDate, final String xType, final String vType, final String vAction, final String location) {

        boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);

        // Offline here, the local row stays as inserted with no server id; only the controls are
        // restored.
        if (networkAccess == false) {
            loading.setVisibility(View.GONE);
            btn_start.setEnabled(true);
            btn_pause.setEnabled(true);
            btn_stop.setEnabled(true);
        } else {

            // Reads the photo back by name, shrinks its longer side to 500 px and encodes it as
            // JPEG at quality 100 in Base64. All of this runs on the main thread before the loader
            // starts.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, imageName);
            Uri filez_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(Attendance.this.getContentResolver(), filez_uri);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap newPhoto = getResizedBitmap(photo, 500);
            final String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
            Log.i("TrackerATT", "uploadAttendanceItem: base64Str = " + base64Str);

            // forceLoad runs loadInBackground on a worker thread and delivers the result on the
            // main thread, which is why views are touched only in deliverResult.
            AsyncTaskLoader<String> loader = new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    // The value "0" marks failure: an IOException leaves it in place, so
                    // deliverResult treats a failed request like a server rejection.
                    String Res = "0";
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://tracking.example/orbit_service/database/actions.php");
                    // The company database fields from MainActivity travel with every request,
                    // alongside the position, date, file name, remarks and image.
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vLatti", latitude);
                    requestPackage.setParam("vLongi", longitude);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("vFileName", imageName);
                    requestPackage.setParam("vFeedBack", feedBack);
                    requestPackage.setParam("vBase64", base64Str);
                    requestPackage.setParam("vUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vType", vType);
                    requestPackage.setParam("xType", xType);
                    // vAction names the server operation, while vA carries the user action, Start
                    // here.
                    requestPackage.setParam("vAction", "uploadAtt");
                    requestPackage.setParam("vA", vAction);
                    requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setParam("vLocation", location);
                    requestPackage.setMethod("POST");

                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("TrackerATT", "deliverResult: " + data);
                    loading.setVisibility(View.GONE);
                    btn_start.setEnabled(true);
                    btn_pause.setEnabled(true);
                    btn_stop.setEnabled(true);
                    // A blank reply, or one whose first character is 0, shows Try Again. For
                    // example, 0 or 0 failed is rejected, while 57 is trimmed and kept as the new
                    // server id.
                    if (data.trim().isEmpty() || data.substring(0, 1).trim().equals("0")) {
                        Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                    } else {
                        DataSource db = new DataSource(Attendance.this);
                        db.open();
                        String newInsertedId = data.trim();
                        // The stored server id is what the selection listener later reads as upid,
                        // which stop and pause send back to the server.
                        db.updateAttendanceStatus(newInsertedId, String.valueOf(recId));
                        db.close();
                        // Success closes the screen; on failure the screen stays open with the
                        // buttons re-enabled.
                        finish();
                    }
                    super.deliverResult(data);
                }
            };
            loader.forceLoad();

        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, truncating the other
     * side. 4000x3000 has ratio 1.333 and becomes 500x375; 3000x4000 has ratio 0.75 and becomes
     * 375x500. A square has ratio 1, takes the else branch and becomes 500x500, and smaller images
     * are enlarged to maxSize as well.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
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
     * Compresses to the given format and quality, then encodes with Base64 DEFAULT flags, which
     * wrap the text with line breaks; the result is the vBase64 parameter.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reverses encodeToBase64. Base64.decode throws IllegalArgumentException on malformed text,
     * and decodeByteArray returns null when the bytes are not an image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
    /**
     * Opens AddAttendance in Start mode and waits for its result under code 9996.
     */
    public void openAddAttendance(View view) {
        Intent intent = new Intent(getApplicationContext(),AddAttendance.class);
        intent.putExtra("vtype", "Start");
        startActivityForResult(intent, 9996);
    }

    /**
     * Returns date2 minus date1 in the given unit, negative when date2 is earlier.
     * TimeUnit.convert truncates toward zero, so 15 min 59 s gives 15 minutes.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * Begins a new session when neither a start nor a pause is open, and resumes a paused session
     * otherwise. The two conditions exclude each other, since one needs an empty curStat and the
     * other needs Started.
     */
    public void startAttendance(View view) {

        if(curStat.length() <=0 && pauseStat.length() <=0){
            final DataItemSaleEntrySpinner location = (DataItemSaleEntrySpinner) s_location.getItemAtPosition(s_location.getSelectedItemPosition());
            String locId = location.getvCode().trim();
            String remakrs = String.valueOf(i_feedBack.getText().toString().trim());
            Date curItemObj = new Date();

            Calendar CurItemCalendar = new GregorianCalendar();
            CurItemCalendar.setTime(curItemObj);
            int curItemYear = CurItemCalendar.get(Calendar.YEAR);
            int curItemMonth = CurItemCalendar.get(Calendar.MONTH) + 1;
            int curItemDay = CurItemCalendar.get(Calendar.DAY_OF_MONTH);
            // The in and out times from MainActivity are joined to today's date, e.g.
            // day/month/year 09:00 AM. They must be in hh:mm AM/PM form to parse, and the unpadded
            // day and month still parse.
            String Uin = curItemDay + "/" + curItemMonth + "/"+ curItemYear +" "+ MainActivity.User_In_Time ;
            String Uout = curItemDay + "/" + curItemMonth + "/"+ curItemYear +" "+MainActivity.User_Out_Time;

            // Starting is refused more than 15 minutes before in-time or after out-time
            DateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            Date datez = null;
            try {
                // A time in any other form throws ParseException, which is only logged, and the
                // start then goes ahead with no window check.
                datez = df.parse(Uout);
                final Date dateIn = df.parse(Uin);

                // When in-time is later than out-time, e.g. 10:00 PM to 06:00 AM, only a log line
                // is written and no window check applies.
                if(dateIn.getTime() > datez.getTime()){
                    Log.i("Tracker", "startAttendance: IN > OUT " );
                }else{
                    long minutesss = getDateDiff(dateIn, datez, TimeUnit.MINUTES);
                    Log.i("Tracker", "startAttendance: min = " + minutesss );
                    // With in-time 09:00 AM, starting at 08:50 gives 10 minutes and is allowed,
                    // while 08:40 gives 20 and is refused. With out-time 06:00 PM, starting at
                    // 06:01 PM is refused.
                    if(curItemObj.getTime() < dateIn.getTime()){
                        Log.i("Tracker", "startAttendance: Time < In Time" );
                        long inCurDif = getDateDiff(curItemObj, dateIn, TimeUnit.MINUTES);
                        Log.i("Tracker", "startAttendance: Time < In Time Min "+inCurDif );
                        if(inCurDif > 15){
                            Log.i("Tracker", "startAttendance: CANNOT ABLE TO START " );
                            Toast.makeText(this, "Work hours mismatch", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            Log.i("Tracker", "startAttendance: READY TO START " );
                        }
                    }else if(curItemObj.getTime() > datez.getTime()){
                        Log.i("Tracker", "startAttendance: Time > End Time " );
                        Toast.makeText(this, "Work hours mismatch", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        Log.i("Tracker", "startAttendance: Time OK " );
                    }
                }

            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            Log.i("Tracker", "startAttendance: "+datez+"\n"+Uout+"\ncur = "+curItemObj );

            // Location code, fix, photo and network are checked in that order. The first one
            // missing shows its toast and nothing is written.
            if(locId.equals("Select")){
                Toast.makeText(this, "Select Location.", Toast.LENGTH_SHORT).show();
            }else if (MainActivity.thisLongitude == null) {
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
            } else if (imageUri == null) {
                Toast.makeText(this, "Capture Image", Toast.LENGTH_SHORT).show();
            } else {
                boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);
                if (networkAccess == false) {
                    Toast.makeText(Attendance.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {

                    // Buttons stay disabled until the upload's callback or its offline path
                    // re-enables them, so repeated taps cannot launch overlapping uploads.
                    btn_start.setEnabled(false);
                    btn_pause.setEnabled(false);
                    btn_stop.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    final String lat = MainActivity.thisLatitude;
                    final String lng = MainActivity.thisLongitude;
                    // BM, x and Start go into both the local row and the request; the pause path
                    // uses p and Pause instead.
                    final String vType = "BM";
                    final String xType = "x";
                    final String vAction = "Start";

                    ContentValues values = new ContentValues();

                    values.put("xtype", xType);
                    values.put("bid", MainActivity.COMPANY_BUSINESS);
                    values.put("startjtime", dateFormat.format(date));
                    values.put("sremarks", remakrs);
                    values.put("location", locId);
                    values.put("slat", lat);
                    values.put("slng", lng);
                    values.put("simg", imageName);
                    values.put("puser", MainActivity.COMPANY_DB_USER);
                    values.put("vtype", vType);
                    values.put("susersess", fullPath);
                    values.put("eusersess", "0");

                    DataSource db = new DataSource(Attendance.this);

                    db.open();

                    // The returned local row id becomes recId, the row that later receives the
                    // server's id.
                    long res = db.insertAttToLocalDb(values);

                    db.close();

                    uploadAttendanceItem(lat, lng, res, remakrs, dateFormat.format(date), xType, vType, vAction, locId);
                }
            }
        }

        // Resume needs no new photo: a captured one has its name and path recorded, otherwise
        // empty strings are written.
        if (curStat.equals(thisActionStart) && pauseStat.equals("Paused")) {
            Toast.makeText(this, "Fieldnet", Toast.LENGTH_SHORT).show();
            final DataItemSaleEntrySpinner location = (DataItemSaleEntrySpinner) s_location.getItemAtPosition(s_location.getSelectedItemPosition());
            String locId = location.getvCode().trim();
            String remakrs = String.valueOf(i_feedBack.getText().toString().trim());

            if(locId.equals("Select")){
                Toast.makeText(this, "Select Location.", Toast.LENGTH_SHORT).show();
            }else if (MainActivity.thisLongitude == null) {
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);
                if (networkAccess == false) {
                    Toast.makeText(Attendance.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {

                    btn_start.setEnabled(false);
                    btn_pause.setEnabled(false);
                    btn_stop.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    final String lat = MainActivity.thisLatitude;
                    final String lng = MainActivity.thisLongitude;
                    String imgName ="";
                    String fPath ="";

                    if(imageUri != null){
                        imgName = imageName;
                        fPath = fullPath;
                    }

                    // Closes the pause row with end time, position, remarks and optional photo,
                    // using the same keys stop writes onto a start row.
                    ContentValues values = new ContentValues();

                    values.put("endjtime", dateFormat.format(date));
                    values.put("eremarks", remakrs);
                    values.put("elat", lat);
                    values.put("elng", lng);
                    values.put("eimg", imgName);
                    values.put("suserip", fPath);
                    values.put("euserip", "0");

                    DataSource db = new DataSource(this);
                    db.open();
                    // Closes the open pause record
                    db.updateAttStopToLocalDb(values, locId, pauseItemId);
                    Toast.makeText(this, "Processing.", Toast.LENGTH_LONG).show();
                    db.close();

                    // curItemId is passed as recId, so on success the start record's local row is
                    // updated. The server is addressed through pauseUploadedID.
                    updateAttendanceItemPlay(lat, lng, curItemId, remakrs, dateFormat.format(date), locId);
                }
            }
        }


    }

    /**
     * Posts the resume with an optional image and, on success, calls updateAttendanceStatusEnd on
     * the local row recId and closes the screen.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateAttendanceItemPlay(final String latitude, final String longitude, final String recId, final String feedBack, final String formattedDate, final String location) {

        boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);

        if (networkAccess == false) {
            loading.setVisibility(View.GONE);
            btn_start.setEnabled(true);
            btn_pause.setEnabled(true);
            btn_stop.setEnabled(true);
        } else {
            String nName = "";
            String base64Str = "";

            // Both the name and the URI must be set to attach a photo; otherwise vFileName and
            // vBase64 are sent empty.
            if(imageName != null && imageUri != null){
                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(storageDir, imageName);
                Uri filez_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(Attendance.this.getContentResolver(), filez_uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap newPhoto = getResizedBitmap(photo, 500);
                base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
                Log.i("TrackerATT", "uploadAttendanceItem: base64Str = " + base64Str);
                nName = imageName;
            }
            // Copies into finals because the anonymous loader can only capture effectively final
            // locals, and both variables are reassigned above.
            final String finalBase64Str = base64Str;
            final String finalNName = nName;

            AsyncTaskLoader<String> loader = new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    String Res = "0";
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://tracking.example/orbit_service/database/actions.php");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vLatti", latitude);
                    requestPackage.setParam("vLongi", longitude);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("vFileName", finalNName);
                    requestPackage.setParam("vFeedBack", feedBack);
                    requestPackage.setParam("vBase64", finalBase64Str);
                    // Server id of the pause record being closed, as read at the last location
                    // selection.
                    requestPackage.setParam("vRid", pauseUploadedID);
                    requestPackage.setParam("vUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vAction", "updateAttendanceItemPlay");
                    requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setMethod("POST");
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("TrackerATT", "deliverResult: " + data);
                    loading.setVisibility(View.GONE);
                    btn_start.setEnabled(true);
                    btn_pause.setEnabled(true);
                    btn_stop.setEnabled(true);
                    // Same reply rule as the start upload: blank or leading 0 means failure and
                    // keeps the screen open.
                    if (data.trim().isEmpty() || data.substring(0, 1).trim().equals("0")) {
                        Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                    } else {
                        DataSource db = new DataSource(Attendance.this);
                        db.open();
                        db.updateAttendanceStatusEnd(recId);
                        db.close();
                        finish();
                    }
                    super.deliverResult(data);
                }
            };
            loader.forceLoad();

        }
    }

    /**
     * Stops a running, unpaused session after a confirmation dialog and requires a photo. A paused
     * session falls outside the condition, so it has to be resumed first.
     */
    public void endAttendance(View view) {

        if (curStat.equals(thisActionStart) && pauseStat.length() <=0) {
            final DataItemSaleEntrySpinner location = (DataItemSaleEntrySpinner) s_location.getItemAtPosition(s_location.getSelectedItemPosition());
            final String locId = location.getvCode().trim();
            // Remarks and location are captured when stop is tapped and then used by the dialog's
            // confirm handler, which is why they are final.
            final String remakrs = String.valueOf(i_feedBack.getText().toString().trim());
            if(locId.equals("Select")){
                Toast.makeText(this, "Select Location.", Toast.LENGTH_SHORT).show();
            }else if (MainActivity.thisLongitude == null) {
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
            } else if (imageUri == null) {
                Toast.makeText(this, "Capture Image", Toast.LENGTH_SHORT).show();
            } else {
                boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);
                if (networkAccess == false) {
                    Toast.makeText(Attendance.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("wanna stop Attendance?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                // Runs only on confirmation: it disables the controls, updates the
                                // local start row, then starts the upload.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    btn_start.setEnabled(false);
                                    btn_pause.setEnabled(false);
                                    btn_stop.setEnabled(false);

                                    loading.setVisibility(View.VISIBLE);

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = new Date();
                                    final String lat = MainActivity.thisLatitude;
                                    final String lng = MainActivity.thisLongitude;

                                    ContentValues values = new ContentValues();

                                    values.put("endjtime", dateFormat.format(date));
                                    values.put("eremarks", remakrs);
                                    values.put("elat", lat);
                                    values.put("elng", lng);
                                    values.put("eimg", imageName);
                                    values.put("suserip", fullPath);
                                    values.put("euserip", "0");

                                    DataSource db = new DataSource(Attendance.this);
                                    db.open();

                                    // End time, position and photo are written onto the start row
                                    // itself, identified by location and curItemId.
                                    db.updateAttStopToLocalDb(values, locId, curItemId);

                                    Toast.makeText(Attendance.this, "Processing.", Toast.LENGTH_LONG).show();
                                    db.close();

                                    // The same formatted date goes to the local row and to the
                                    // request, so both carry one timestamp.
                                    updateAttendanceItemStop(lat, lng, curItemId, remakrs, dateFormat.format(date), locId);
                                }})
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                // Declining leaves the state, the controls and the database
                                // untouched.
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();

                }
            }
        }
    }

    /**
     * Posts the stop with the photo; vRid carries the start record's server id. On success the
     * local start row is marked ended and the screen closes.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateAttendanceItemStop(final String latitude, final String longitude, final String recId, final String feedBack, final String formattedDate, final String location) {

        boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);

        if (networkAccess == false) {
            btn_start.setEnabled(true);
            btn_pause.setEnabled(true);
            btn_stop.setEnabled(true);
            loading.setVisibility(View.GONE);
        } else {

            // imageName is expected to be set here, because endAttendance proceeds only when
            // imageUri is non-null.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, imageName);
            Uri filez_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(Attendance.this.getContentResolver(), filez_uri);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap newPhoto = getResizedBitmap(photo, 500);
            final String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
            Log.i("TrackerATT", "uploadAttendanceItem: base64Str = " + base64Str);

            AsyncTaskLoader<String> loader = new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    String Res = "0";
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://tracking.example/orbit_service/database/actions.php");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vLatti", latitude);
                    requestPackage.setParam("vLongi", longitude);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("vFileName", imageName);
                    requestPackage.setParam("vFeedBack", feedBack);
                    requestPackage.setParam("vBase64", base64Str);
                    requestPackage.setParam("vRid", uploadedID);
                    requestPackage.setParam("vUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vAction", "updateAttendanceItemStop");
                    requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setMethod("POST");

                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("TrackerATT", "deliverResult: " + data);
                    btn_start.setEnabled(true);
                    btn_pause.setEnabled(true);
                    btn_stop.setEnabled(true);
                    loading.setVisibility(View.GONE);
                    // A blank reply or one starting with 0 keeps the screen open with Try Again.
                    if (data.trim().isEmpty() || data.substring(0, 1).trim().equals("0")) {
                        Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                    } else {
                        DataSource db = new DataSource(Attendance.this);
                        db.open();
                        db.updateAttendanceStatusEnd(recId);
                        db.close();
                        finish();
                    }
                    super.deliverResult(data);
                }
            };
            loader.forceLoad();

        }

    }

    /**
     * Opens a pause under the running session; a photo is optional, and an existing pause blocks a
     * second one.
     */
    public void pauseAttendance(View view) {

        if (curStat.equals(thisActionStart) && pauseStat.length() <=0) {
            final DataItemSaleEntrySpinner location = (DataItemSaleEntrySpinner) s_location.getItemAtPosition(s_location.getSelectedItemPosition());
            String locId = location.getvCode().trim();
            String remakrs = String.valueOf(i_feedBack.getText().toString().trim());
            if(locId.equals("Select")){
                Toast.makeText(this, "Select Location.", Toast.LENGTH_SHORT).show();
            }else if (MainActivity.thisLongitude == null) {
                Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);
                if (networkAccess == false) {
                    Toast.makeText(Attendance.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {

                    btn_start.setEnabled(false);
                    btn_pause.setEnabled(false);
                    btn_stop.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    String lat = MainActivity.thisLatitude;
                    String lng = MainActivity.thisLongitude;
                    String vType = "BM";
                    String xType = "p";
                    String vAction = "Pause";

                    ContentValues values = new ContentValues();

                    String imgName ="";
                    String fPath ="";

                    if(imageUri != null){
                        imgName = imageName;
                        fPath = fullPath;
                    }
                    // The pause row reuses the start-row columns with xtype p, and recid ties it
                    // to its start row.
                    values.put("xtype", xType);
                    values.put("bid", MainActivity.COMPANY_BUSINESS);
                    values.put("startjtime", dateFormat.format(date));
                    values.put("sremarks", remakrs);
                    values.put("location", locId);
                    values.put("slat", lat);
                    values.put("slng", lng);
                    values.put("simg", imgName);
                    values.put("puser", MainActivity.COMPANY_DB_USER);
                    values.put("vtype", vType);
                    values.put("susersess", fPath);
                    values.put("eusersess", "0");
                    // The selection listener's pause lookup is keyed on location and this same
                    // start id.
                    values.put("recid", curItemId);
                    DataSource db = new DataSource(Attendance.this);
                    db.open();
                    // The returned local id is kept as recId so the server's reply can be stored
                    // against this pause row.
                    long res = db.insertAttToLocalDbPause(values);
                    db.close();
                    uploadAttendanceItemPause(lat, lng, res, remakrs, dateFormat.format(date), xType, vType, vAction, locId);
                }
            }
        }

    }
    /**
     * Posts the pause with an optional image, and vRecId carries the start record's server id. On
     * success the returned id is stored against the local pause row and the screen closes.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadAttendanceItemPause(final String latitude, final String longitude, final long recId, final String feedBack, final String formattedDate, final String xType, final String vType, final String vAction, final String location) {

        boolean networkAccess = NetworkHelper.hasNetworkAccess(Attendance.this);

        if (networkAccess == false) {
            btn_start.setEnabled(true);
            btn_pause.setEnabled(true);
            btn_stop.setEnabled(true);
            loading.setVisibility(View.GONE);
        } else {
            String base64Str ="";
            String nName ="";
            // Both the name and the URI must be set to attach a photo; otherwise the request
            // carries empty file and image values.
            if(imageName != null && imageUri != null){
                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(storageDir, imageName);
                Uri filez_uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(Attendance.this.getContentResolver(), filez_uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap newPhoto = getResizedBitmap(photo, 500);

                base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
                Log.i("TrackerATT", "uploadAttendanceItem: base64Str = " + base64Str);
                nName = imageName;
            }

            // Copied into finals because the anonymous loader can only capture effectively final
            // locals.
            final String finalBase64Str = base64Str;
            final String finalNName = nName;

            AsyncTaskLoader<String> loader = new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    String Res = "0";
                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://tracking.example/orbit_service/database/actions.php");
                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vLatti", latitude);
                    requestPackage.setParam("vLongi", longitude);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("vFileName", finalNName);
                    requestPackage.setParam("vFeedBack", feedBack);
                    requestPackage.setParam("vBase64", finalBase64Str);
                    requestPackage.setParam("vUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vType", vType);
                    requestPackage.setParam("xType", xType);
                    requestPackage.setParam("vRecId", uploadedID);
                    requestPackage.setParam("vAction", "uploadAttendanceItemPause");
                    requestPackage.setParam("vA", vAction);
                    requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setParam("vLocation", location);
                    requestPackage.setMethod("POST");

                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return Res;
                }

                @Override
                public void deliverResult(String data) {
                    Log.i("TrackerATT", "deliverResult: " + data);
                    btn_start.setEnabled(true);
                    btn_pause.setEnabled(true);
                    btn_stop.setEnabled(true);
                    loading.setVisibility(View.GONE);
                    // Same reply rule as the other uploads: a blank reply or a leading 0 means
                    // failure.
                    if (data.trim().isEmpty() || data.substring(0, 1).trim().equals("0")) {
                        Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                    } else {
                        DataSource db = new DataSource(Attendance.this);
                        db.open();
                        String newInsertedId = data.trim();
                        // Stores the trimmed reply as the server id of the pause row recId.
                        db.updateAttendanceStatus(newInsertedId, String.valueOf(recId));
                        db.close();
                        finish();
                    }
                    super.deliverResult(data);
                }
            };
            loader.forceLoad();

        }

    }

}
