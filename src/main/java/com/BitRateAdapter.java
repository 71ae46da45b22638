/*
 * Backs a list or grid with a fixed array of bit-rate labels and gives one centred, padded
 * TextView per label. The item id is simply the position.
 */
package com;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One cell per bit rate, showing its text.
 */
public final class BitRateAdapter extends BaseAdapter {
    private final Context context;
    private final String[] bitRates;

    public BitRateAdapter(Context context, String[] bitRates) {
        this.context = context;
        this.bitRates = bitRates;
    }

    @Override
    public int getCount() {
        return bitRates.length;
    }

    @Override
    public Object getItem(int position) {
        return bitRates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other convertView is ignored
        // and a new cell is made.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, so the cells look smaller on denser screens.
        cell.setPadding(24, 16, 24, 16);
        cell.setText(bitRates[position]);
        return cell;
    }
}
