/*
 * Checks the Share screen that a finished conversion opens. It covers the file's name, length and
 * size, the share buttons, the home and back keys, the rating dialog shown on opening, the
 * hand-off to the ringtone maker, and the interstitial screen. Each test puts files in the
 * VideoToMP3 folder on external storage and opens the screen with the path in MUSICFILE. Sizes
 * come from sparse files and lengths from the faked metadata retriever, except in the ringtone
 * test, which makes real sound with ffmpeg.
 */
package com.dream.videotomp3.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.RatingBar;
import android.widget.TextView;

import com.FfmpegUtils;
import com.InterstitialActivity;
import com.RateDialog;
import com.TestHost;
import com.TimeConstants;
import com.dream.videotomp3.R;
import com.dream.videotomp3.TrimVideo.VideoTrimFrame;
import com.bumptech.glide.Glide;

import org.junit.After;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private File folder;

    @Before
    public void setUp() {
        TestHost.installApp();
        // The share link checked below expects files here: this folder appears in it as
        // external_files/VideoToMP3.
        folder = new File(Environment.getExternalStorageDirectory(), "VideoToMP3");
        folder.mkdirs();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps one test's image loads out of
        // the next.
        Glide.tearDown();
    }

    private static ShareActivity share(File file, boolean video) {
        Intent intent = new Intent().putExtra("MUSICFILE", file.getPath()).putExtra("isVideoCutter", video);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static String text(ShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameDurationAndSize() throws Exception {
        File small = TestHost.sized(new File(folder, "song_1.mp3"), 1536);
        // 3723456 ms is 1 h, 2 min and 3.456 s, shown as 01:02:03.45 with the last digit dropped;
        // the 1536 bytes, 1.5 KB, show as 1 KB.
        TestHost.mediaLength(small, 3723456);
        ShareActivity activity = share(small, false);
        assertEquals("song_1.mp3", text(activity, R.id.dTitle));
        assertEquals("01:02:03.45", text(activity, R.id.dDuration));
        assertEquals("1 KB", text(activity, R.id.dSize));

        // 2 MiB plus 10 bytes shows as 2 MB; with the 1.5 KB case this shows the remainder is
        // dropped, not rounded.
        File large = TestHost.sized(new File(folder, "Trim_clip.mp4"), 2L * 1024 * 1024 + 10);
        assertEquals("2 MB", text(share(large, true), R.id.dSize));
    }

    @Test
    public void sharesThroughTheFileProviderOrToastsForAMissingApp() throws Exception {
        File sound = TestHost.sized(new File(folder, "song_2.mp3"), 4096);
        // With this on, Robolectric starts only intents that a registered activity resolves and
        // throws ActivityNotFoundException otherwise, which is how the missing app below is
        // detected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("audio/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        ShareActivity activity = share(sound, false);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content link through the app's file provider, not as a path, and
        // the grant flag gives the receiver read access.
        assertEquals("content://com.dream.videotomp3.provider/external_files/VideoToMP3/song_2.mp3", stream.toString());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.iv_instagram).performClick();
        // The second button targets a package that no activity resolves, so the start fails and
        // the screen toasts instead.
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        // The chooser resolves to no registered activity, so checking is turned off for the More
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, any.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("audio/*", any.getType());
    }

    @Test
    public void homeOpensMyCreationAndBackCloses() throws Exception {
        ShareActivity activity = share(TestHost.sized(new File(folder, "song_3.mp3"), 2048), false);
        activity.findViewById(R.id.home).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ShareActivity other = share(TestHost.sized(new File(folder, "song_4.mp3"), 2048), false);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void goodRatingOpensTheStorePageAndLowRatingJustCloses() throws Exception {
        File sound = TestHost.sized(new File(folder, "song_5.mp3"), 2048);
        ShareActivity activity = share(sound, false);
        // Opening the screen shows the RateDialog; 4 or 5 stars lead to the store page, while 2
        // stars only close it.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        ((RatingBar) rate.findViewById(R.id.rateStars)).setRating(4);
        rate.findViewById(R.id.rateSubmit).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.dream.videotomp3", shadowOf(activity).getNextStartedActivity().getDataString());

        // Now no activity resolves the market: link, so the 5-star submit ends in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share(sound, false);
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rateStars)).setRating(5);
        rate.findViewById(R.id.rateSubmit).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        ShareActivity low = share(sound, false);
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rateStars)).setRating(2);
        rate.findViewById(R.id.rateSubmit).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(low).getNextStartedActivity());
    }

    @Test
    public void ringtoneMakerCutsTheSoundOfTheChosenPartIntoRingtones() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AlphaStartActivity.class).setup();
        File video = TestHost.video("clip.mp4", 6);
        File sound = new File(folder, "clip_1.mp3");
        // Extracts from 0.5 s to the end of the 6 s clip at 128k into the share folder, ignoring
        // the progress callback.
        FfmpegUtils.extractAudio(RuntimeEnvironment.getApplication(), 0.5f, 6f, video.getPath(), "128k", sound.getPath(), value -> { });
        TestHost.mediaLength(sound, 5000);
        ShareActivity activity = share(sound, false);
        ShadowDialog.getLatestDialog().dismiss();
        // Earlier starts are dropped, so the next one read is the start that the ringtone button
        // makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.ddRingtoneMaker).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(sound.getPath(), edit.getStringExtra("EDIT"));

        RingtoneEditActivity maker = Robolectric.buildActivity(RingtoneEditActivity.class, edit).setup().get();
        assertEquals("clip_1.mp3", ((TextView) maker.findViewById(R.id.ringtoneName)).getText().toString());
        VideoTrimFrame range = (VideoTrimFrame) maker.findViewById(R.id.ringtoneRange);
        ((android.widget.SeekBar) range.getChildAt(4)).setProgress(3);
        ((android.widget.SeekBar) range.getChildAt(2)).setProgress(1);
        // Same timeline as the converter: bars at 1 and 3 give a 2 s range, the length the
        // ringtone must have.
        assertEquals(2f, TimeConstants.duration, 0f);
        maker.findViewById(R.id.btnSaveRingtone).performClick();
        // Saving runs in the background; the wait polls for up to 30 s for a toast beginning
        // "Ringtone saved".
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Ringtone saved"));

        // Ringtones go to a Ringtones folder inside the share folder: one file, named after the
        // sound with a suffix and .m4a.
        File[] made = new File(folder, "Ringtones").listFiles();
        assertEquals(1, made.length);
        assertTrue(made[0].getName().matches("clip_1_.*\\.m4a"));
        assertEquals(List.of("audio"), TestHost.streams(made[0]));
        assertEquals(2.0, TestHost.duration(made[0]), 0.3);
    }

    @Test
    public void interstitialLoadEndsInNoFillAndBackFinishes() {
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        // Idling runs the callbacks that the ad load posted, so the load has ended before the show
        // is asked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.showInterstitial();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
