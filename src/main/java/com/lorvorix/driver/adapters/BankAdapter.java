package com.lorvorix.driver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvorix.driver.models.Bank;

import java.util.List;

/**
 * One row per bank with its name, for the picker dialog. Rows follow the order of the
 * caller's list, so the caller reads the picked item from that list by position.
 */
public class BankAdapter extends ArrayAdapter<Bank> {

    public BankAdapter(Context context, List<Bank> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The platform row is a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getBankName());
        return row;
    }
}
