package com.peldara.sobo.BLE;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the log tab, one line of the log each. A line reads "<date> | <type> | <data>"; the
 * Error_ types are shown in red and the rest in black.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    public CustomListAdapter(Context context, int resource, List<String> lines) {
        super(context, resource, lines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(getItem(position).contains("| Error_") ? Color.RED : Color.BLACK);
        return row;
    }
}
