/*
 * Queries MediaStore for external audio sorted by display name, keeps each row as a TrackInfo, and
 * shows the names in a ListView whose positions match the tracks list. A tap stores the chosen
 * name and file in SelectedMusic's static fields, sets RESULT_OK and finishes. The caller reads
 * SelectedMusic once the result arrives.
 */
package com.dream.videotomp3.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.BaseActivity;
import com.SelectedMusic;
import com.TrackInfo;
import com.dream.videotomp3.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the phone's songs; a tap picks one for the audio video mix and returns.
 */
public class MusicEditActivity extends BaseActivity {
    private final ArrayList<TrackInfo> tracks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_edit);
        // Expects the activity's theme to provide an action bar, because getSupportActionBar is
        // called here without a check.
        getDelegate().getSupportActionBar().setTitle("Choose Music");

        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.MIME_TYPE},
                null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        // When the query returns null, the list simply stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TrackInfo track = new TrackInfo();
                // Column indexes follow the projection order: 0 name, 1 path, 2 size, 3 date
                // added, 4 MIME type.
                track.displayName = cursor.getString(0);
                track.filePath = cursor.getString(1);
                track.fileSize = cursor.getLong(2);
                track.dateAdded = cursor.getLong(3);
                track.mimeType = cursor.getString(4);
                tracks.add(track);
                names.add(track.displayName);
            }
            cursor.close();
        }

        ListView list = (ListView) findViewById(R.id.musicList);
        // names and tracks are filled in the same loop, so a row's position indexes the same
        // track.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectedMusic.musicName = tracks.get(position).displayName;
                SelectedMusic.musicFile = new File(tracks.get(position).filePath);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
