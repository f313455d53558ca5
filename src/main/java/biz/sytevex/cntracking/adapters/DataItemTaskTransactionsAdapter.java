/*
 * Displays outbox task transactions in rows built from outbox_list_item. Each row has a check box,
 * the item id, two product lines, a size and a quantity. On each bind the check box is restored
 * from the adapter's id set, and a new listener adds or removes that id, so the set, not the
 * views, holds the selection; callers read it back through isChecked. Product text comes from a
 * DataSource lookup by the item's cic. A float quantity that is whole is printed without a decimal
 * part.
 */
package biz.sytevex.cntracking.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemTaskTransactions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows outbox rows of task transactions. The product names are looked up by each item's cic.
 * The ticked items are kept here by id, so rows scrolled away or recycled keep their own state.
 */
public class DataItemTaskTransactionsAdapter extends RecyclerView.Adapter<DataItemTaskTransactionsAdapter.ViewHolder> {

    private Context mContext;
    private List<DataItemTaskTransactions> mItems;
    /**
     * Starts empty, so no row is ticked at first. Ids are boxed Longs, so contains compares by
     * value. An id stays in the set even if its item later leaves the list.
     */
    private Set<Long> mChecked = new HashSet<>();

    /**
     * The list is held by reference, and getItemCount and binding read it directly.
     */
    public DataItemTaskTransactionsAdapter(Context context, List<DataItemTaskTransactions> mItems){
        this.mContext = context;
        this.mItems = mItems;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox outboxCheckbox;
        public TextView outboxItemId;
        public TextView outboxProduct1;
        public TextView outboxProduct2;
        public TextView outboxProductSize;
        public TextView outboxQty;
        public View mView;


        public ViewHolder(View v) {
            super(v);
            outboxItemId = (TextView) v.findViewById(R.id.outbox_item_id);
            outboxCheckbox = (CheckBox) v.findViewById(R.id.outbox_item_checkbox);
            outboxProduct1 = (TextView) v.findViewById(R.id.outbox_item_product_1);
            outboxProduct2 = (TextView) v.findViewById(R.id.outbox_item_product_2);
            outboxProductSize = (TextView) v.findViewById(R.id.outbox_item_product_size);
            outboxQty = (TextView) v.findViewById(R.id.outbox_item_qty);
            mView = v;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate the custom layout
        View customerView = inflater.inflate(R.layout.outbox_list_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(customerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final DataItemTaskTransactions item = mItems.get(position);

        // A recycled holder may still show another item's tick, so the box is set from the set
        // before anything else.
        viewHolder.outboxCheckbox.setChecked(mChecked.contains(item.getId()));
        // The new listener captures this item, so a tap updates the id of the row now shown rather
        // than an earlier one.
        viewHolder.outboxCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener runs after the check box has toggled, so isChecked already
                // reports the new state.
                if (((CheckBox) v).isChecked()) mChecked.add(item.getId());
                else mChecked.remove(item.getId());
            }
        });

        // Any exception from the lookup or the formatting is dropped without logging. The row then
        // shows the item's id and blank product and quantity texts.
        try {
            DataSource db = new DataSource(mContext);

            db.open();
            // The product details are looked up by the transaction's cic and returned as string
            // extras of an Intent.
            Intent intent = db.getProdDetailWithId(item.getCic());
            String brand = intent.getStringExtra("brand");
            String product = intent.getStringExtra("product");
            String variant = intent.getStringExtra("variant");
            String size = intent.getStringExtra("size");
            db.close();

                    viewHolder.outboxItemId.setText(String.valueOf(item.getId()));

                    //show the product here
                    viewHolder.outboxProduct1.setText(String.valueOf(product));
                    // Variant and size are set as they come, while the product line above goes
                    // through String.valueOf and would read "null" if that extra were missing.
                    viewHolder.outboxProduct2.setText(variant);
                    viewHolder.outboxProductSize.setText(size);

                    //format the quantity
                    float quantity = item.getQty();

                    String qtyInString;
                    // A whole value survives the cast to long. For example, 3.0f prints "3"
                    // through %d, while 2.5f fails the check and prints "2.5" through %s.
                    if (quantity == (long) quantity)
                        qtyInString = String.format("%d",(long) quantity);
                    else
                        qtyInString = String.format("%s",quantity);

                    viewHolder.outboxQty.setText(qtyInString);
        }
        catch (Exception e){
            // Even after a failure the id is shown, so the row can still be matched to its
            // transaction.
            viewHolder.outboxItemId.setText(String.valueOf(item.getId()));
            viewHolder.outboxProduct1.setText("");
            viewHolder.outboxProduct2.setText("");
            viewHolder.outboxProductSize.setText("");
            viewHolder.outboxQty.setText("");
        }


        // Row taps do nothing; only the check box changes the selection.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Answers from the id set, so it works for items whose rows are off screen or recycled.
     */
    public boolean isChecked(DataItemTaskTransactions item) {
        return mChecked.contains(item.getId());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
