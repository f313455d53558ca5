/*
 * Lists products in a RecyclerView built from the do_it_product_entry_2 layout, showing brand,
 * product, variant and size in each row. Each bind opens a DataSource and calls
 * getProdDetailWithCic with the item's vcode and id. The string extras of the returned Intent fill
 * the text views. When the row is tapped, the same extras are copied into a new Intent that starts
 * do_it_product_sale_entry for result with request code 5623. The tid and title given to the
 * constructor are forwarded unchanged with every tap.
 */
package biz.sytevex.cntracking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.do_it_product_sale_entry;
import biz.sytevex.cntracking.models.dataItemProd;

import java.util.List;

public class DataItemProdAdapter extends RecyclerView.Adapter<DataItemProdAdapter.ViewHolder> {

    private List<dataItemProd> mItems;
    private Context context;
    /**
     * Sent as the "tid" extra through String.valueOf, so a null tid arrives as the text "null".
     */
    private String tid;
    private String tTitle;



    /**
     * context must be an Activity, because the click handler casts it to start the sale entry
     * screen for a result.
     */
    public DataItemProdAdapter(Context context, List<dataItemProd> mItems,String ltid,String taskTitle) {
        this.mItems = mItems;
        this.context = context;
        this.tid = ltid;
        this.tTitle = taskTitle;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView taskBrand;
        public TextView taskProduct;
        public TextView taskVariant;
        public TextView taskSize;
        public View mView;
        public ViewHolder(View v) {
            super(v);
            taskBrand = (TextView) v.findViewById(R.id.doItTaskProductBrandEdit);
            taskProduct = (TextView) v.findViewById(R.id.doItTaskProductProductEdit);
            taskVariant = (TextView) v.findViewById(R.id.doItTaskProductVariantEdit);
            taskSize = (TextView) v.findViewById(R.id.doItTaskProductSizeEdit);
            mView = v;

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.do_it_product_entry_2, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final dataItemProd item = mItems.get(position);
        // Logs every bind under the DevTag tag, so fast scrolling produces one log line per bound
        // row.
        Log.i("DevTag", "onBindViewHolder: " + item.toString());
        DataSource db = new DataSource(context);
        db.open();
        // The Intent is final so the click listener can later read the same extras that were
        // shown, without another query.
        final Intent intent = db.getProdDetailWithCic(item.getVcode(), item.getId());
        // Closed right after the single query, because everything the row needs is already in the
        // returned Intent.
        db.close();

        Log.i("DevTag", "onBindViewHolder: "+ intent.getStringExtra("brand"));

        viewHolder.taskBrand.setText(intent.getStringExtra("brand"));
        viewHolder.taskProduct.setText(intent.getStringExtra("product"));
        viewHolder.taskVariant.setText(intent.getStringExtra("variant"));
        viewHolder.taskSize.setText(intent.getStringExtra("size"));

        // Replaces any listener left from the holder's previous item, so a tap always opens the
        // product bound here.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Take user to Sale Entry Page

                //Creating an intent to go to Activity where Sale Entry details regarding product taken care of.
                Intent in = new Intent(context, do_it_product_sale_entry.class);
                // The "cic" extra is taken from the looked-up "id" extra, not from the list item.
                in.putExtra("cic", intent.getStringExtra("id"));
                in.putExtra("tid", String.valueOf(tid));
                in.putExtra("tasktitle", tTitle);
                in.putExtra("category",intent.getStringExtra("category"));
                in.putExtra("brand",intent.getStringExtra("brand"));
                in.putExtra("product",intent.getStringExtra("product"));
                in.putExtra("variant",intent.getStringExtra("variant"));
                in.putExtra("size",intent.getStringExtra("size"));
                in.putExtra("vprice",intent.getStringExtra("vprice"));

                ((Activity)context).startActivityForResult(in, 5623);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, which also bounds the positions used in
        // onBindViewHolder.
        return mItems.size();
    }
}
