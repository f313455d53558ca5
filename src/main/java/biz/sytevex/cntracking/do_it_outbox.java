/*
 * Shows the unsent transaction items of one task from the local database and lets the user upload
 * or delete the checked ones. An upload bundles the checked items, the task's group remarks and
 * every group attachment into one POST that runs on a loader thread. Each attachment image is
 * resized to at most 500 px and sent as Base64 JPEG. Items are marked uploaded only when the
 * server's reply equals the checked count. checkSendOutboxItems allows one upload at a time, and
 * attachments and remarks are edited on screens opened with the task id.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemTaskTransactionsAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemDoItAttItem;
import biz.sytevex.cntracking.models.DataItemTaskTransactions;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class do_it_outbox extends AppCompatActivity {

    private RecyclerView mainRecyclerView;
    private DataItemTaskTransactionsAdapter mainAdapter;
    /**
     * Items currently shown. The send and delete handlers walk this list and ask mainAdapter which
     * items are checked, so both must come from the same loadOutboxItemsList call.
     */
    private List<DataItemTaskTransactions> xList;
    /**
     * Task id from the "task_id" extra. It scopes every database query and the upload, and it is
     * passed on to the child screens.
     */
    private String tid;
    private String title;
    private boolean networkOK;
    private TextView lbl_title;
    /**
     * 0 when idle and 1 while an upload is pending. It is set before the loader starts and cleared
     * on every failure path and after each reply.
     */
    private int checkSendOutboxItems = 0;
    /**
     * Request code passed when the attachments screen is started.
     */
    private static int RESULT_DO_IT_OUTBOX_ATTACHMENTS = 5561;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_outbox);

        tid = getIntent().getStringExtra("task_id");
        title = getIntent().getStringExtra("task_title");
        lbl_title = (TextView) findViewById(R.id.lbl_outbox_heading);
        lbl_title.setText(title);

        mainRecyclerView = (RecyclerView) findViewById(R.id.outbox_recyclerview_do_it);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadOutboxItemsList();

    }


    /**
     * Queries the outbox rows for tid and binds them through a fresh adapter. The DataSource is
     * opened and closed within this call.
     */
    private void loadOutboxItemsList() {
        DataSource db = new DataSource(this);
        db.open();

        // Replacing the adapter drops every check mark, so nothing is selected after a reload.
        mainRecyclerView.setAdapter(null);
        mainAdapter = null;
        xList = null;

        xList = db.getDoItOutboxItems(tid);
        mainAdapter = new DataItemTaskTransactionsAdapter(this, xList);
        mainRecyclerView.setAdapter(mainAdapter);


        db.close();
    }

    public void backOutboxActivity(View view) {
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    public void sendOutboxItems(View view) {
        int selectedItems = 0;
        String strIn = "";
        for (DataItemTaskTransactions item : xList) {
            if (mainAdapter.isChecked(item)) {
                selectedItems++;
                // Builds a quoted, comma-separated id list. For example, ids 3 and 7 give
                // "'3','7'," and the trailing comma is cut below.
                strIn = strIn + "'" + item.getId() + "',";
            }
        }

        if (selectedItems == 0) {
            Toast.makeText(this, "No item selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only reached with at least one selected item, so strIn is non-empty and the
        // last-character check stays in range.
        if (strIn.substring(strIn.length() - 1, strIn.length()).equals(",")) {
            strIn = strIn.substring(0, strIn.length() - 1);
        }

        DataSource db = new DataSource(this);
        db.open();

        // Serialized checked items, built by the database layer from the id list and task, and
        // sent as "ary".
        final String itemsJson = db.getSelectedItemsForUploadOutbook(strIn, tid);


        // Remarks come back as the "val" extra of an Intent, and a missing extra means empty
        // remarks. Group "0" is the same group that do_it_outbox_att_remarks edits.
        Intent gIntent = db.getDoItTransactionsGroup("0",tid);
        String remarks = "";
        if(gIntent.getStringExtra("val") != null) {
            remarks = gIntent.getStringExtra("val").trim();
        }

        // Every group "0" attachment of the task is sent, not only those tied to checked items.
        List<DataItemDoItAttItem> listAtt = db.getAllDoItItemGroupAtt("0", tid);
        JSONArray json = new JSONArray();
        for (DataItemDoItAttItem itemxx : listAtt) {

            try {
                File imageFile = new File(itemxx.getVfile());
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. The outer catch then skips that attachment.
                Uri pictureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
                Bitmap photo = null;
                try {
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pictureUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Unreadable images are skipped, so attJson can hold fewer entries than listAtt.
                if (photo == null) continue;

                Bitmap newPhoto = getResizedBitmap(photo, 500);


                // The encoded image takes the place of the file path in "vfile", so the server
                // receives image data rather than a device path.
                String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);
                JSONObject jObj = new JSONObject();

                jObj.put("bid", itemxx.getBid());
                jObj.put("xid", itemxx.getXid());
                jObj.put("tid", itemxx.getTid());
                jObj.put("vtitle", itemxx.getVtitle());
                jObj.put("vdesc", itemxx.getVdesc());
                jObj.put("vfile", base64Str);
                jObj.put("vdate_added", itemxx.getVdate_added());
                jObj.put("vdate_taken", itemxx.getVdate_taken());
                jObj.put("vis_private", itemxx.getVis_private());
                jObj.put("vorien", itemxx.getVorien());
                jObj.put("vdisplay_name", itemxx.getVdisplay_name());
                jObj.put("vlat", itemxx.getVlat());
                jObj.put("vlng", itemxx.getVlng());
                jObj.put("vtype", itemxx.getVtype());
                jObj.put("puser", itemxx.getPuser());
                jObj.put("dt", itemxx.getDt());

                json.put(jObj);

            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }


        }

        db.close();

        final String attJson = json.toString();

        networkOK = NetworkHelper.hasNetworkAccess(this);


        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formattedDate = df.format(c);

        // When an upload is still pending and the network is available, a tap does nothing and
        // shows no message. Only missing network produces a toast.
        if (networkOK && checkSendOutboxItems == 0) {

            checkSendOutboxItems = 1;

            String xLat = "";
            String xLng = "";

            // Both coordinates or neither: if either static value is null, the request carries two
            // empty strings.
            if (MainActivity.thisLatitude != null && MainActivity.thisLongitude != null) {
                xLat = MainActivity.thisLatitude;
                xLng = MainActivity.thisLongitude;
            }

            final String lat = xLat;
            final String lng = xLng;

            final int finalSelectedItems = selectedItems;
            final String finalStrIn = strIn;
            final String finalRemarks = remarks;
            // forceLoad starts loadInBackground on a worker thread, and its return value is handed
            // to deliverResult.
            new AsyncTaskLoader<String>(this) {
                @Override
                public String loadInBackground() {

                    RequestPackage requestPackage = new RequestPackage();
                    requestPackage.setEndPoint("https://service.example/orbit_service/database/actions.php");

                    requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                    requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                    requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                    requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                    requestPackage.setParam("ary", itemsJson);
                    requestPackage.setParam("attAry", attJson);
                    requestPackage.setParam("vDate", formattedDate);
                    requestPackage.setParam("tid", tid);
                    requestPackage.setParam("lat", lat);
                    requestPackage.setParam("lng", lng);
                    requestPackage.setParam("vRemarks", finalRemarks);
                    requestPackage.setParam("user", MainActivity.COMPANY_USER_ID);
                    requestPackage.setParam("vAction", "uploadDoItTransactionItem_v1.5");
                    requestPackage.setMethod("POST");


                    // "0" stays as the result when the request throws. deliverResult reads it as
                    // zero stored items, so nothing is marked uploaded.
                    String Res = "0";
                    try {
                        Res = HttpHelper.downloadUrl(requestPackage);
                        Res = Res.trim();
                        Log.i("OutboxUpload", "uploadDoItTransactionItem: ---> " + Res);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the flag lets a later tap try again.
                        checkSendOutboxItems = 0;
                    }
                    return Res;
                }

                @Override
                public void deliverResult(String data) {

                    Log.i("OutboxUpload", "deliverResult: " + data);
                    // An empty reply counts as a failed upload, and the items stay in the outbox.
                    if (data.length() > 0) {
                        int ret;
                        try {
                            // A non-numeric reply throws here, and the catch only clears the flag.
                            ret = Integer.valueOf(data);

                            // the server answers with the number of items it stored
                            if (finalSelectedItems == ret) {
                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // Reuses the id list that built the request, so only the items
                                // that were sent change state.
                                db.updateDoItOutboxItemAfterUpload(finalStrIn, tid);
                                db.close();
                                loadOutboxItemsList();
                            }
                            checkSendOutboxItems = 0;

                        } catch (Exception e) {
                            checkSendOutboxItems = 0;
                        }
                    } else {
                        checkSendOutboxItems = 0;
                    }
                    super.deliverResult(data);
                }
            }.forceLoad();
        } else if (!networkOK) {
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio. 2000x1000 gives ratio 2.0, so
     * the result is 500x250. 1000x2000 gives 0.5, so the result is 250x500. A square falls to the
     * else branch and becomes 500x500. Smaller images are scaled up the same way.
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
     * quality goes straight to Bitmap.compress, where 100 means the least JPEG compression.
     * Base64.DEFAULT inserts line breaks into the output.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Builds the selection the same way sendOutboxItems does, then asks for confirmation. Rows are
     * removed only on the positive button.
     */
    public void deleteOutboxItems(View view) {
        int selectedItems = 0;
        String strIn = "";
        for (DataItemTaskTransactions item : xList) {
            if (mainAdapter.isChecked(item)) {
                selectedItems++;
                strIn = strIn + "'" + item.getId() + "',";
            }
        }

        if (selectedItems == 0) {
            Toast.makeText(this, "No item selected.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (strIn.substring(strIn.length() - 1, strIn.length()).equals(",")) {
            strIn = strIn.substring(0, strIn.length() - 1);
        }

        final String finalStrIn = strIn;

        new AlertDialog.Builder(this)
                .setTitle("Delete Confirmation")
                .setMessage("Wanna delete selected items?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DataSource db = new DataSource(do_it_outbox.this);
                        db.open();

                        int ret = db.deleteOutboxItems(finalStrIn, tid);
                        // The list is reloaded only when at least one row was deleted; otherwise
                        // the current check marks stay.
                        if (ret > 0) {
                            loadOutboxItemsList();
                        }

                        db.close();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Opens the attachment list for this task, passing tid under the "tid" key.
     */
    public void openDoItOutboxAttachments(View view){
        Intent intent = new Intent(this, do_it_outbox_attachments.class);
        intent.putExtra("tid", tid);
        startActivityForResult(intent, RESULT_DO_IT_OUTBOX_ATTACHMENTS);
    }




    /**
     * Opens the remarks editor for this task. sendOutboxItems reads the saved remarks on the next
     * upload.
     */
    public void openDoItOutboxRemarks(View view){
        Intent intent = new Intent(this, do_it_outbox_att_remarks.class);
        intent.putExtra("tid", tid);
        startActivityForResult(intent, 1523);
    }



}
