/*
 * Binds a list of DataItemIrdoc orders into RecyclerView cards built from the sale_entry_list_item
 * layout. onCreateViewHolder inflates a card, and ViewHolder looks up its seven text views once.
 * onBindViewHolder fills the date and the two numbers from the item itself. It then opens a
 * DataSource to fetch the customer name, address, item list and total, each keyed by getEdnotemp
 * turned into a string. Tapping a card stores that same value in the static
 * ListSaleEntries.selOrder and passes it to selectCurrentSaleEntryOrder along with the adapter's
 * context.
 */
package biz.sytevex.cntracking.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.sytevex.cntracking.ListSaleEntries;
import biz.sytevex.cntracking.R;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemIrdoc;

import java.util.List;

public class DataItemIrdocAdapter extends RecyclerView.Adapter<DataItemIrdocAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held by reference, so positions given to onBindViewHolder index
     * straight into it.
     */
    private List<DataItemIrdoc> mItems;
    public static final String ITEM_KEY = "item_key_aa";


    public DataItemIrdocAdapter(Context mContext, List<DataItemIrdoc> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;

    }

    /**
     * Keeps the looked-up views so a recycled card is rebound without calling findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvOrderNum;
        public TextView tvDate;
        public TextView tvTempNum;
        public TextView tvNet;
        public TextView tvOrderItems;
        public View mView;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.orderListCustomerName);
            tvAddress = (TextView) v.findViewById(R.id.orderListCustomerRoute);
            tvDate = (TextView) v.findViewById(R.id.orderListDate);
            tvNet = (TextView) v.findViewById(R.id.orderListNetAmt);
            tvOrderNum = (TextView) v.findViewById(R.id.orderListOrderNumber);
            tvTempNum = (TextView) v.findViewById(R.id.orderListTempNum);
            tvOrderItems = (TextView) v.findViewById(R.id.orderListOrderItems);
            mView = v;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing parent with attachToRoot false gives the card the list's layout params, while
        // RecyclerView attaches the view itself.
        View customerView = inflater.inflate(R.layout.sale_entry_list_item, parent, false);
        return new ViewHolder(customerView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Everything inside the try is treated as one unit. If any step throws, the stack trace is
        // printed and the looked-up views are cleared, so a recycled holder shows no other order's
        // text.
        final DataItemIrdoc item = mItems.get(position);
        try {
            // Only the exact string "1" marks a row as posted, which shows the name in blue. A
            // null posted value counts as not posted.
            if ("1".equals(item.getPosted())){
                holder.tvName.setTextColor(Color.parseColor("#3F51B5"));
            } else {
                holder.tvName.setTextColor(Color.parseColor("#000000"));
            }
            holder.tvDate.setText(item.getEdate());
            // String.valueOf turns the number into text, so a value of 42 shows as "Order #: 42".
            holder.tvOrderNum.setText("Order #: " + String.valueOf(item.getEdno()));
            holder.tvTempNum.setText("Mem #: " + String.valueOf(item.getEdnotemp()));

            // A new DataSource is opened on every bind, so each row scrolled into view runs both
            // lookups again.
            DataSource db = new DataSource(mContext);
            db.open();

            // The result is an Intent used only as a holder of string extras. If "items" is
            // absent, the text reads "Items: null".
            Intent cusIntent = db.getSaleEntryOrderCustCodeNameAndItems(String.valueOf(item.getEdnotemp()));

            holder.tvName.setText(cusIntent.getStringExtra("adesc"));
            holder.tvAddress.setText(cusIntent.getStringExtra("address"));
            holder.tvOrderItems.setText("Items: " + cusIntent.getStringExtra("items"));
            // The total comes back as a ready string and is shown without any formatting.
            String totalAmt = db.getSaleEntryOrderAmountTotal(String.valueOf(item.getEdnotemp()));
            holder.tvNet.setText(totalAmt);

            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
            holder.tvName.setText("");
            holder.tvAddress.setText("");
            holder.tvOrderItems.setText("");
            holder.tvNet.setText("");
        }
        // The listener is set outside the try, so a card stays tappable even when its lookup
        // failed.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selOrder is static, so the last tapped card's number is visible to every
                // ListSaleEntries user.
                ListSaleEntries.selOrder = String.valueOf(item.getEdnotemp());
                ListSaleEntries saleEntry = new ListSaleEntries();
                saleEntry.selectCurrentSaleEntryOrder(item.getEdnotemp(),mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
