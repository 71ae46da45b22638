/*
 * Reads every contact's id and display name, sorted by name, into two lists that share one index
 * per contact, and shows the names in a list. A tap uses the row position to find the contact's id
 * in the id list. It stores the media store uri of the file passed in the "PATH" extra in that
 * contact's custom ringtone column, then toasts and closes. mediaUri reuses an existing audio row
 * whose data column equals the path, and inserts a new ringtone row only when none matches.
 */
package com.dream.videotomp3.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.BaseActivity;
import com.dream.videotomp3.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the phone's contacts; a tap makes the ringtone given in "PATH" that contact's ringtone.
 */
public class SelectContact extends BaseActivity {
    /**
     * Kept in step with contactNames: index i of both lists comes from the same cursor row, so a
     * list position picks the matching id.
     */
    private final ArrayList<Long> contactIds = new ArrayList<>();
    private final ArrayList<String> contactNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        getDelegate().getSupportActionBar().setTitle("Choose Contact");
        final String path = getIntent().getStringExtra("PATH");

        // Sorting by display name here fixes the row order, so a row position means the same
        // contact in the cursor, the lists and the view.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME);
        // A null cursor leaves both lists empty and the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order above: _ID, then DISPLAY_NAME.
                contactIds.add(cursor.getLong(0));
                contactNames.add(cursor.getString(1));
            }
            cursor.close();
        }

        ListView list = (ListView) findViewById(R.id.contactList);
        // The adapter is backed by contactNames, so the clicked position is a valid index into
        // contactIds too.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contactNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mediaUri(path).toString());
                // Appending the id limits the update to that one contact row; the null selection
                // adds no further filter.
                getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIds.get(position)), values, null, null);
                Toast.makeText(SelectContact.this, "Ringtone set for " + contactNames.get(position), Toast.LENGTH_LONG).show();
                // Closing after the first pick returns the user to the caller once one contact is
                // set.
                finish();
            }
        });
    }

    /** The file's MediaStore uri, registering the file as a ringtone when it is not there yet. */
    private Uri mediaUri(String path) {
        // The audio table is chosen from where the path lives, internal or external storage, and
        // the same table is used for the lookup and the insert.
        Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(path);
        // Matches on the full path in the DATA column, so an already registered file is not added
        // twice; the first match's id is used.
        Cursor cursor = getContentResolver().query(audioUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(audioUri, cursor.getLong(0));
                }
            } finally {
                // The finally block also closes the cursor when the early return above is taken.
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no matching row; the new row takes the file
        // name as its title and is flagged as a ringtone.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, new File(path).getName());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        return getContentResolver().insert(audioUri, values);
    }
}
