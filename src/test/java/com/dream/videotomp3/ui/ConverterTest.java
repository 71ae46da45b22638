/*
 * Drives the converter screen through its three modes against a real four-second clip made by
 * ffmpeg: sound extraction, video cutting, and mixing a song into the video. Each test opens the
 * screen with the clip's path and an optional mode flag, then sets the range on the timeline bars.
 * It presses Convert and waits for the Share screen, whose MUSICFILE extra names the output that
 * ffprobe checks for streams, codec and length. The range and the chosen song live in static
 * fields, so setUp clears them before each test.
 */
package com.dream.videotomp3.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelectedMusic;
import com.TestHost;
import com.TimeConstants;
import com.dream.videotomp3.R;
import com.dream.videotomp3.TrimVideo.VideoTrimFrame;
import com.dream.videotomp3.Utils.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        TestHost.installApp();
        // The start installs ffmpeg; storage was granted there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AlphaStartActivity.class).setup();
        // TimeConstants and SelectedMusic are static and outlive a test, so a range or song left
        // by an earlier test would otherwise carry over.
        TimeConstants.startTime = TimeConstants.endTime = TimeConstants.duration = 0f;
        SelectedMusic.musicFile = null;
        video = TestHost.video("holiday.mp4", 4);
        // Robolectric's MediaMetadataRetriever reads no real file, so the screen learns the clip's
        // 4000 ms length only from this registration.
        TestHost.mediaLength(video, 4000);
    }

    private ExtractMp3Activity open(String flag) {
        // With no flag the screen extracts sound; "isVideoCutter" or "isVideoMix" set to true
        // selects the other modes.
        Intent intent = new Intent().putExtra("EXTRA_VIDEO_PATH", video.getPath());
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(ExtractMp3Activity.class, intent).setup().get();
    }

    /** Moves the timeline's start and end bars as a user would. */
    private static void chooseRange(Activity activity, int start, int end) {
        // Children 4 and 2 are the end and start bars, and their progress is in seconds: start 1
        // and end 3 make TimeConstants.duration 2.
        VideoTrimFrame timeLine = (VideoTrimFrame) activity.findViewById(R.id.timeLine);
        ((SeekBar) timeLine.getChildAt(4)).setProgress(end);
        ((SeekBar) timeLine.getChildAt(2)).setProgress(start);
    }

    /** Convert, then the Share screen it opens, with the file it names. */
    private static File convert(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.btnConvert).performClick();
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        final Intent[] share = new Intent[1];
        // Conversion runs in the background; await idles the main looper every 50 ms, up to 600
        // times, so the posted start of the Share screen is seen.
        TestHost.await(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        return new File(share[0].getStringExtra("MUSICFILE"));
    }

    /** The progress text ends at a percentage of the chosen length (copied streams may run a little past it). */
    private static void assertProgress(String label) {
        // Read once the Share screen has started, so the dialog's message is the last progress the
        // conversion wrote.
        String progress = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(progress, progress.startsWith(label) && progress.endsWith("%"));
        // For "Converting...87%" the label's 13 characters are cut off and the trailing % dropped,
        // leaving 87.
        int percent = Integer.parseInt(progress.substring(label.length(), progress.length() - 1));
        assertTrue(progress, percent > 50 && percent <= 110);
    }

    @Test
    public void extractWritesTheSoundOfTheChosenRange() throws Exception {
        ExtractMp3Activity activity = open(null);
        chooseRange(activity, 1, 3);
        assertEquals(2f, TimeConstants.duration, 0f);
        HorizontalListView bitRates = (HorizontalListView) activity.findViewById(R.id.hlist_bitRate);
        bitRates.performItemClick(null, 2, 2);
        assertEquals("96k", ((TextView) activity.findViewById(R.id.dSetBitRate)).getText().toString());

        File sound = convert(activity);
        assertTrue(sound.getName().matches("holiday_.*\\.mp3"));
        assertEquals(new File(video.getParent(), "VideoToMP3"), sound.getParentFile());
        assertEquals(List.of("audio"), TestHost.streams(sound));
        assertEquals("mp3", TestHost.probe("stream=codec_name", sound));
        assertEquals(2.0, TestHost.duration(sound), 0.3);
        assertProgress("Converting...");
    }

    @Test
    public void wavChoiceWritesAWavFile() throws Exception {
        ExtractMp3Activity activity = open(null);
        activity.findViewById(R.id.radioWav).performClick();
        File sound = convert(activity);
        assertTrue(sound.getName().endsWith(".wav"));
        assertEquals("pcm_s16le", TestHost.probe("stream=codec_name", sound));
    }

    @Test
    public void cutterWritesTheChosenRangeOfTheVideo() throws Exception {
        ExtractMp3Activity activity = open("isVideoCutter");
        chooseRange(activity, 1, 3);
        File cut = convert(activity);
        assertTrue(cut.getName().matches("Trim_holiday_.*\\.mp4"));
        assertEquals(List.of("video", "audio"), TestHost.streams(cut));
        assertEquals(2.0, TestHost.duration(cut), 0.3);
    }

    @Test
    public void mixNeedsASongThenWritesTheVideoWithTheSong() throws Exception {
        ExtractMp3Activity activity = open("isVideoMix");
        activity.findViewById(R.id.btnConvert).performClick();
        assertEquals("Choose Music First !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        File song = TestHost.audio(new File(video.getParent(), "Music/song.aac"), 6);
        TestHost.Provider mediaStore = TestHost.mediaStore();
        ContentValues values = new ContentValues();
        values.put("_display_name", "song.aac");
        values.put("_data", song.getPath());
        values.put("_size", song.length());
        values.put("date_added", 0);
        values.put("mime_type", "audio/aac");
        // The row goes straight into the provider's audio table, so the song list finds exactly
        // this one song through the media authority.
        mediaStore.db.insert("audio", null, values);

        activity.findViewById(R.id.ddAddMusic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A start for a result is also recorded as a plain start; reading it here empties that
        // queue, so convert's wait later sees the Share screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicEditActivity.class.getName(), pick.getComponent().getClassName());
        MusicEditActivity songs = Robolectric.buildActivity(MusicEditActivity.class, pick).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.musicList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(songs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // The result comes back with no data, yet the song's name appears: the choice reaches this
        // screen through SelectedMusic.musicFile, which the test checks at the end.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("song.aac", ((TextView) activity.findViewById(R.id.tv_songname)).getText().toString());

        // From 0 to 3 s the mix is 3 s long, although the song runs 6 s and the clip 4 s.
        chooseRange(activity, 0, 3);
        File mix = convert(activity);
        assertTrue(mix.getName().matches("Mix_holiday_.*\\.mp4"));
        assertEquals(List.of("video", "audio"), TestHost.streams(mix));
        assertEquals(3.0, TestHost.duration(mix), 0.3);
        assertProgress("Add Audio to Video...");
        assertNotNull(SelectedMusic.musicFile);
    }
}
