/*
 * Shows the products of one task, identified by the tid and title extras of the starting intent.
 * onCreate puts the title in the header, and loadItemsList fills the RecyclerView with the rows
 * DataSource returns for that tid, passing tid and title on to the adapter. openDoItOutbox starts
 * do_it_outbox for the same task with request code 7822.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import biz.sytevex.cntracking.adapters.DataItemProdAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.dataItemProd;

import java.util.List;

public class doItManageTask extends AppCompatActivity {

    DataItemProdAdapter adapter;
    private RecyclerView recyclerView;
    private String tid,title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it_manage_task);
        recyclerView = findViewById(R.id.recycler_view_task_edit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // getStringExtra returns null for a missing extra. tid must be read before loadItemsList,
        // which queries by it.
        tid = getIntent().getStringExtra("tid");
        title = getIntent().getStringExtra("title");
        Log.i("Sam","oncreate: tid = " + tid);

        TextView lbl_title = findViewById(R.id.lbl_task_title_edit);
        lbl_title.setText(title);

        loadItemsList();
    }

    private void loadItemsList() {
        DataSource db = new DataSource(this);
        // Opening the connection
        db.open();
        // The adapter is created and attached while the connection is still open; the database is
        // closed only afterwards.
        List<dataItemProd> xlist = db.getProductListTaskDoIt(tid);
        //create an adapter
        adapter=new DataItemProdAdapter(this,xlist,tid,title);
        recyclerView.setAdapter(adapter);
        //Close the database connection
        db.close();
    }

    public void openDoItOutbox(View view) {
        Intent intent = new Intent(this, do_it_outbox.class);
        // The outbox receives the task under the keys task_id and task_title, not the tid and
        // title keys this screen was started with.
        intent.putExtra("task_id",tid);
        intent.putExtra("task_title",title);
        startActivityForResult(intent,7822);
    }

    public void backManageTaskActivity(View view) {
        finish();
    }
}
