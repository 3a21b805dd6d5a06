/*
 * Feeds a spinner with plain text options, one string per row, inflating a new item_spinner_text
 * view on every getView call instead of reusing convertView.
 */
package com.symedor.zipunzip.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.symedor.zipunzip.R;

import java.util.ArrayList;

public class SpinnerTextAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public SpinnerTextAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, since its layout inflater is reached through a cast;
        // the text goes into the view with id ivCompressName.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_spinner_text, parent, false);
        AppCompatTextView tvOptionName = convertView.findViewById(R.id.ivCompressName);
        tvOptionName.setText(items.get(position));
        return convertView;
    }
}
