/*
 * Builds the operator rows of a ListView from two parallel arrays: position i shows values[i] as
 * text and images[i] as its drawable. The superclass gets values, so the row count is
 * values.length.
 */
package com.cynero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Operator list rows: the name and logo at the same position of the two arrays. Rows are picked
 * through the ListView's item click.
 */
public class AdapterOperatorArray extends ArrayAdapter<String> {

    private final Context context;
    private final String[] values;
    /**
     * Needs at least as many entries as values, or getView throws ArrayIndexOutOfBoundsException
     * for the later rows.
     */
    private final int[] images;

    public AdapterOperatorArray(Context context, String[] values, int[] images) {
        super(context, R.layout.operatorlist_row, values);
        this.context = context;
        this.values = values;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, because convertView is never reused. Passing parent
        // with false gives the row layout params without attaching it.
        View rowView = inflater.inflate(R.layout.operatorlist_row, parent, false);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.image_grid);
        TextView textView = (TextView) rowView.findViewById(R.id.textoptr);
        textView.setText(values[position]);
        imageView.setImageResource(images[position]);
        return rowView;
    }
}
