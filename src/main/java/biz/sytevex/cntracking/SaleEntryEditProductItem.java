/*
 * Edits one line of a sale entry order. The item's fields arrive as Intent extras; the name and
 * fixed rate are shown, and only the quantity is editable. The update handler checks the quantity,
 * computes net as quantity times rate, and writes it through DataSource. The delete handler asks
 * for confirmation first. Both close the screen only when DataSource returns "1".
 */
package biz.sytevex.cntracking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;

public class SaleEntryEditProductItem extends AppCompatActivity {
    private TextView i_itemName;
    private TextView i_price,i_qty;
    /**
     * tempId and cic, together with MainActivity.AppUser, identify the line in both the update and
     * the delete calls.
     */
    private String itemName;private String tempId;
    private String cic;
    private String rate;
    private String unit;
    private String net;
    private String qty;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_entry_edit_product_item);

        itemName = getIntent().getStringExtra("name");
        tempId = getIntent().getStringExtra("tempId");
        cic = getIntent().getStringExtra("cic");
        rate = getIntent().getStringExtra("rate");
        unit = getIntent().getStringExtra("packing");
        net = getIntent().getStringExtra("net");
        qty = getIntent().getStringExtra("qty");

        i_itemName = (TextView)findViewById(R.id.i_itemName);
        i_price = (TextView)findViewById(R.id.i_price);
        i_qty = (TextView)findViewById(R.id.i_qty);

        // Brings up a numeric keyboard; the text is still parsed and checked in
        // updateSaleEntryOrderProductItem.
        i_qty.setInputType(InputType.TYPE_CLASS_NUMBER);

        i_itemName.setText(itemName);
        i_price.setText(rate);
        // Disabled so that only the quantity can change; the rate used in the calculation is the
        // "rate" extra, not this field.
        i_price.setEnabled(false);
        i_qty.setText(qty);


    }

    public void updateSaleEntryOrderProductItem(View view) {

        String vQty = i_qty.getText().toString().trim();
        int xQty;
        // An empty quantity shows a toast, moves focus back to the field and returns before any
        // database work.
        if(vQty.length()<=0){
            Toast.makeText(this.getApplicationContext(),"Enter Qty",Toast.LENGTH_SHORT).show();
            i_qty.requestFocus();
            return;
        }
        else{
            try {
                // Zero is accepted and gives a net of 0, and negatives are rejected. Text that is
                // not an integer, or is too large for an int, throws NumberFormatException and is
                // handled the same way.
                xQty = Integer.valueOf(vQty);
                if(xQty<0){
                    Toast.makeText(getApplicationContext(),"Invalid Qty",Toast.LENGTH_SHORT).show();
                    i_qty.requestFocus();
                    return;
                }
            }catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Invalid Qty",Toast.LENGTH_SHORT).show();
                i_qty.requestFocus();
                return;
            }
        }




        double vPrice = 0;

        // If the rate cannot be parsed, vPrice stays 0, so the line is saved with a net of 0.
        try {
            vPrice = Double.valueOf(rate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For example, quantity 3 and rate "12.5" give 37.5, which is passed as the string "37.5".
        double inet = xQty * vPrice;


        DataSource db = new DataSource(getApplicationContext());
        db.open();

        String rv = db.updateSaleEntryOrderProductItem(tempId, MainActivity.AppUser, cic, String.valueOf(xQty), String.valueOf(inet));

        // Any value other than "1" leaves the screen open without a message.
        if (rv.equals("1")) {
            finish();
        }

        db.close();
    }

    public void deleteSaleEntryOrderProductItem(View view){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Delete");
        alert.setMessage("Are you sure you want to delete this item?");

        // Confirming deletes the line and closes the screen only when DataSource returns "1"; the
        // dialog is dismissed in either case.
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                DataSource db = new DataSource(getApplicationContext());
                db.open();

                String rv = db.deleteSaleEntryProductItem(tempId, MainActivity.AppUser, cic);
                if (rv.equals("1")) {
                    finish();
                }
                db.close();

                dialog.dismiss();
            }
        });


        // Declining only dismisses the dialog and leaves the line unchanged.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();


    }
}
