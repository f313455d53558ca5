/*
 * Edits the free-text remarks of a task's group "0", the same remarks that do_it_outbox sends with
 * each upload. The task id comes from the "tid" extra and defaults to "0". The current remarks are
 * loaded into the field and saved, trimmed, under "vremarks".
 */
package biz.sytevex.cntracking;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import biz.sytevex.cntracking.database.DataSource;

public class do_it_outbox_att_remarks extends AppCompatActivity {

    private EditText i_text;
    private String tid = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_outbox_att_remarks);

        i_text = (EditText) findViewById(R.id.i_do_it_outbox_remarks);

        if(this.getIntent().getStringExtra("tid") != null){
            tid = this.getIntent().getStringExtra("tid");
        } else {
            tid = "0";
        }

        DataSource db = new DataSource(this);
        db.open();
        Intent gIntent = db.getDoItTransactionsGroup("0",tid);
        // A missing "val" extra means no remarks are stored yet, so the field starts empty.
        if(gIntent.getStringExtra("val") != null){
            i_text.setText(gIntent.getStringExtra("val").trim());
        } else {
            i_text.setText("");
        }
        db.close();


    }

    public void backDoItOutboxAttRemarks(View view){
        finish();
    }

    public void updateDoItOutboxAttRemarks(View view){
        String text = i_text.getText().toString().trim();

        ContentValues values = new ContentValues();
        values.put("vremarks", text);

        DataSource db = new DataSource(this);
        db.open();

        // The screen closes only when a row was updated; otherwise the typed text stays.
        long ret = db.updateDoItOutboxAttRemarks("0", values, tid);

        if(ret > 0){
            db.close();
            finish();
        }
        db.close();

    }
}
