/*
 * Lists file paths in a ListView using the platform's one-line row. getView reuses ArrayAdapter's
 * row and then replaces its text with only the last part of the path.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per path, showing the file's name.
 */
public final class AudioListAdapter extends ArrayAdapter<String> {

    public AudioListAdapter(Context context, ArrayList<String> paths) {
        super(context, android.R.layout.simple_list_item_1, paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // For example, /sdcard/App/song.mp3 shows as song.mp3.
        row.setText(new File(getItem(position)).getName());
        return row;
    }
}
