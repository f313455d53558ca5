/*
 * Drives a four-level cascade of spinners (category, brand, variant, sub-variant) and shows the
 * price of the item picked at the last level. The category list is loaded once in onCreate. Each
 * later list is loaded by the listener of the level above it, using the codes of every level
 * chosen so far joined into one key. Picking a level clears the adapters of all levels below it,
 * so a lower spinner never offers entries left from an earlier choice. The category and brand
 * choices are written back as settings, and the saved values are read on the next load.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.adapters.DataItemSaleEntrySpinnerAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import java.util.ArrayList;

public class Pricing extends AppCompatActivity {
    /**
     * Shared by every listener and overwritten at each level, so after any selection these hold
     * only the list most recently loaded, not the category list.
     */
    private ArrayList<DataItemSaleEntrySpinner> mList;
    private DataItemSaleEntrySpinnerAdapter mAdapter;
    private Spinner i_category , i_brand , i_verient , i_subVerient ;

    /**
     * Passed together with categoryKey or brandKey to the settings calls, so this screen reads and
     * writes its own saved category and brand choice.
     */
    private static final String ednoType = "Pric";
    private static final String categoryKey = "pCatChk";
    private static final String brandKey = "pBrandChk";

    private Spinner i_brand_com , i_verient_com , i_sub_verient_com ;

    /**
     * Holds the trimmed "statp" value last shown in the price label.
     */
    private String price ;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);

        i_category = (Spinner) findViewById(R.id.i_category);
        i_brand = (Spinner) findViewById(R.id.i_brand);
        i_verient = (Spinner) findViewById(R.id.i_verient);
        i_subVerient = (Spinner) findViewById(R.id.i_subVerient);

        i_brand_com = (Spinner) findViewById(R.id.i_brand_com);
        i_verient_com = (Spinner) findViewById(R.id.i_verient_com);
        i_sub_verient_com = (Spinner) findViewById(R.id.i_sub_verient_com);

        // The saved category code is read first and handed to the category query. The connection
        // is closed once the adapter is set, because each listener opens its own connection.
        DataSource db = new DataSource(getApplicationContext());
        db.open();
        String chkCatCode = db.getSettingOfCategorySelection(ednoType,categoryKey);
        mList = db.getAllCategoriesForSpinnerCustomAdapter(chkCatCode);
        mAdapter = new DataItemSaleEntrySpinnerAdapter(this,mList);
        i_category.setAdapter(mAdapter);
        db.close();

        i_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DataItemSaleEntrySpinner dataItemSpinner = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);

                String fullName = dataItemSpinner.getvCode();
                // The "Select" entry stands for no choice, so the three lower spinners are
                // emptied. This check compares the code untrimmed, while the other listeners trim
                // it first.
                if (fullName.equals("Select")) {
                    i_brand.setAdapter(null);
                    i_verient.setAdapter(null);
                    i_subVerient.setAdapter(null);
                } else {

                    String catCode = fullName.trim();
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    String chkBrandCode = db.getSettingOfBrandSelection(ednoType, brandKey);
                    // The brand query gets the category code and the saved brand setting. The
                    // category is then stored as the new saved choice, and the variant and
                    // sub-variant spinners are emptied so they cannot keep entries from the
                    // previous category.
                    mList = db.getAllBrandOfThisCategory(catCode, chkBrandCode, "");
                    db.updateSettingsOfCategorySelection(catCode, ednoType, categoryKey);
                    mAdapter = new DataItemSaleEntrySpinnerAdapter(Pricing.this, mList);
                    i_brand.setAdapter(mAdapter);
                    i_verient.setAdapter(null);
                    i_subVerient.setAdapter(null);
                    db.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        i_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DataItemSaleEntrySpinner dataItemSpinner = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);

                String FullName = dataItemSpinner.getvCode().trim();
                if (FullName.equals("Select")) {
                    i_verient.setAdapter(null);
                    i_subVerient.setAdapter(null);
                } else {

                    // The category is taken from that spinner's current selection, so it must
                    // already hold a real category when this fires.
                    DataItemSaleEntrySpinner dataItemSpinnerCategory = (DataItemSaleEntrySpinner) i_category.getSelectedItem();
                    String catCode = dataItemSpinnerCategory.getvCode().trim();

                    String brandCode = FullName.trim();


                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // Variant keys are the plain concatenation of codes, for example category "C1"
                    // and brand "B2" give "C1B2".
                    mList = db.getAllVariantOfThisBrand(catCode + brandCode, "");
                    // The saved brand setting is this combined key, not the bare brand code, and
                    // it is what the category listener reads back as chkBrandCode.
                    db.updateSettingsOfBrandSelection(catCode + brandCode, ednoType, brandKey);
                    mAdapter = new DataItemSaleEntrySpinnerAdapter(Pricing.this, mList);
                    i_verient.setAdapter(mAdapter);

                    i_subVerient.setAdapter(null);
                    db.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        i_verient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DataItemSaleEntrySpinner dataItemSpinner = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);

                String FullName = dataItemSpinner.getvCode().trim();
                if (FullName.equals("Select")) {
                    i_subVerient.setAdapter(null);
                } else {

                    DataItemSaleEntrySpinner dataItemSpinnerCategory = (DataItemSaleEntrySpinner) i_category.getSelectedItem();
                    DataItemSaleEntrySpinner dataItemSpinnerBrand = (DataItemSaleEntrySpinner) i_brand.getSelectedItem();

                    String catCode = dataItemSpinnerCategory.getvCode().trim();
                    String brandCode = dataItemSpinnerBrand.getvCode().trim();
                    String variantCode = FullName.trim();


                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // The sub-variant key extends the chain: "C1" + "B2" + "V3" gives "C1B2V3". No
                    // setting is saved at this level.
                    mList = db.getAllSubVariantOfThisVariant(catCode + brandCode + variantCode, "");
                    mAdapter = new DataItemSaleEntrySpinnerAdapter(Pricing.this, mList);
                    i_subVerient.setAdapter(mAdapter);

                    db.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        i_subVerient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DataItemSaleEntrySpinner dataItemSpinner = (DataItemSaleEntrySpinner) parent.getItemAtPosition(position);

                String FullName = dataItemSpinner.getvCode().trim();
                // Picking "Select" does nothing here, so the price label keeps the last price
                // shown.
                if (!FullName.equals("Select")) {

                    DataItemSaleEntrySpinner dataItemSpinnerCategory = (DataItemSaleEntrySpinner) i_category.getSelectedItem();
                    DataItemSaleEntrySpinner dataItemSpinnerBrand = (DataItemSaleEntrySpinner) i_brand.getSelectedItem();
                    DataItemSaleEntrySpinner dataItemSpinneVariant = (DataItemSaleEntrySpinner) i_verient.getSelectedItem();

                    String catCode = dataItemSpinnerCategory.getvCode().trim();
                    String brandCode = dataItemSpinnerBrand.getvCode().trim();
                    String variantCode = dataItemSpinneVariant.getvCode().trim();
                    String SubVariantCode = FullName.trim();


                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    // The item details come back as an Intent, and its "statp" extra is shown as
                    // the price. The connection can be closed first because the values are read
                    // from the returned Intent.
                    Intent data = db.getDetailOfSaleEntryOrderItem(catCode+brandCode+variantCode+SubVariantCode,"");
                    db.close();
                    price = data.getStringExtra("statp").trim();
                    ((TextView) findViewById(R.id.lbl_pricing_price)).setText(price);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }
}
