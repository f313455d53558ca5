/*
 * Edits one stored attachment. The id from the "xid" extra, or "0" when absent, selects the
 * record, whose title, description and image fill the form. Saving writes the trimmed title and
 * description back by record id, and deleting asks for confirmation first. Either action closes
 * the screen only when the database reports at least one changed row.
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

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemDoItAttItem;

import java.io.File;
import java.io.IOException;

public class do_it_outbox_att_edit extends AppCompatActivity {

    private EditText i_title;
    private EditText i_description;
    private ImageView i_image;
    private Button btn_save;
    private Button btn_delete;
    private String thisId;
    private String sendStatus;
    /**
     * Loaded once in onCreate. Save and delete use this record's id rather than thisId.
     */
    private DataItemDoItAttItem currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_outbox_att_edit);
        thisId = getIntent().getStringExtra("xid");

        // The fallback id "0" keeps the lookup from receiving null.
        if(thisId == null){
            thisId = "0";
        }

        i_title = (EditText) findViewById(R.id.do_it_edit_att_title);
        i_description = (EditText) findViewById(R.id.do_it_edit_att_description);
        i_image = (ImageView) findViewById(R.id.do_it_edit_att_image);

        btn_delete = (Button) findViewById(R.id.btn_delete_do_it_edit_att);
        btn_save = (Button) findViewById(R.id.btn_save_do_it_edit_att);

        DataSource db = new DataSource(this);
        db.open();
        currentItem = db.getDoItItemAttDetail(thisId);
        db.close();

        i_title.setText(currentItem.getVtitle().trim());
        i_description.setText(currentItem.getVdesc().trim());

        // The stored path is trimmed before use, and the file is read through the FileProvider
        // authority made from the package name plus ".provider".
        File imageFile = new File(currentItem.getVfile().trim());
        Uri pictureUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pictureUri);
            i_image.setImageBitmap(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }




    public void saveDoItAttItem(View view){


        String title = i_title.getText().toString().trim();
        String desc = i_description.getText().toString().trim();

        DataSource db = new DataSource(this);
        db.open();

        // Returns the number of rows changed. A value of 0 or less leaves the screen open with the
        // edits still in the fields.
        long ret = db.updateDoItAttItem(String.valueOf(currentItem.getId()), title, desc);

        if(ret > 0){
            db.close();
            finish();
        }

        db.close();

    }


    public void removeDoItAttItem(View view){

        new AlertDialog.Builder(this)
                .setTitle("Delete Confirmation")
                .setMessage("Wanna delete this item?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DataSource db = new DataSource(do_it_outbox_att_edit.this);
                        db.open();

                        int ret = db.deleteDoItAttItem(String.valueOf(currentItem.getId()));

                        // The screen closes only when a row was actually removed.
                        if(ret > 0){
                            db.close();
                            finish();
                        }
                        db.close();

                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    public void backDoItEditAtt(View view) {
        finish();
    }


}
