/*
 * Runs VideoGalleryActivity under Robolectric against a test media store whose video table the
 * tests fill and read directly. setUp installs the app and creates clip.mp4 through TestHost. It
 * then adds two rows: one for that file and one for gone.mp4, which points into the same folder
 * but whose file is never created. The tests check the rendered text of each row and that a tap
 * starts ExtractMp3Activity with the path and flags. They also check that tapping the gone.mp4 row
 * deletes it with a toast, and that refused storage permission shows a snackbar.
 */
package com.dream.videotomp3.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TestHost;
import com.bumptech.glide.Glide;
import com.dream.videotomp3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {
    private TestHost.Provider mediaStore;
    private File video;

    @Before
    public void setUp() throws Exception {
        TestHost.installApp();
        mediaStore = TestHost.mediaStore();
        video = TestHost.video("clip.mp4", 2);
        // 1536 * 1024 bytes is 1.5 MB but must show as "1MB", and 65000 ms must show as "1:05".
        // The date taken is 12 hours after the epoch, which keeps the shown day at 01-Jan-1970
        // across a wide band of time zones.
        row(video.getPath(), "clip.mp4", String.valueOf(1536 * 1024), "65000", "43200000");
        // 2048 bytes is expected to show as "2KB".
        row(new File(video.getParent(), "gone.mp4").getPath(), "gone.mp4", "2048", "5000", "0");
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, so it is reset after each test to keep one test's
        // state out of the next.
        Glide.tearDown();
    }

    private void row(String path, String name, String size, String duration, String taken) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("_size", size);
        values.put("duration", duration);
        values.put("datetaken", taken);
        mediaStore.db.insert("video", null, values);
    }

    private VideoGalleryActivity open(boolean granted, Intent intent) {
        if (granted) {
            // With both storage permissions granted, the activity can list videos at once; without
            // them it has to request permission, as the last test checks.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() drives the activity through create, start and resume, so the list is filled
        // before the test looks at it.
        return Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
    }

    @Test
    public void rowsShowTheVideosAndATapOpensTheConverter() {
        // 3L << 30 is 3221225472 bytes, which would overflow an int. It must show as "3072MB",
        // with no larger unit. 7207000 ms is 2 h 0 min 7 s, which gives "2:00:07".
        row(new File(video.getParent(), "film.mp4").getPath(), "film.mp4", String.valueOf(3L << 30), "7207000", "0");
        Intent cutter = new Intent().putExtra("isVideoCutter", true);
        VideoGalleryActivity gallery = open(true, cutter);
        ListView list = (ListView) gallery.findViewById(R.id.dVideoGalleryList);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("clip.mp4", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Size : 1MB", ((TextView) first.findViewById(R.id.dVideoSize)).getText().toString());
        assertEquals("1:05", ((TextView) first.findViewById(R.id.txtDuration)).getText().toString());
        // Only the first 11 characters, the date, are compared, because the field holds more than
        // the date.
        assertEquals("01-Jan-1970", ((TextView) first.findViewById(R.id.txtdate)).getText().toString().substring(0, 11));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Size : 2KB", ((TextView) second.findViewById(R.id.dVideoSize)).getText().toString());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("Size : 3072MB", ((TextView) third.findViewById(R.id.dVideoSize)).getText().toString());
        assertEquals("2:00:07", ((TextView) third.findViewById(R.id.txtDuration)).getText().toString());

        list.performItemClick(first, 0, 0);
        Intent extract = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ExtractMp3Activity.class.getName(), extract.getComponent().getClassName());
        assertEquals(video.getPath(), extract.getStringExtra("EXTRA_VIDEO_PATH"));
        assertTrue(extract.getBooleanExtra("isVideoCutter", false));
        // The default of true means this passes only if the activity set isVideoMix to false.
        assertEquals(false, extract.getBooleanExtra("isVideoMix", true));
    }

    @Test
    public void aVanishedFileLosesItsRowWithAToast() {
        VideoGalleryActivity gallery = open(true, new Intent());
        ListView list = (ListView) gallery.findViewById(R.id.dVideoGalleryList);
        // Position 1 is the gone.mp4 row, whose file does not exist on disk.
        list.performItemClick(null, 1, 1);
        assertEquals(gallery.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        Cursor left = mediaStore.db.rawQuery("SELECT _display_name FROM video", null);
        // Of the two rows from setUp, only clip.mp4 should remain, so a count of 1 shows the
        // tapped row was deleted.
        assertEquals(1, left.getCount());
        left.close();
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void refusedStorageShowsTheSnackbar() {
        VideoGalleryActivity gallery = open(false, new Intent());
        assertEquals(4, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // -1 is Android's PERMISSION_DENIED, so both permissions are refused with the request code
        // the activity used.
        gallery.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        assertTrue(TestHost.shows(gallery.getWindow().getDecorView(), "Allow storage permission to list your videos"));
    }
}
