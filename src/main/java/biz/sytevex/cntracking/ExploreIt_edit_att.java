/*
 * Shows one Explore It photo attachment, loaded by its "xid" in onCreate, so its title and
 * description can be edited or the attachment removed. The loaded DataItemExploreIt stays in
 * currentItem, and its id, not the intent's id, keys the later update and delete. The picture is
 * read from the stored file path through the app's FileProvider. When the report status is not
 * "pending", the buttons are hidden and the fields locked.
 */
package biz.sytevex.cntracking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import biz.sytevex.cntracking.adapters.DataItemExploreIt;
import biz.sytevex.cntracking.database.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * One Explore It photo: its title, description and picture. Save and delete only while the
 * report is "pending"; a sent report's photo is read-only.
 */
public class ExploreIt_edit_att extends AppCompatActivity {

    private EditText i_title;
    private EditText i_description;
    private ImageView i_image;
    private Button btn_save;
    private Button btn_delete;
    private String thisId;
    private String sendStatus;
    /**
     * Set once in onCreate; save and delete both send String.valueOf(currentItem.getId()).
     */
    private DataItemExploreIt currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_it_edit_att);
        thisId = getIntent().getStringExtra("xid");
        sendStatus = getIntent().getStringExtra("vstat");

        if (thisId == null) {
            thisId = "0";
        }
        if (sendStatus == null) {
            sendStatus = "pending";
        }

        i_title = (EditText) findViewById(R.id.explore_it_edit_att_title);
        i_description = (EditText) findViewById(R.id.explore_it_edit_att_description);
        i_image = (ImageView) findViewById(R.id.explore_it_edit_att_image);

        btn_delete = (Button) findViewById(R.id.btn_delete_explore_it_edit_att);
        btn_save = (Button) findViewById(R.id.btn_save_explore_it_edit_att);

        DataSource db = new DataSource(this);
        db.open();
        currentItem = db.getExploreItItemAttDetail(thisId);
        db.close();

        i_title.setText(String.valueOf(currentItem.getVtitle()).trim());
        i_description.setText(String.valueOf(currentItem.getVdesc()).trim());

        if (!sendStatus.equals("pending")) {
            btn_save.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            i_title.setEnabled(false);
            i_description.setEnabled(false);
        }

        // The stored path is trimmed before use. getUriForFile throws IllegalArgumentException
        // when the file lies outside the provider's configured roots. Either failure is only
        // logged and leaves the image view empty.
        if (currentItem.getVfile() != null) {
            File imageFile = new File(currentItem.getVfile().trim());
            try {
                // The authority is the package name plus ".provider", which has to match the
                // provider declared for this package.
                Uri pictureUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
                Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pictureUri);
                i_image.setImageBitmap(photo);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveExploreItAttItem(View view) {

        String title = i_title.getText().toString().trim();
        String desc = i_description.getText().toString().trim();

        DataSource db = new DataSource(this);
        db.open();
        // Only title and description change; the picture file is left as it is. The screen closes
        // only when the update reports a positive count.
        long ret = db.updateExploreItAttItem(String.valueOf(currentItem.getId()), title, desc);
        db.close();

        if (ret > 0) {
            finish();
        }
    }

    public void removeExploreItAttItem(View view) {

        // Deletion waits for the user's yes. The no button has a null listener, so it just
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Delete Confirmation")
                .setMessage("Wanna delete this item?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // ExploreIt_edit_att.this is needed because a bare this here would be the
                        // click listener, not a Context.
                        DataSource db = new DataSource(ExploreIt_edit_att.this);
                        db.open();
                        int ret = db.deleteExploreItAttItem(String.valueOf(currentItem.getId()));
                        db.close();

                        // A zero count means nothing was deleted, and the screen then stays open.
                        if (ret > 0) {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    public void backExploreItEditAtt(View view) {
        finish();
    }
}
