/*
 * Labels each spinner row with the entry's name instead of its toString. getView builds the closed
 * spinner and getDropDownView builds the open list, and both pass through showName.
 */
package biz.sytevex.cntracking.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each entry's name. getItem (and so the spinner's selected item)
 * is the DataItemSaleEntrySpinner itself, with its code.
 */
public class DataItemSaleEntrySpinnerAdapter extends ArrayAdapter<DataItemSaleEntrySpinner> {

    public DataItemSaleEntrySpinnerAdapter(Context context, ArrayList<DataItemSaleEntrySpinner> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // The closed spinner uses simple_spinner_item, while the open list uses the platform's
        // dropdown row.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // super.getView inflates or reuses the platform row, and only its text is replaced.
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    private View showName(int position, View view) {
        ((TextView) view).setText(getItem(position).getvName());
        return view;
    }
}
