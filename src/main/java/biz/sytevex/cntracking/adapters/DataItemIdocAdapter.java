/*
 * Lists the product lines of a sale entry, showing packing, product name, rate, quantity and net
 * amount. The name is not stored on the line: each bind and each click opens DataSource and looks
 * the name up by the line's cic. A tap opens SaleEntryEditProductItem for result with the line's
 * values as string extras, but only while AddSaleEntry.orderStatus is "0". The static
 * AddSaleEntry.tempId and request code link the edit back to that screen.
 */
package biz.sytevex.cntracking.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.sytevex.cntracking.AddSaleEntry;
import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.SaleEntryEditProductItem;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemIdoc;

import java.util.List;

public class DataItemIdocAdapter extends RecyclerView.Adapter<DataItemIdocAdapter.ViewHolder> {

    private Context mContext;
    private List<DataItemIdoc> mItems;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvPacking;
        public TextView tvQty;
        public TextView tvRate;
        public TextView tvNet;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.orderProductName);
            tvPacking = view.findViewById(R.id.orderProductPacking);
            tvQty = view.findViewById(R.id.orderProductQty);
            tvRate = view.findViewById(R.id.orderProductRate);
            tvNet = view.findViewById(R.id.orderProductNet);
            mView = view;
        }
    }

    public DataItemIdocAdapter(Context context, List<DataItemIdoc> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.sale_entry_product_list, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataItemIdoc item = mItems.get(position);
        try {
            // If any later step throws, the fields set before it keep their new text, the rest
            // keep whatever the recycled row showed, and the catch only logs.
            holder.tvPacking.setText(item.getPackk());

            // A DataSource is opened for every bind. The lookup must run between open and close.
            DataSource db = new DataSource(mContext);
            db.open();
            String itemName = db.getProductNameWithCic(item.getCic());
            // String.valueOf turns a null name into the text "null".
            holder.tvName.setText(String.valueOf(itemName));
            db.close();

            holder.tvRate.setText(String.valueOf(item.getSp()));
            holder.tvQty.setText(String.valueOf(item.getQty()));
            // The net value goes through Double.valueOf and is shown with two decimals, so 1234.5
            // becomes "Rs. 1234.50". format uses the default locale, which may print a comma as
            // the decimal mark.
            holder.tvNet.setText("Rs. " + String.format("%.2f", Double.valueOf(item.getInet())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Items can only be edited while the order is still open
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other status, such as "1", makes the tap do nothing.
                if (AddSaleEntry.orderStatus.equals("0")) {
                    Intent intent = new Intent(mContext, SaleEntryEditProductItem.class);

                    DataSource db = new DataSource(mContext);
                    db.open();
                    // The name is looked up again when the row is tapped, not taken from the row's
                    // text.
                    String itemName = db.getProductNameWithCic(item.getCic());
                    intent.putExtra("name", itemName);
                    db.close();

                    intent.putExtra("packing", String.valueOf(item.getPackk()));
                    // rate is sent with two decimals and no prefix, while net keeps the "Rs. "
                    // prefix. The receiving screen has to parse the two differently.
                    intent.putExtra("rate", String.format("%.2f", Double.valueOf(item.getSp())));
                    intent.putExtra("qty", String.valueOf(item.getQty()));
                    intent.putExtra("net", "Rs. " + String.format("%.2f", Double.valueOf(item.getInet())));
                    // tempId is AddSaleEntry's static value, read when the row is tapped.
                    intent.putExtra("tempId", AddSaleEntry.tempId);
                    intent.putExtra("cic", item.getCic());
                    ((Activity) mContext).startActivityForResult(intent, AddSaleEntry.itemEditResponceKey);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
