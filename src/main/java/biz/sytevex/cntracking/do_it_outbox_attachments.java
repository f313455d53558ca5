/*
 * Lists the photo attachments stored for one transaction id and adds new ones from the camera or
 * from the gallery picker. Both add paths end in onActivityResult, which gathers a file path plus
 * date, privacy, orientation and location details and inserts one row through DataSource. It then
 * opens do_it_outbox_att_edit with the new row id and refreshes the list. The tid read in onCreate
 * is the shared key for both the list query and every inserted row. On Android M and later each
 * path first checks runtime permissions and, if they are missing, resumes from
 * onRequestPermissionsResult once they are granted.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemDoItAttItemAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemDoItAttItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class do_it_outbox_attachments extends AppCompatActivity {
    /**
     * Request code for the edit screen; whatever result code it returns with, coming back from it
     * reloads the list so that edits to the row show up.
     */
    private final int REQUEST_EDIT_ATT = 7536;

    /**
     * Replaces both the list and the adapter with a fresh query result rather than updating the
     * old adapter in place; the first argument is fixed at "0" and the second is the current tid.
     * Called from onCreate, after each successful insert and when the edit screen returns.
     */
    private void loadThisDoItTranItemGroupAtt() {
        DataSource db = new DataSource(this);
        db.open();
        mItemsList = db.getAllDoItItemGroupAtt("0", tid);
        db.close();
        mItemsAdapter = new DataItemDoItAttItemAdapter(do_it_outbox_attachments.this, mItemsList);
        recyclerView.setAdapter(mItemsAdapter);
    }

    private RecyclerView recyclerView;
    private List<DataItemDoItAttItem> mItemsList;
    private DataItemDoItAttItemAdapter mItemsAdapter;

    /**
     * Set by invokeCamera; onActivityResult builds its own local Uri from imageName instead of
     * reading this field.
     */
    private Uri imageUri;
    private static final int RESULT_LOAD_IMAGE = 83;
    private static final int MY_CAMERA_PERMISSION_CODE = 565;
    private static final int CAMERA_REQUEST = 1876;
    /**
     * imageName is the bare file name chosen by createImageFile and is how the camera result
     * handler finds the photo; only imageName is written to the saved state, so fullPath does not
     * survive recreation.
     */
    private String imageName; private String fullPath;
    private ProgressBar loading;

    /**
     * Transaction id taken from the trimmed "tid" extra, or "0" when that extra is absent; it
     * scopes both the list query and each inserted row.
     */
    private String tid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_outbox_attachments);

        if (getIntent().getStringExtra("tid")!=null) {
            tid = getIntent().getStringExtra("tid").trim();
        } else  tid = "0";

        loading = findViewById(R.id.loading_do_it_outbox_attachments);
        loading.setVisibility(View.GONE);

        // Empty placeholder so the field is never null; loadThisDoItTranItemGroupAtt replaces it a
        // few lines below.
        mItemsList = new ArrayList<>();

        recyclerView = findViewById(R.id.do_it_outbox_recyclerView_attachments);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
        }

        loadThisDoItTranItemGroupAtt();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its result is read back through imageName.
        outState.putString("imageName", imageName);
    }

    public void finishThisActivity(View view) {
        finish();
    }

    /**
     * Below M, permissions are granted at install, so the camera opens at once; on M and later
     * camera and storage must both be granted already, otherwise they are requested and
     * onRequestPermissionsResult continues the flow.
     */
    public void takePhotoDoItAttachments(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                invokeCamera();
            } else {
                String[] PERMISIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The offset request code keeps this request distinct from the gallery request,
                // which uses the same base plus 3628, so the result handler can tell them apart.
                requestPermissions(PERMISIONS, MY_CAMERA_PERMISSION_CODE + 3627);
            }
        } else {
            invokeCamera();
        }
    }

    private void invokeCamera() {
        // createImageFile runs first and sets imageName and fullPath as a side effect; the
        // authority must match a FileProvider declared under the package name plus ".provider", or
        // getUriForFile throws.
        Uri image = FileProvider.getUriForFile(do_it_outbox_attachments.this, getApplicationContext().getPackageName() + ".provider", createImageFile());
        imageUri = image;
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, image);
        // The write grant lets the camera app store the full-size image in the file behind this
        // content Uri; setFlags replaces any flags already on the intent.
        camera_intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera_intent, CAMERA_REQUEST);
    }

    /**
     * Only builds a path in the public Pictures folder; no file is created on disk here. The name
     * is "picture" plus the current time as yyyyMMdd_HHmmss plus ".jpg", so two captures started
     * within the same second map to the same file.
     */
    private File createImageFile() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());

        String fileName = "picture" + currentDateandTime + ".jpg";
        File imageFile = new File(folder, fileName);

        this.imageName = fileName;
        this.fullPath = imageFile.getAbsolutePath();
        Log.i("MuneebATT", "createImageFile: "+ imageFile.getAbsolutePath());
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both grants must be present and in the order they were requested; an empty or
        // single-entry result, as after a cancelled dialog, is treated as denied.
        if (requestCode == MY_CAMERA_PERMISSION_CODE + 3627) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                invokeCamera();
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == MY_CAMERA_PERMISSION_CODE + 3628) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                invokeSelectImage();
            } else {
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Same pattern as takePhotoDoItAttachments, ending in invokeSelectImage either directly or
     * after onRequestPermissionsResult.
     */
    public void selectImagesFromGallery(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                invokeSelectImage();
            } else {
                String[] PERMISIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(PERMISIONS, MY_CAMERA_PERMISSION_CODE + 3628);
            }
        } else {
            invokeSelectImage();
        }
    }

    private void invokeSelectImage() {
        // Picking from the external images collection returns a MediaStore content Uri, which
        // onActivityResult then queries for the columns it stores.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // The result code is not checked, so any return from the edit screen, including pressing
        // back, reloads the list.
        if (requestCode == this.REQUEST_EDIT_ATT) {
            loadThisDoItTranItemGroupAtt();
        }

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            // The file is rebuilt from imageName rather than taken from the imageUri field,
            // because imageName is the only part of the capture state kept in the saved bundle.
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(folder, this.imageName);
            Uri imageUri = FileProvider.getUriForFile(do_it_outbox_attachments.this, getApplicationContext().getPackageName() + ".provider", imageFile);
            Log.i("MuneebATT", "createImageFile: result " + imageFile.getAbsolutePath());

            // This is you bitmap if you ever need
            Bitmap bitmap = null;
            // Any IOException while reading the bitmap or EXIF data skips the insert, so no
            // attachment row is written for this capture, and the user is told so.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                // retrieving lat and long
                ExifInterface exif = new ExifInterface(imageFile.getPath());
                // EXIF keeps each GPS coordinate as a rational string with a separate hemisphere
                // reference; all four tags must be present, otherwise both coordinates stay at 0.
                String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String lat_ref = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                String lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                String lng_ref = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                Float Latitude = 0f, Longitude = 0f;
                if ((lat != null) && (lat_ref != null) && (lng != null) && (lng_ref != null)) {
                    if (lat_ref.equals("N")) {
                        Latitude = convertToDegree(lat);
                    } else {
                        // Any reference other than "N" gives a negative latitude, and below, any
                        // longitude reference other than "E" gives a negative longitude.
                        Latitude = 0 - convertToDegree(lat);
                    }
                    if (lng_ref.equals("E")) {
                        Longitude = convertToDegree(lng);
                    } else {
                        Longitude = 0 - convertToDegree(lng);
                    }
                }

                String vDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                String vDateTime_gps = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
                String vTAG_GPS_AREA_INFORMATION = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);

                // Missing tags become empty strings, so the row stores "" rather than null.
                if (vDateTime == null) vDateTime = "";
                if (vDateTime_gps == null) vDateTime_gps = "";
                if (vTAG_GPS_AREA_INFORMATION == null) vTAG_GPS_AREA_INFORMATION = "";

                Log.i("ExploreIT", "onActivityResult: " + "lat=> " + lat + "\nlat_ref=> " + lat_ref + "\n" +
                        "lng=> " + lng + "lng_ref=> " + lng_ref + "\n" +
                        "latitude=> " + Latitude + "\n" + "longitude=> " + Longitude + "\n" +
                        "datetime=> " + vDateTime + "\n" +

                        "\nvDateTime_gps=> " + vDateTime_gps + "\n" + "\nvTAG_GPS_AREA_INFORMATION=> " + vTAG_GPS_AREA_INFORMATION + "\n");


                Log.i("ExploreIT", "Camera: " +
                        this.imageName + "\n" +
                        imageFile.getPath() + "\n" +
                        imageFile.getName());

                // A coordinate of exactly 0, whether from missing tags or from a position on the
                // equator or prime meridian, is stored as an empty string.
                String finalLat = "", finalLng = "";
                if (Latitude != 0) finalLat = String.valueOf(Latitude);
                if (Longitude != 0) finalLng = String.valueOf(Longitude);

                Date c = Calendar.getInstance().getTime();
                // dt records when the row was inserted, in local time, formatted as yyyy/MM/dd
                // HH:mm:ss.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String formattedDate = df.format(c);

                DataSource db = new DataSource(this);
                db.open();

                ContentValues values = new ContentValues(13);
                // bid and puser come from static fields on MainActivity, so they hold whatever was
                // set there before this screen opened.
                values.put("bid", MainActivity.COMPANY_BUSINESS);
                values.put("tid", tid);
                // xid is written as "0"; the id the database assigns comes back as rst and is what
                // the edit screen receives as its "xid" extra.
                values.put("xid", "0");
                values.put("vfile", imageFile.getPath());
                // For captures, the GPS date stamp goes into vdate_added and the EXIF date-time
                // into vdate_taken, while vis_private and vorien are fixed at "0".
                values.put("vdate_added", vDateTime_gps);
                values.put("vdate_taken", vDateTime);
                values.put("vis_private", "0");
                values.put("vorien", "0");
                values.put("vdisplay_name", this.imageName);
                values.put("vlat", finalLat);
                values.put("vlng", finalLng);
                values.put("vtype", "Capture");
                values.put("puser", MainActivity.COMPANY_USER_ID);
                values.put("dt", formattedDate);

                long rst = db.insertDoItItemGroupAttItem(values);
                Log.i("ExploreIT", "Capture Inserted: " + rst);

                // rst is the new row id; if it is zero or negative, nothing was inserted and no
                // edit screen opens.
                if (rst > 0) { // successfully inserted

                    Intent intent = new Intent(this , do_it_outbox_att_edit.class);
                    intent.putExtra("xid" , String.valueOf(rst));
                    startActivityForResult(intent , REQUEST_EDIT_ATT);
                    // Reloading right after starting the edit screen puts the new row in the list
                    // at once; the list reloads again when the edit screen returns.
                    loadThisDoItTranItemGroupAtt();
                }

                db.close();

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Photo not saved.", Toast.LENGTH_SHORT).show();
            }

        }

        // The gallery branch needs a returned Intent, because that intent carries the picked image
        // Uri.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.IS_PRIVATE,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE,
            };

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null
            );

            // Only the first row is read, since a picked Uri refers to a single image.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // DATA holds a filesystem path; it is stored as vfile, and the file's name is stored
            // as vdisplay_name.
            String picturePath = cursor.getString(columnIndex);

            String pictureDateAdded = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
            String pictureDateTaken = cursor.getString(cursor.getColumnIndex(filePathColumn[2]));
            String pictureIsPrivate = cursor.getString(cursor.getColumnIndex(filePathColumn[3]));
            String pictureOrientation = cursor.getString(cursor.getColumnIndex(filePathColumn[4]));
            String pictureDisplayName = cursor.getString(cursor.getColumnIndex(filePathColumn[5]));
            String pictureLatitude = cursor.getString(cursor.getColumnIndex(filePathColumn[6]));  // Location_Latitude
            String pictureLongitude = cursor.getString(cursor.getColumnIndex(filePathColumn[7]));  // Location_Longitude

            Log.i("ExploreIT", "ItemDetail: " +
                    "dateAdded " + pictureDateAdded + "\n" +
                    "dateTaken = " + pictureDateTaken + "\n" +
                    "isPrivate = " + pictureIsPrivate + "\n" +
                    "orientation = " + pictureOrientation + "\n" +
                    "displayName = " + pictureDisplayName + "\n" +
                    "lat = " + pictureLatitude + "\n" +
                    "lng = " + pictureLongitude + "\n");

            cursor.close();

            Log.i("ExploreIT", "onActivityResult: " + picturePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapFactory.decodeFile(picturePath, options);
            File filexx = new File(picturePath);

            Log.i("ExploreIT", "onActivityResult: " + filexx.exists() + " \n" + filexx.toString() + "\n" + filexx.getName() + "\n" + filexx.getPath());

            if (pictureIsPrivate == null) pictureIsPrivate = "";
            if (pictureLatitude == null) pictureLatitude = "";
            if (pictureLongitude == null) pictureLongitude = "";
            if (pictureOrientation == null) pictureOrientation = "";
            // These conversions only log a readable form, truncated to the minute because the Date
            // is built without seconds; the raw column strings are what get stored.
            if (pictureDateTaken != null) {
                //dateTaken
                Calendar myCal = Calendar.getInstance();
                myCal.setTimeInMillis(Long.valueOf(pictureDateTaken));
                Date dateText = new Date(myCal.get(Calendar.YEAR) - 1900,
                        myCal.get(Calendar.MONTH),
                        myCal.get(Calendar.DAY_OF_MONTH),
                        myCal.get(Calendar.HOUR_OF_DAY),
                        myCal.get(Calendar.MINUTE));
                Log.d("ExploreIT", "DATE: " + DateFormat.format("yyyy/MM/dd HH:mm:ss", dateText));
            }
            if (pictureDateAdded != null) {
                Calendar myCal = Calendar.getInstance();
                myCal.setTimeInMillis(Long.valueOf(pictureDateAdded));
                Date dateText = new Date(myCal.get(Calendar.YEAR) - 1900,
                        myCal.get(Calendar.MONTH),
                        myCal.get(Calendar.DAY_OF_MONTH),
                        myCal.get(Calendar.HOUR_OF_DAY),
                        myCal.get(Calendar.MINUTE));

                Log.d("ExploreIT", "DATE: " + DateFormat.format("yyyy/MM/dd HH:mm:ss", dateText));
            }
            if (pictureDateAdded == null) pictureDateAdded = "";
            if (pictureDateTaken == null) pictureDateTaken = "";

            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDate = df.format(c);

            // Same columns as the capture branch, but filled from MediaStore values, with vtype
            // set to "Select".
            ContentValues values = new ContentValues(13);

            values.put("bid", MainActivity.COMPANY_BUSINESS);
            values.put("tid", tid);
            values.put("xid", "0");
            values.put("vfile", filexx.getPath());
            values.put("vdate_added", pictureDateAdded);
            values.put("vdate_taken", pictureDateTaken);
            values.put("vis_private", pictureIsPrivate);
            values.put("vorien", pictureOrientation);
            values.put("vdisplay_name", filexx.getName());
            values.put("vlat", pictureLatitude);
            values.put("vlng", pictureLongitude);
            values.put("vtype", "Select");
            values.put("puser", MainActivity.COMPANY_USER_ID);
            values.put("dt", formattedDate);

            DataSource db = new DataSource(this);
            db.open();

            long rst = db.insertDoItItemGroupAttItem(values);

            Log.i("ExploreIT", "Capture Inserted: " + rst);

            // Unlike the capture branch, the database is closed before the edit screen starts.
            db.close();

            if (rst > 0) { // successfully inserted

                Intent intent = new Intent(this , do_it_outbox_att_edit.class);
                intent.putExtra("xid" , String.valueOf(rst));
                startActivityForResult(intent , REQUEST_EDIT_ATT);

                loadThisDoItTranItemGroupAtt();

            }

        }

    }


    /**
     * Turns an EXIF rational triple such as "40/1,26/1,4640/100" into decimal degrees as degrees +
     * minutes/60 + seconds/3600, here 40 + 0.43333 + 0.01289 = 40.44622. The input must have three
     * comma-separated parts, each containing a slash, or the indexing or number parsing throws; a
     * zero denominator gives Infinity or NaN.
     */
    private Float convertToDegree(String stringDMS){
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



}
