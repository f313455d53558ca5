/*
 * Shows the locally stored explore items in a list and lets the user add, delete or upload the
 * ones they tick. Each load of the list reads the items from DataSource into mItemsList and wraps
 * them in a new adapter, so any change to the database is followed by a call to loadThisList.
 * Delete and send both build a quoted, comma-separated id string from the checked items and pass
 * it to DataSource after a confirmation dialog. The upload runs in an AsyncTaskLoader and posts
 * each item, with its attachments as base64 JSON and the location last seen by this screen's
 * listener, which is stored in MainActivity's static fields.
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemExploreIt;
import biz.sytevex.cntracking.adapters.DataItemExploreItListAllAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemExploreItListAll;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreIt_list_all extends AppCompatActivity {


    /**
     * Request code for the edit screen. onActivityResult reloads the list when a result comes back
     * with this code.
     */
    public static int Explore_It_List_All_Edit_Item_Key = 8570;
    /**
     * Request code used when the add screen is started from open_add_new_exploreIt.
     */
    private int ADD_ITEM_KEY = 8569;



    private TextView mTextMessage;
    private ProgressBar loading;


    private LocationListener locationListener;
    private LocationManager locationManager;

    private RecyclerView recyclerView;
    private DataItemExploreItListAllAdapter mItemsAdapter;
    /**
     * Holds the items last read from the database. Delete and send walk this list and ask the
     * adapter which of them are checked, so it must be the same list the current adapter was built
     * with.
     */
    private List<DataItemExploreItListAll> mItemsList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_it_list_all);



        loading = (ProgressBar)findViewById(R.id.loading_explore_it_list_all);
        loading.setVisibility(View.GONE);


        mTextMessage = (TextView) findViewById(R.id.message);
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        recyclerView = (RecyclerView) findViewById(R.id.explore_it_list_all_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));




        // Writes each fix into MainActivity's static latitude and longitude. The upload later
        // reads those fields instead of asking for a location itself.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                MainActivity.thisLatitude = String.valueOf(location.getLatitude());

                MainActivity.thisLongitude = String.valueOf(location.getLongitude());

                Log.i("AppLog", "onLocationChanged: 1111");


            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a listener callback.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
        };

        locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // If neither location permission is granted, no updates are requested and only the list is
        // loaded. An upload can still work if MainActivity already holds coordinates from an
        // earlier fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            loadThisList();
            return;
        }

        // Asks for GPS fixes at most every 500 ms with no minimum distance, plus one network-based
        // fix, which usually arrives sooner. Both go to the same listener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);



        loadThisList();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates requested in onCreate. Without this the listener would keep running
        // after the screen closes. Setting the fields to null stops a second pass from doing this
        // again.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            locationListener = null;
        }
    }


    /**
     * Opens the database only for the read and builds a new adapter each time, so checkbox state
     * held by the old adapter is lost on every reload.
     */
    private void loadThisList(){

        DataSource db = new DataSource(this);
        db.open();

        mItemsList = db.getExploreItListAllItems();

        mItemsAdapter = new DataItemExploreItListAllAdapter(this, mItemsList);

        recyclerView.setAdapter(mItemsAdapter);

        db.close();
    }


    ///////////////////////////////////////////////////////////////////////////////////// MAIN /////////////////////////////////////////////////////////////////////

    public void open_add_new_exploreIt(View view) {
        Intent intent = new Intent(this, ExploreIt.class);
        // The "act" extra set to "add" tells ExploreIt to open for a new item. The result is
        // checked in onActivityResult.
        intent.putExtra("act","add");
        startActivityForResult(intent, ADD_ITEM_KEY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for both add and edit, whatever the resultCode, so even a cancelled editor
        // causes a fresh read.
        if(requestCode==ADD_ITEM_KEY || requestCode == Explore_It_List_All_Edit_Item_Key)
            loadThisList();
    }


    public void backExploreItListAll(View view) {
        finish();
    }




    public void deleteSelectedExploreItItems(View view) {

        // The count tells whether any item is checked. strIn collects the ids in quotes, for
        // example ids 3 and 7 give "'3','7',".
        int selectedItems = 0;
        String strIn = "";
        for (DataItemExploreItListAll item : mItemsList) {
            if (mItemsAdapter.isChecked(item)){
                selectedItems++;
                strIn += "'"+item.getId()+"',";

            }
        }

        if(selectedItems==0){
            Toast.makeText(this, "No item selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Cuts the trailing comma, turning "'3','7'," into "'3','7'". This is only reached when at
        // least one item was added, so strIn is never empty here.
        if(strIn.substring(strIn.length() - 1, strIn.length()).equals(",")){
            strIn = strIn.substring(0, strIn.length() - 1);
        }

        // The listener needs a final copy because strIn is reassigned above.
        final String finalStrIn = strIn;
        new AlertDialog.Builder(this)
                .setTitle("Delete Confirmation")
                .setMessage("Wanna delete selected items?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                        DataSource db = new DataSource(ExploreIt_list_all.this);
                        db.open();
                        // The list is reloaded only when at least one row was removed. With zero,
                        // the screen is left as it is.
                        int ret = db.deleteSelectedExploreItItems(finalStrIn);

                        if(ret > 0)
                            loadThisList();

                        db.close();
                    }})
                .setNegativeButton(android.R.string.no, null).show();



    }



    /**
     * Builds the id string the same way as deleteSelectedExploreItItems, but hands it to the
     * upload after confirmation.
     */
    public void sendSelectedExploreItItems(View view) {

        int selectedItems = 0;
        String strIn = "";
        for (DataItemExploreItListAll item : mItemsList) {
            if (mItemsAdapter.isChecked(item)){
                selectedItems++;
                strIn += "'"+item.getId()+"',";

            }
        }

        if(selectedItems==0){
            Toast.makeText(this, "No item selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(strIn.substring(strIn.length() - 1, strIn.length()).equals(",")){
            strIn = strIn.substring(0, strIn.length() - 1);
        }

        final String finalStrIn = strIn;
        new AlertDialog.Builder(this)
                .setTitle("Send Confirmation")
                .setMessage("Wanna send selected items?")
                .setIcon(android.R.drawable.ic_menu_send)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                        uploadSelectedExploreItItems(finalStrIn);
                    }})
                .setNegativeButton(android.R.string.no, null).show();




    }


    ///////////////////////////   upload Explore  items in list //////////////////////////////// start
    @SuppressLint("StaticFieldLeak")
    private void uploadSelectedExploreItItems(final String inStr){


        // Stops before any work when there is no network, so the spinner is never shown for an
        // upload that cannot start.
        if (NetworkHelper.hasNetworkAccess(this)) {
            ;
        } else {

            Toast.makeText(this,"No Internet Available",Toast.LENGTH_SHORT).show();
            return;
        }


        // Only the longitude is checked. It is null until the location listener has received at
        // least one fix.
        if(MainActivity.thisLongitude == null){

            Toast.makeText(this,"Location Missing. Try Again.",Toast.LENGTH_SHORT).show();
            return;
        }



        if (NetworkHelper.hasNetworkAccess(this)) {
            ;
        } else {

            loading.setVisibility(View.GONE);
            return;
        }


        // The spinner stays visible until deliverResult hides it.
        loading.setVisibility(View.VISIBLE);

        // forceLoad starts loadInBackground on a worker thread. deliverResult then receives the
        // returned string.
        new AsyncTaskLoader<String>(ExploreIt_list_all.this) {


            @Override
            public String loadInBackground() {


                // sentAll starts at "1" and becomes "0" as soon as one item fails, so the result
                // is "1" only if every selected item got the reply "1".
                String Res = "0";
                String sentAll = "1";

                DataSource db = new DataSource(ExploreIt_list_all.this);

                db.open();

                // Reads the full rows for the selected ids, then closes the database. Each loop
                // pass reopens it for its own reads and status update.
                List<DataItemExploreItListAll> newList = db.getSelectedExploreItItemsList(inStr);

                db.close();

                try{

                    for (DataItemExploreItListAll item: newList){


                        db.open();

                        // Loads the attachments stored under this item's id, and the mark-location
                        // data returned as an Intent whose string extras are read below.
                        List<DataItemExploreIt> listAtt = db.getSelectedExploreItAttItemsList(String.valueOf(item.getId()));

                        Intent intentMarkLocation = db.getExploreItMarkLocationFullData(item.getId());

                        JSONArray json = new JSONArray();

                        for (DataItemExploreIt itemxx : listAtt){

                            try {

                                // customize image

                                File imageFile = new File(itemxx.getVfile());


                                // The image path is turned into a content URI through the app's
                                // FileProvider, named as the package name plus ".provider", so the
                                // bitmap can be read through the content resolver.
                                Uri pictureUri = FileProvider.getUriForFile(ExploreIt_list_all.this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        imageFile);

                                Bitmap photo = null;
                                try {
                                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), pictureUri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    db.close();
                                    // If one image cannot be read, the whole upload stops with
                                    // "0". Items already sent in earlier passes stay marked as
                                    // uploaded.
                                    return "0";
                                }

                                // Scales the image so its longer side is 500 px, then encodes it
                                // as JPEG at quality 100 before base64.
                                Bitmap newPhoto = getResizedBitmap(photo, 500);


                                String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);

                                Log.i("AppLogATT", "uploadAttendanceItem: base64Str = "+base64Str);




                                // One JSON object per attachment, carrying its stored fields with
                                // the image in place of the file path. A JSONException skips only
                                // that attachment.
                                JSONObject jObj = new JSONObject();


                                jObj.put("bid",itemxx.getBid());
                                jObj.put("xid",itemxx.getXid());
                                jObj.put("vtitle",itemxx.getVtitle());
                                jObj.put("vdesc",itemxx.getVdesc());
                                jObj.put("vfile",base64Str);

                                jObj.put("vdate_added",itemxx.getVdate_added());
                                jObj.put("vdate_taken",itemxx.getVdate_taken());
                                jObj.put("vis_private",itemxx.getVis_private());
                                jObj.put("vorien",itemxx.getVorien());
                                jObj.put("vdisplay_name",itemxx.getVdisplay_name());
                                jObj.put("vlat",itemxx.getVlat());
                                jObj.put("vlng",itemxx.getVlng());
                                jObj.put("vtype",itemxx.getVtype());
                                jObj.put("puser",itemxx.getPuser());
                                jObj.put("dt",itemxx.getDt());


                                json.put(jObj);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }



                        Log.i("AppLog", "loadInBackground1: "+item.getRating());
                        Log.i("AppLog", "loadInBackground2: "+String.valueOf(item.getRating()).trim());

                        RequestPackage requestPackage = new RequestPackage();

                        requestPackage.setEndPoint("https://tracking-server.example/orbit_service/database/actions.php");
                        // Identifies the company database, login, directory, user and business
                        // from MainActivity's static fields on every request.
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);




                        // Sends the device position last seen by the listener, not a position
                        // stored with the item.
                        requestPackage.setParam("vLatti", MainActivity.thisLatitude);
                        requestPackage.setParam("vLongi", MainActivity.thisLongitude);
                        requestPackage.setParam("vRating", String.valueOf(item.getRating()).trim());

                        requestPackage.setParam("vTitle", item.getVtitle().trim());
                        requestPackage.setParam("vBrand", item.getVbrand().trim());
                        requestPackage.setParam("vRemarks", item.getVremarks().trim());
                        requestPackage.setParam("vDesc", item.getVdesc().trim());
                        requestPackage.setParam("vOthers", item.getVothers().trim());


                        requestPackage.setParam("vDate", item.getDt().trim());
                        requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);


                        requestPackage.setParam("vCat", item.getVcat().trim());
                        requestPackage.setParam("vLoc", item.getVloc().trim());
                        requestPackage.setParam("vAction", "uploadExploreItz");

                        requestPackage.setParam("vBid", MainActivity.COMPANY_BUSINESS);
                        requestPackage.setParam("vJson", json.toString());
                        requestPackage.setParam("thisId", String.valueOf(item.getId()));




                        // Mark-location fields come from extras. A missing extra yields null for
                        // that parameter.
                        requestPackage.setParam("vMarkStatus", intentMarkLocation.getStringExtra("status"));
                        requestPackage.setParam("vMarkTitle", intentMarkLocation.getStringExtra("vtitle"));
                        requestPackage.setParam("vMarkDesc", intentMarkLocation.getStringExtra("vdesc"));
                        requestPackage.setParam("vMarkLat", intentMarkLocation.getStringExtra("vlat"));
                        requestPackage.setParam("vMarkLng", intentMarkLocation.getStringExtra("vlng"));
                        requestPackage.setParam("vMarkDate", intentMarkLocation.getStringExtra("vdate"));


                        requestPackage.setMethod("POST");

                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);

                            Log.i("AppLog", "ExploreIt Res > "+Res);

                            // Only an exact reply of "1" after trimming counts as success, and
                            // only then is the item's status updated locally. Any other reply or
                            // an IOException marks the run as not fully sent, but the loop goes on
                            // to the next item.
                            if(Res.trim().equals("1")){
                                Log.i("AppLog", "In Res > "+Res);
                                db.updateExploreItItemStatus(item.getId());
                            } else {
                                sentAll = "0";
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            sentAll = "0";
                        }

                        db.close();

                    }

                }catch(Exception ex){
                    // Any other exception, for example a null field passed to trim, ends the whole
                    // run with "0".
                    Log.i("AppLog", "MAIN EXCEPTION: " + ex.toString());
                    db.close();
                    return "0";
                }







                // "1" if every item succeeded, "0" otherwise.
                return sentAll;

            }



            @Override
            public void deliverResult(String data) {


                Log.i("AppLog", "deliverResult: "+data);



                // On "0" the list is not reloaded, so items that were uploaded before the failure
                // keep their old look until the next reload.
                if(data.equals("0")){
                    Toast.makeText(getApplicationContext(),"Try Again.",Toast.LENGTH_SHORT).show();
                }else{
                    loadThisList();
                }


                // Runs on both outcomes, so the spinner is always hidden once a result arrives.
                loading.setVisibility(View.GONE);

                super.deliverResult(data);


            }
        }.forceLoad();





    }
    ///////////////////////////   upload Explore  items in list //////////////////////////////// end



    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Keeps the aspect ratio. For example, 2000x1000 has ratio 2.0 and becomes 500x250, while
        // 1000x2000 has ratio 0.5 and becomes 250x500. A square image takes the else branch and
        // becomes 500x500. Images smaller than maxSize are scaled up the same way.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The true flag turns on bilinear filtering for the scaled copy.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        // Compresses into memory at the given format and quality, then base64-encodes the bytes.
        // Base64.DEFAULT breaks the output into lines, and those line breaks are kept in the JSON
        // string.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }



    ///////////////////////////////////////////////////////////////////////////////////// NAVIGATION /////////////////////////////////////////////////////////////////////
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each of the three known items only changes the message text and returns true, which
            // selects the tab.
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            // Any other id returns false, so the item is not shown as selected.
            return false;
        }

    };

}
