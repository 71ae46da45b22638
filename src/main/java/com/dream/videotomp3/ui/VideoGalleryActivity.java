/*
 * Lists the device's external videos from MediaStore and opens the chosen one in
 * ExtractMp3Activity, passing on the isVideoCutter and isVideoMix flags this screen was started
 * with. onCreate either asks for storage permissions or calls loadVideos directly, and
 * onRequestPermissionsResult calls it after a grant. loadVideos sets the cursor before it attaches
 * VideoListAdapter and the click listener, so both find it in place. The adapter and the listener
 * share that one cursor and the columnIndex, currentPath and iconView fields, and each moves the
 * cursor to its own row before reading.
 */
package com.dream.videotomp3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.PermissionChecker;
import com.dream.videotomp3.R;
import com.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.AdUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoGalleryActivity extends BaseActivity {
    /**
     * Static, so the count carries across instances of this screen for the life of the process. It
     * starts at 1 and is incremented before the test, so the 1st, 3rd, 5th and later odd-numbered
     * clicks show an ad.
     */
    static int clickCount = 1;
    /**
     * Path of the row most recently bound in getView; only that same call's thumbnail load reads
     * it.
     */
    String currentPath;
    ListView listView;
    ImageView iconView;
    /**
     * Marks this screen's permission request so onRequestPermissionsResult can tell it apart from
     * others.
     */
    int permissionRequestCode = 4;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView adapter, View view, int position, long id) {
            if (++VideoGalleryActivity.clickCount % 2 == 0) {
                AdUtils.showAd(VideoGalleryActivity.this);
            }
            try {
                System.gc();
                // getView moves this same shared cursor around, so the listener positions it on
                // the clicked row itself before reading _data.
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("_data");
                VideoGalleryActivity.this.videoCursor.moveToPosition(position);
                String filePath = VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.columnIndex);
                // A MediaStore entry whose file is gone is deleted by its _id, so later queries
                // drop it, and the user gets a toast instead of the extractor.
                if (!new File(filePath).exists()) {
                    VideoGalleryActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + VideoGalleryActivity.this.videoCursor.getInt(VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("_id")), null);
                    Toast.makeText(VideoGalleryActivity.this.getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Hands the path and both mode flags to ExtractMp3Activity; this screen is not
                    // finished here.
                    Intent extract = new Intent(VideoGalleryActivity.this, ExtractMp3Activity.class);
                    extract.putExtra("EXTRA_VIDEO_PATH", filePath);
                    extract.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    extract.putExtra("isVideoCutter", isVideoCutter);
                    extract.putExtra("isVideoMix", isVideoMix);
                    VideoGalleryActivity.this.startActivity(extract);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoGalleryActivity.this, "Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                // A cursor error ends this screen after the toast, while a failed start in the
                // inner catch leaves it open.
                Toast.makeText(VideoGalleryActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                VideoGalleryActivity.this.finish();
            }
        }
    };
    private View rootView;
    private boolean isVideoMix;
    private boolean isVideoCutter;
    private Cursor videoCursor;
    private int columnIndex;

    /**
     * Gives m:ss, or h:mm:ss when there is at least one hour. Seconds always get two digits, and
     * minutes are padded only when zero: 5000 gives "00:05", 65000 gives "1:05" and 4500000 gives
     * "1:15:00". Null comes back only if the body throws.
     */
    public static String formatDuration(long int_time) {
        try {
            // Milliseconds to [hours:]minutes:seconds
            long hr = int_time / 3600000;
            long rem_min = int_time % 3600000;
            long mn = rem_min / 60000;
            long rem_sec = rem_min % 60000;
            long sec = rem_sec / 1000;

            String hr_in_str = String.valueOf(hr);
            String mn_in_str = String.valueOf(mn);
            String sec_in_str = String.valueOf(sec);

            if (mn_in_str.equals("0")) {
                mn_in_str = "00";
            }
            if (sec_in_str.length() < 2) {
                sec_in_str = "0" + sec_in_str;
            }

            if (hr > 0) {
                return hr_in_str + ":" + mn_in_str + ":" + sec_in_str;
            } else {
                return mn_in_str + ":" + sec_in_str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void loadVideos() {
        System.gc();
        // Queries every row of the external video table with no filter and the provider's default
        // order, asking for the six columns the adapter and listener read. managedQuery ties the
        // cursor's lifecycle to this activity.
        this.videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration", "datetaken"}, null, null, null);
        this.videoCursor.getCount();
        this.listView = findViewById(R.id.dVideoGalleryList);
        // The adapter gets the application context, which it uses to inflate rows and for Glide.
        this.listView.setAdapter(new VideoListAdapter(getApplicationContext()));
        this.listView.setOnItemClickListener(this.itemClickListener);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videogallery);
        // Shows the up arrow, which onOptionsItemSelected sends to onBackPressed.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.rootView = findViewById(R.id.gallary_activity);
        this.isVideoCutter = getIntent().getBooleanExtra("isVideoCutter", false);
        this.isVideoMix = getIntent().getBooleanExtra("isVideoMix", false);
        // Only the read permission is checked, but both are requested. Below API 23 permissions
        // are granted at install, so the list loads at once.
        if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, this.permissionRequestCode);
        } else {
            loadVideos();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no selection falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(this.rootView, "Allow storage permission to list your videos", Snackbar.LENGTH_LONG).show();
        } else {
            loadVideos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds one cursor row per list position; the row count is the cursor's count, and getItem and
     * getItemId just echo the position.
     */
    public final class VideoListAdapter extends BaseAdapter {
        private final SimpleDateFormat dateFormat;
        private Context context;

        public VideoListAdapter(Context context) {
            this.context = context;
            // The English locale keeps month abbreviations the same in any device language.
            this.dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        }

        @Override
        public final int getCount() {
            return VideoGalleryActivity.this.videoCursor.getCount();
        }

        @Override
        public final Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public final View getView(int pos, View view, ViewGroup parent) {
            // A new row is inflated on every call and the passed-in view is not reused, so each
            // row starts from the layout's defaults.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_videogallery, null);
            try {
                TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                TextView txtSize = (TextView) view.findViewById(R.id.dVideoSize);
                TextView txtDuration = (TextView) view.findViewById(R.id.txtDuration);
                TextView txtdate = (TextView) view.findViewById(R.id.txtdate);
                // Stored on the activity, then handed to Glide later in this same call.
                VideoGalleryActivity.this.iconView = (ImageView) view.findViewById(R.id.imgIcon);
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("_data");
                // Every column read is preceded by moveToPosition(pos), because the click listener
                // and other getView calls share this cursor.
                VideoGalleryActivity.this.videoCursor.moveToPosition(pos);
                VideoGalleryActivity.this.currentPath = VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.columnIndex);
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("_display_name");
                VideoGalleryActivity.this.videoCursor.moveToPosition(pos);
                txtTitle.setText(VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.columnIndex));
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("_size");
                VideoGalleryActivity.this.videoCursor.moveToPosition(pos);
                // Kilobytes, floored before the float conversion: 1572864 bytes gives 1536, shown as
                // "1MB".
                float sizeInKb = Long.parseLong(VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.columnIndex)) / 1024;
                // A null size makes parseLong throw, leaving the rest of this row unfilled.
                if (sizeInKb < 1024.0f) {
                    txtSize.setText("Size : " + ((int) sizeInKb) + "KB");
                } else {
                    txtSize.setText("Size : " + ((int) (sizeInKb / 1024.0f)) + "MB");
                }
                // Glide loads from the video path, showing ic_loading while it works and
                // ic_placeholder if the load fails.
                Glide.with(this.context)
                        .load(VideoGalleryActivity.this.currentPath)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_loading)
                                .error(R.drawable.ic_placeholder))
                        .into(VideoGalleryActivity.this.iconView);
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("duration");
                VideoGalleryActivity.this.videoCursor.moveToPosition(pos);
                // A null or non-numeric duration throws here, so the date below is never set for
                // this row.
                txtDuration.setText(VideoGalleryActivity.formatDuration(Long.parseLong(VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("duration")))));
                VideoGalleryActivity.this.columnIndex = VideoGalleryActivity.this.videoCursor.getColumnIndexOrThrow("datetaken");
                VideoGalleryActivity.this.videoCursor.moveToPosition(pos);
                // datetaken is read as epoch milliseconds and formatted with the adapter's
                // pattern.
                txtdate.setText(this.dateFormat.format(new Date(Long.parseLong(VideoGalleryActivity.this.videoCursor.getString(VideoGalleryActivity.this.columnIndex)))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            }
            return view;
        }
    }

}
