/*
 * Android screen for picking one product through four chained spinners (category, brand, variant,
 * sub-variant) and adding it with a quantity to a sale entry. Each spinner's selection loads the
 * next level from DataSource, using a key built by joining the codes chosen above it. The last
 * level fills read-only size, unit and price fields. The quantity field's Done action, or a direct
 * call to appendSaleEntryItemToDb, checks every level, computes quantity times price and inserts
 * the item under the tempId passed in the launching Intent. The activity closes once the insert
 * reports success.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemSaleEntrySpinnerAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import java.util.ArrayList;

public class SaleEntryOrderItemAdd extends AppCompatActivity {
    /**
     * Read once from the launching Intent's "tempId" extra, and null if that extra is absent. It
     * is passed unchanged to the serial-number lookup, the duplicate check and the insert.
     */
    private String tempId;
    private Spinner categorySpinner, brandSpinner, variantSpinner, subVariantSpinner;
    /**
     * Shared by all four listeners and replaced at each level, so they hold only the list and
     * adapter most recently built, not the category list.
     */
    private ArrayList<DataItemSaleEntrySpinner> mList;
    private DataItemSaleEntrySpinnerAdapter mAdapter;
    /**
     * Keys under which the last category and brand choices are stored in settings, always with the
     * section name "SALE".
     */
    private final static String categoryKey = "catChk";
    private final static String brandKey = "brandChk";

    /**
     * Size, unit and price are display-only and are filled from the database. Qty is the only
     * field the user types into.
     */
    private TextView i_size, i_unit, i_price, i_qty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_entry_order_item_add);
        categorySpinner = (Spinner) findViewById(R.id.spinner_category);
        brandSpinner = (Spinner) findViewById(R.id.spinner_brand);
        variantSpinner = (Spinner) findViewById(R.id.spinner_variant);
        subVariantSpinner = (Spinner) findViewById(R.id.spinner_subVariant);
        i_size = (TextView) findViewById(R.id.i_size);
        i_unit = (TextView) findViewById(R.id.i_unit);
        i_price = (TextView) findViewById(R.id.i_price);
        i_qty = (TextView) findViewById(R.id.i_qty);

        // These three fields stay disabled so their values come only from the sub-variant lookup,
        // which keeps the price used in the total matching the stored item.
        i_size.setEnabled(false);
        i_unit.setEnabled(false);
        i_price.setEnabled(false);

        i_qty.setOnEditorActionListener(i_append_Listener);
        // A numeric keyboard limits input to digits, but appendSaleEntryItemToDb still parses the
        // text defensively.
        i_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
        Intent intent = getIntent();
        tempId = intent.getStringExtra("tempId");
        String chkCatCode;
        DataSource db = new DataSource(getApplicationContext());
        db.open();
        // The stored category setting is read first and passed to the category query, so the list
        // built here depends on the last choice made in an earlier session.
        chkCatCode = db.getSettingOfCategorySelection("SALE", categoryKey);
        mList = db.getAllCategoriesForSpinnerCustomAdapter(chkCatCode);
        mAdapter = new DataItemSaleEntrySpinnerAdapter(SaleEntryOrderItemAdd.this, mList);
        categorySpinner.setAdapter(mAdapter);
        // Each lookup opens its own DataSource and closes it right away, and every listener below
        // follows the same pattern.
        db.close();

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                String fullName = item.getvCode();
                String chkBrandCode;
                // The "Select" placeholder is compared here without trimming, while the other
                // levels trim the code before comparing.
                if (fullName.equals("Select")) {
                    // Resetting every lower spinner to null ensures no list from an earlier
                    // category can stay selectable.
                    brandSpinner.setAdapter(null);
                    variantSpinner.setAdapter(null);
                    subVariantSpinner.setAdapter(null);
                } else {
                    String catCode = fullName.trim();
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // The brand query receives the current category code and the stored brand
                    // setting. The new category is saved so that the next onCreate reads it at the
                    // step that loads categories.
                    chkBrandCode = db.getSettingOfBrandSelection("SALE", brandKey);
                    mList = db.getAllBrandOfThisCategory(catCode, chkBrandCode, "");
                    db.updateSettingsOfCategorySelection(catCode, "SALE", categoryKey);

                    mAdapter = new DataItemSaleEntrySpinnerAdapter(SaleEntryOrderItemAdd.this, mList);
                    brandSpinner.setAdapter(mAdapter);
                    variantSpinner.setAdapter(null);
                    subVariantSpinner.setAdapter(null);
                    db.close();
                }
                // Detail fields are cleared on every change at this level, because nulling the
                // sub-variant adapter leaves no selection there to clear them.
                i_size.setText("");
                i_unit.setText("");
                i_price.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                String FullName = item.getvCode().trim();
                if (FullName.equals("Select")) {
                    variantSpinner.setAdapter(null);
                    subVariantSpinner.setAdapter(null);
                } else {
                    // The listener is given only the brand item, so the category code is read back
                    // from its spinner to build the lookup key.
                    DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getSelectedItem();
                    String catCode = catItem.getvCode().trim();
                    String brandCode = FullName.trim();
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // Codes are joined with no separator, so category "C1" and brand "B2" give the
                    // key "C1B2".
                    mList = db.getAllVariantOfThisBrand(catCode+brandCode, "");
                    // The brand setting stores the joined category+brand code, not the brand code
                    // alone.
                    db.updateSettingsOfBrandSelection(catCode+brandCode, "SALE", brandKey);

                    mAdapter = new DataItemSaleEntrySpinnerAdapter(SaleEntryOrderItemAdd.this, mList);
                    variantSpinner.setAdapter(mAdapter);
                    subVariantSpinner.setAdapter(null);
                    db.close();
                }
                i_size.setText("");
                i_unit.setText("");
                i_price.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                String FullName = item.getvCode().trim();
                if (FullName.equals("Select")) {
                    subVariantSpinner.setAdapter(null);
                } else {
                    DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getSelectedItem();
                    DataItemSaleEntrySpinner brandItem = (DataItemSaleEntrySpinner) brandSpinner.getSelectedItem();
                    String catCode = catItem.getvCode().trim();
                    String brandCode = brandItem.getvCode().trim();
                    String variantCode = FullName.trim();
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // The key here joins three levels, for example "C1"+"B2"+"V3" gives "C1B2V3".
                    mList = db.getAllSubVariantOfThisVariant(catCode+brandCode+variantCode, "");
                    mAdapter = new DataItemSaleEntrySpinnerAdapter(SaleEntryOrderItemAdd.this, mList);
                    subVariantSpinner.setAdapter(mAdapter);
                    db.close();
                }
                i_size.setText("");
                i_unit.setText("");
                i_price.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This is the last level: instead of loading another list, it looks up the item's details
        // with the full four-part code.
        subVariantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataItemSaleEntrySpinner item = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);
                String FullName = item.getvCode().trim();
                if (FullName.equals("Select")) {
                    i_size.setText("");
                    i_unit.setText("");
                    i_price.setText("");
                } else {
                    DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getSelectedItem();
                    DataItemSaleEntrySpinner brandItem = (DataItemSaleEntrySpinner) brandSpinner.getSelectedItem();
                    DataItemSaleEntrySpinner variantItem = (DataItemSaleEntrySpinner) variantSpinner.getSelectedItem();
                    String catCode = catItem.getvCode().trim();
                    String brandCode = brandItem.getvCode().trim();
                    String variantCode = variantItem.getvCode().trim();
                    String SubVariantCode = FullName.trim();
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    Log.i("Jordan", "onItemSelected: " + catCode + brandCode + variantCode + SubVariantCode);

                    // The lookup returns an Intent used only as a holder of string extras named
                    // "unit", "size" and "statp", and each value is trimmed before it is shown.
                    Intent iData = db.getDetailOfSaleEntryOrderItem(catCode + brandCode + variantCode + SubVariantCode, "");
                    db.close();
                    i_unit.setText(iData.getStringExtra("unit").trim());
                    i_size.setText(iData.getStringExtra("size").trim());
                    i_price.setText(iData.getStringExtra("statp").trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The handler returns true for every editor action, so the event is reported as consumed even
     * when it is not IME_ACTION_DONE.
     */
    private TextView.OnEditorActionListener i_append_Listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_DONE) {
                // Null is passed because the method never reads its view argument.
                appendSaleEntryItemToDb(null);
            }
            return true;
        }
    };

    /**
     * The method checks each level from top to bottom and stops at the first problem. A null item
     * means the spinner has no adapter, so the toast names the level above. A "Select" item names
     * the level itself. A null category returns without any message.
     */
    public void appendSaleEntryItemToDb(View view) {
        String cic;
        DataItemSaleEntrySpinner catItem = (DataItemSaleEntrySpinner) categorySpinner.getSelectedItem();
        if (catItem == null) {
            return;
        } else {
            String catCode = catItem.getvCode().trim();
            if (catCode.equals("Select")) {
                Toast.makeText(getApplicationContext(), "Select Category", Toast.LENGTH_SHORT).show();
                return;
            } else {
                DataItemSaleEntrySpinner brandItem = (DataItemSaleEntrySpinner) brandSpinner.getSelectedItem();
                if (brandItem == null) {
                    Toast.makeText(getApplicationContext(), "Select Category", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String brandCode = brandItem.getvCode().trim();
                    if (brandCode.equals("Select")) {
                        Toast.makeText(getApplicationContext(), "Select Brand", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        DataItemSaleEntrySpinner variantItem = (DataItemSaleEntrySpinner) variantSpinner.getSelectedItem();
                        if (variantItem == null) {
                            Toast.makeText(getApplicationContext(), "Select Brand", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String variantCode = variantItem.getvCode().trim();
                            if (variantCode.equals("Select")) {
                                Toast.makeText(getApplicationContext(), "Select Variant", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                DataItemSaleEntrySpinner subVariantItem = (DataItemSaleEntrySpinner) subVariantSpinner.getSelectedItem();
                                if (subVariantItem == null) {
                                    Toast.makeText(getApplicationContext(), "Select Variant", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    String subVariantCode = subVariantItem.getvCode().trim();
                                    if (subVariantCode.equals("Select")) {
                                        Toast.makeText(getApplicationContext(), "Select Sub Variant", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        // The codes are trimmed again before joining, giving the
                                        // same cic the spinner listeners use for their lookups,
                                        // for example "C1B2V3S4".
                                        catCode = catCode.trim();
                                        brandCode = brandCode.trim();
                                        variantCode = variantCode.trim();
                                        subVariantCode = subVariantCode.trim();
                                        cic = catCode + brandCode + variantCode + subVariantCode;
                                        // The database is opened before the quantity checks, so
                                        // each early return below must close it itself.
                                        DataSource db = new DataSource(getApplicationContext());
                                        db.open();
                                        String price = i_price.getText().toString().trim();
                                        String unit = i_unit.getText().toString().trim();
                                        String qty = i_qty.getText().toString().trim();
                                        // An empty quantity is rejected with a prompt, and focus
                                        // moves back to the quantity field so the user can type
                                        // again.
                                        if (qty.length() <= 0) {
                                            Toast.makeText(getApplicationContext(), "Enter Qty", Toast.LENGTH_SHORT).show();
                                            i_qty.requestFocus();
                                            db.close();
                                            return;
                                        }
                                        int vQty;
                                        try {
                                            // Digits-only text can still overflow an int, for
                                            // example "99999999999", which lands in the catch
                                            // block below.
                                            vQty = Integer.valueOf(qty);
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(this, "Invalid Qty.", Toast.LENGTH_SHORT).show();
                                            i_qty.requestFocus();
                                            e.printStackTrace();
                                            db.close();
                                            return;
                                        }
                                        // An unparsable or empty price leaves vPrice at 0.0, so
                                        // the item is still inserted with a zero total rather than
                                        // rejected.
                                        double vPrice = 0.0;
                                        try {
                                            vPrice = Double.valueOf(price);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                        // The int quantity is widened to double before
                                        // multiplying, so qty 3 and price "12.5" give 37.5.
                                        double inet = vQty * vPrice;

                                        // The serial number for the new line is fetched for this
                                        // entry, the "SALE" section and the current app user
                                        // before the duplicate check runs.
                                        long ser = db.getSerNumIdoc(tempId, "SALE", MainActivity.AppUser);

                                        // A positive result means this cic is already recorded for
                                        // the same entry and user, so the item is not inserted a
                                        // second time.
                                        long check = db.chkThisCicInThisSaleEntry(tempId, MainActivity.AppUser, cic);

                                        if (check > 0) {
                                            Toast.makeText(this, "This Item is already added.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Price and quantity are stored as the trimmed text
                                            // from the fields, not the parsed numbers. Only the
                                            // total and the serial are converted to strings.
                                            String insert = db.insertIdocEntry(cic, tempId, unit, price, qty, String.valueOf(inet), MainActivity.AppUser, String.valueOf(ser));
                                            // Only the result "1" closes the activity. Any other
                                            // result leaves the screen open with no message.
                                            if (insert.equals("1")) {
                                                finish();
                                            }
                                        }
                                        // The database is closed on both the duplicate path and
                                        // the insert path, after finish() has been called on
                                        // success.
                                        db.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
