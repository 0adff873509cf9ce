package com.lorvorix.driver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvorix.driver.models.CarModel;

import java.util.List;

/**
 * One row per car model with its name, for the picker dialog. Rows follow the order of the
 * caller's list, so the caller reads the picked item from that list by position.
 */
public class CarModelAdapter extends ArrayAdapter<CarModel> {

    public CarModelAdapter(Context context, List<CarModel> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The platform row is a single TextView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getCarModelName());
        return row;
    }
}
