package com.lorvorix.driver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvorix.driver.models.CarType;

import java.util.List;

/**
 * One row per car type with its name, for the picker dialog. Rows follow the order of the
 * caller's list, so the caller reads the picked item from that list by position.
 */
public class CarTypeAdapter extends ArrayAdapter<CarType> {

    public CarTypeAdapter(Context context, List<CarType> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The platform row is a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getCarTypeName());
        return row;
    }
}
