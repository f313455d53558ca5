/*
 * Lists the tasks returned by getTaskListComplete in a vertical RecyclerView. onCreate sets the
 * layout manager, then loadAllTaskEntries reads the tasks through a DataSource that is opened and
 * closed around the query and hands them to a DataItemDoItTasksAdapter. The list is loaded once
 * each time the screen is created, and backDoItMain closes the screen.
 */
package biz.sytevex.cntracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.sytevex.cntracking.adapters.DataItemDoItTasksAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemDoItTasks;

import java.util.List;

public class doIt extends AppCompatActivity {

    DataItemDoItTasksAdapter mItemAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_it);
        recyclerView = findViewById(R.id.listview_do_it_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadAllTaskEntries();
    }

    private void loadAllTaskEntries(){
        DataSource db = new DataSource(this);

        // Opening the connection
        db.open();

        //Get items from the database
        List<DataItemDoItTasks> listx = db.getTaskListComplete();

        //Close the database connection
        db.close();

        // A new adapter is built on every load, so the list shows the rows as they were when this
        // query ran.
        mItemAdapter=new DataItemDoItTasksAdapter(this,listx);
        recyclerView.setAdapter(mItemAdapter);
    }

    public void backDoItMain(View view) {
        this.finish();
    }
}
