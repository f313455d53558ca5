/*
 * RecyclerView adapter that shows each Do It task's title, subtitle and remarks in a
 * do_it_task_item row. Tapping a row opens doItManageTask for that task. The adapter reads the
 * list it was given by position and does not copy it.
 */
package biz.sytevex.cntracking.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.doItManageTask;
import biz.sytevex.cntracking.models.DataItemDoItTasks;

import java.util.List;

/**
 * Lists the Do It tasks. Tapping a row opens doItManageTask with the task's "tid" and "title".
 */
public class DataItemDoItTasksAdapter extends RecyclerView.Adapter<DataItemDoItTasksAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount is its size and each position indexes it.
     */
    private List<DataItemDoItTasks> mItems;
    private Context context;

    public DataItemDoItTasksAdapter(Context context, List<DataItemDoItTasks> mItems) {
        this.mItems = mItems;
        this.context = context;
    }

    /**
     * Keeps the row's three text views and the row root, so binding avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView taskTitle;
        public TextView taskSubtitle;
        public TextView taskRemarks;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            taskTitle = (TextView) v.findViewById(R.id.doItTaskTitle);
            taskSubtitle = (TextView) v.findViewById(R.id.doItTaskSubtitle);
            taskRemarks = (TextView) v.findViewById(R.id.doItTaskRemarks);
            mView = v;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while leaving RecyclerView to attach
        // the row itself.
        View taskView = LayoutInflater.from(context).inflate(R.layout.do_it_task_item, parent, false);
        return new ViewHolder(taskView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Declared final so the click listener captures this row's task.
        final DataItemDoItTasks item = mItems.get(position);

        viewHolder.taskTitle.setText(item.getTitle());
        viewHolder.taskSubtitle.setText(item.getSubtitle());
        viewHolder.taskRemarks.setText(item.getRemarks());

        // Each bind sets a new listener, which replaces the one left by the row's previous task
        // when the holder is recycled.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, doItManageTask.class);
                // The id is sent as a string under "tid", along with the title.
                intent.putExtra("tid", String.valueOf(item.getId()));
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
