/*
 * Binds DataItemExploreItListAll entries to rows with a checkbox, a status label, id, title,
 * remarks and an edit button. onBindViewHolder reads the tick for each row from the id set, and
 * the checkbox listener it installs writes to that set. isChecked lets the owning screen ask about
 * any item, whether or not its row is visible. The edit button starts ExploreIt for result using
 * the request code from ExploreIt_list_all, so the constructor's context must be an Activity.
 */
package biz.sytevex.cntracking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import biz.sytevex.cntracking.ExploreIt;
import biz.sytevex.cntracking.ExploreIt_list_all;
import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.models.DataItemExploreItListAll;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists all explore-it entries with status, id, title and remarks. The edit button reopens
 * ExploreIt in edit mode for that entry. The ticks are kept by entry id, not in the row views,
 * so entries scrolled off screen stay ticked.
 */
public class DataItemExploreItListAllAdapter extends RecyclerView.Adapter<DataItemExploreItListAllAdapter.ViewHolder> {
    /**
     * Package-private, so other classes in this package can reach the list directly.
     */
    List<DataItemExploreItListAll> mItems;
    private Context context;
    /**
     * Ids of ticked entries. Two entries that share an id also share one tick. An id leaves the
     * set only when its box is unticked.
     */
    private Set<Integer> mChecked = new HashSet<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vId;
        public CheckBox vCheckBox;
        public TextView vTitle;
        public TextView vRemarks;
        public TextView vDateTime;
        public ImageButton imageButton;
        public View mView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vId = itemView.findViewById(R.id.lbl_id_explore_it_list_all);
            vCheckBox = (CheckBox)itemView.findViewById(R.id.explore_it_list_all_checkbox);
            vTitle = itemView.findViewById(R.id.explore_it_list_all_item_title);
            vRemarks = itemView.findViewById(R.id.explore_it_list_all_item_remarks);
            vDateTime = itemView.findViewById(R.id.explore_it_list_all_item_datetime);
            imageButton = itemView.findViewById(R.id.explore_it_list_all_edit);
            mView = itemView;
        }
    }

    public DataItemExploreItListAllAdapter(Context xContext, List<DataItemExploreItListAll> xItems) {
        mItems = xItems;
        context = xContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.explore_it_list_all_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final DataItemExploreItListAll item = mItems.get(i);
        // Removed first because setChecked on a recycled row would otherwise fire the previous
        // entry's listener and add or remove that other entry's id.
        viewHolder.vCheckBox.setOnCheckedChangeListener(null);
        // The tick comes only from the set, so a box whose id is absent shows unticked.
        viewHolder.vCheckBox.setChecked(mChecked.contains(item.getId()));
        // The listener captures this row's final item, so toggling the box always changes this
        // entry's id in the set.
        viewHolder.vCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mChecked.add(item.getId());
                } else {
                    mChecked.remove(item.getId());
                }
            }
        });
        // A null vstat, title or remarks binds as an empty value, so the edit listener is always
        // set to this row's entry.
        try {
            // Only the exact lowercase "send" shows SENT. Every other value, including an empty
            // string or null, shows DRAFT.
            if ("send".equals(item.getVstat())) {
                viewHolder.vDateTime.setText("SENT");
            } else {
                viewHolder.vDateTime.setText("DRAFT");
            }

            viewHolder.vId.setText(String.valueOf(item.getId()));
            // trim drops leading and trailing whitespace, so "  Site A " shows as "Site A".
            viewHolder.vTitle.setText(item.getVtitle() == null ? "" : item.getVtitle().trim());
            viewHolder.vRemarks.setText(item.getVremarks() == null ? "" : item.getVremarks().trim());

            viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ExploreIt.class);
                    intent.putExtra("act", "edit");
                    intent.putExtra("idx", String.valueOf(item.getId()));
                    // vstat is trimmed here, but the status label above compares it untrimmed. So
                    // " send" shows DRAFT and is still passed on as "send".
                    intent.putExtra("vstat", item.getVstat() == null ? "" : item.getVstat().trim());
                    // This cast runs when the button is clicked, after the surrounding try has
                    // finished, so a ClassCastException here is not caught by it.
                    Activity main = (Activity) context;
                    main.startActivityForResult(intent, ExploreIt_list_all.Explore_It_List_All_Edit_Item_Key);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Answers from the id set, so it stays correct for entries whose rows are off screen or
     * recycled.
     */
    public boolean isChecked(DataItemExploreItListAll item) {
        return mChecked.contains(item.getId());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
