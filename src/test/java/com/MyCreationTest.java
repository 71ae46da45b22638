/*
 * Robolectric tests of MyCreationActivity, whose two tabs list the made audio files from the
 * VideoToMP3 folder on external storage and the ringtones from its Ringtones subfolder. A tap on a
 * row opens a player dialog. setUp installs the app and a fake media store, creates both folders
 * and makes every ShadowMediaPlayer source report a 90 000 ms length, which the time-label numbers
 * depend on. The tests cover which files are listed, play, pause and time labels, files that fail
 * to open, setting the default ringtone with and without the write-settings permission, the
 * contacts permission flow into SelectContact, and deletion. Helpers reach a tab's fragment by
 * position and its list by the audio_list id.
 */
package com;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.videotomp3.R;
import com.dream.videotomp3.ui.MyCreationActivity;
import com.dream.videotomp3.ui.SelectContact;
import com.dream.videotomp3.ui.VideoGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Read permission first, write second; the two-element grant arrays passed to
     * onRequestPermissionsResult follow this order.
     */
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private File folder;
    private File ringtones;
    /**
     * Kept so tests can read back the rows that ringtone setting writes.
     */
    private TestHost.Provider mediaStore;

    @Before
    public void setUp() throws Exception {
        TestHost.installApp();
        mediaStore = TestHost.mediaStore();
        folder = new File(Environment.getExternalStorageDirectory(), "VideoToMP3");
        ringtones = new File(folder, "Ringtones");
        ringtones.mkdirs();
        // MediaInfo(90000, 0) gives a 90-second duration with no preparation delay, so one second
        // in the elapsed label reads 00:01 and the remaining label reads -01:29.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    private static Fragment page(MyCreationActivity activity, int position) {
        // Position 0 is the My Audio tab's fragment and position 1 the Ringtones tab's.
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.audio_list);
    }

    /** Taps the row and gives back the player dialog it opens. */
    private static Dialog play(Fragment page, int row) {
        // The row index doubles as the item id; the view is null because the handler only uses the
        // position.
        list(page).performItemClick(null, row, row);
        // The dialog shown last is the player that the tap just opened.
        return ShadowDialog.getLatestDialog();
    }

    /** A made file that the phone's player can't open. */
    private static File unplayable(File file) throws Exception {
        // 4096 bytes keeps the file above the 1 KB cut, so it is still listed even though it can't
        // play.
        TestHost.sized(file, 4096);
        // The exception is tied to the data source built from this file's path, so only this file
        // fails to open and the other files still play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())), new IOException());
        return file;
    }

    private static void setCanWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the write-settings app op for this uid and package to allowed or errored, which
        // lets one test flip the permission between the request and the result.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void tabsListTheMadeFilesOver1KbThatAreNotMp4() throws Exception {
        // 4096 bytes passes the size filter; the 512-byte mp3 is under 1 KB and the mp4 is
        // excluded by type, which leaves one row.
        TestHost.sized(new File(folder, "song_a.mp3"), 4096);
        TestHost.sized(new File(folder, "tiny.mp3"), 512);
        TestHost.sized(new File(folder, "Trim_clip.mp4"), 4096);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("My Audio", tabs.getTabAt(0).getText().toString());
        assertEquals("Ringtones", tabs.getTabAt(1).getText().toString());

        ListView audio = list(page(activity, 0));
        assertEquals(1, audio.getAdapter().getCount());
        View row = audio.getAdapter().getView(0, null, audio);
        assertEquals("song_a.mp3", ((TextView) row).getText().toString());
        // With a non-empty list the empty-list alert stays hidden.
        assertEquals(View.GONE, page(activity, 0).getView().findViewById(R.id.tv_alert).getVisibility());

        // No file was made in Ringtones, so that tab shows its alert text.
        TextView alert = (TextView) page(activity, 1).getView().findViewById(R.id.tv_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("No Ringtones Created..", alert.getText().toString());
    }

    @Test
    public void playerShowsTheTitleAndTogglesPlayPauseAndTime() throws Exception {
        TestHost.sized(new File(folder, "a_very_long_song_name_indeed.mp3"), 4096);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        AudioListFragment page = (AudioListFragment) page(activity, 0);
        Dialog player = play(page, 0);
        // The name is cut to its first 20 characters, "a_very_long_song_nam", followed by "..."
        // and the extension "mp3".
        assertEquals("a_very_long_song_nam...mp3", ((TextView) player.findViewById(R.id.txtAudioTitle)).getText().toString());
        // Opening a row starts playback right away.
        assertTrue(page.mediaPlayer.isPlaying());
        player.findViewById(R.id.btnplay).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        player.findViewById(R.id.btnplay).performClick();
        assertTrue(page.mediaPlayer.isPlaying());

        // One second of main-looper time moves the elapsed label to 00:01.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("00:01", ((TextView) player.findViewById(R.id.txttime)).getText().toString());
        // Tapping the label switches it to time remaining; with 90 s total and about 2 s gone it
        // reads -01:28 or so, so only the prefix is checked.
        player.findViewById(R.id.txttime).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(((TextView) player.findViewById(R.id.txttime)).getText().toString().startsWith("-01:2"));

        // Close both dismisses the dialog and stops playback.
        player.findViewById(R.id.dClose).performClick();
        assertFalse(player.isShowing());
        assertFalse(page.mediaPlayer.isPlaying());
    }

    @Test
    public void eachTrackPlaysAfreshOnItsOwnPlayerAndTheTimeLabelLeavesPlayPauseAlone() throws Exception {
        TestHost.sized(new File(folder, "song_d.mp3"), 4096);
        TestHost.sized(new File(folder, "song_e.mp3"), 4096);
        File broken = unplayable(new File(folder, "song_f.mp3"));
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        AudioListFragment page = (AudioListFragment) page(activity, 0);
        int bad = AudioListFragment.audioPaths.indexOf(broken.getPath());

        Dialog first = play(page, (bad + 1) % 3);
        // The time tap comes before play, so the play tap that follows still pauses; the label tap
        // must not toggle playback.
        first.findViewById(R.id.txttime).performClick();
        first.findViewById(R.id.btnplay).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        first.findViewById(R.id.dClose).performClick();
        // The first player is kept so the test can check it reached END, that is, was released,
        // once the next track opened.
        MediaPlayer old = page.mediaPlayer;
        Dialog second = play(page, (bad + 2) % 3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        second.findViewById(R.id.btnplay).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        second.findViewById(R.id.dClose).performClick();

        // A tap on the file that can't be opened only toasts the load-failed message.
        list(page).performItemClick(null, bad, bad);
        assertEquals(activity.getString(R.string.error_audio_load_failed), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void ringtonePlayerTimeLabelSwitchesOnTheFirstTapPlayStillPausesAndABadFileOnlyToasts() throws Exception {
        TestHost.sized(new File(ringtones, "tone_5.m4a"), 4096);
        File broken = unplayable(new File(ringtones, "tone_6.m4a"));
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RingtoneListFragment page = (RingtoneListFragment) page(activity, 1);
        int bad = RingtoneListFragment.audioFiles.indexOf(broken.getPath());
        Dialog player = play(page, 1 - bad);
        TextView time = (TextView) player.findViewById(R.id.txttime);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The ringtone player starts on the remaining time: 90 s minus 1 s elapsed is -01:29.
        assertEquals("-01:29", time.getText().toString());
        time.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the first tap the label shows elapsed time, 2 s in total by now.
        assertEquals("00:02", time.getText().toString());
        player.findViewById(R.id.btnplay).performClick();
        // The label taps left play state alone, so this tap pauses.
        assertFalse(page.mediaPlayer.isPlaying());

        player.findViewById(R.id.dClose).performClick();
        list(page).performItemClick(null, bad, bad);
        assertEquals(activity.getString(R.string.error_audio_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setRingtoneWithLeaveMakesItTheDefault() throws Exception {
        File tone = TestHost.sized(new File(ringtones, "tone_1.m4a"), 4096);
        setCanWriteSettings(true);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        play(page(activity, 1), 0).findViewById(R.id.dSetRingtone).performClick();
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        Cursor row = mediaStore.query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(tone.getPath(), row.getString(0));
        assertEquals(1, row.getInt(1));
        row.close();
    }

    @Test
    public void setRingtoneWithoutLeaveAsksForItAndTheResultFinishesTheJob() throws Exception {
        TestHost.sized(new File(ringtones, "tone_2.m4a"), 4096);
        setCanWriteSettings(false);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        play(page(activity, 1), 0).findViewById(R.id.dSetRingtone).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());

        setCanWriteSettings(true);
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
    }

    @Test
    public void contactPermissionsGrantedDeniedAndNeverAgain() throws Exception {
        TestHost.sized(new File(folder, "song_c.mp3"), 4096);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        AudioListFragment page = (AudioListFragment) page(activity, 0);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // The contact button is tapped first so the fragment holds this file's path when the
        // permission results arrive.
        play(page, 0).findViewById(R.id.dContact).performClick();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS[1], true);
        // 200 is the request code used by every result call in this test.
        page.onRequestPermissionsResult(200, CONTACTS, denied);
        // Denied while a rationale may still be shown: the screen asks the user to allow the
        // permission.
        assertTrue(TestHost.shows(activity.getWindow().getDecorView(), "Allow Permission First !"));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS[0], false);
        page.onRequestPermissionsResult(200, CONTACTS, denied);
        // Denied with no rationale for the read permission, which the code treats as
        // never-ask-again, so the screen points to the settings.
        assertTrue(TestHost.shows(activity.getWindow().getDecorView(), "Go to Setting Allow Permission!"));

        // Clears recorded starts so the next started activity is the one this grant triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 0 is PERMISSION_GRANTED, so both permissions are granted and SelectContact opens with
        // the file's path in PATH.
        page.onRequestPermissionsResult(200, CONTACTS, new int[]{0, 0});
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContact.class.getName(), pick.getComponent().getClassName());
        assertEquals(new File(folder, "song_c.mp3").getPath(), pick.getStringExtra("PATH"));
    }

    @Test
    public void ringtoneTabOpensSelectContactWhichSetsTheContactsRingtone() throws Exception {
        File tone = TestHost.sized(new File(ringtones, "tone_3.m4a"), 4096);
        TestHost.Provider contacts = TestHost.contacts();
        // Two contacts; SelectContact sorts by name, so row 1 is Bob.
        contacts.db.execSQL("INSERT INTO contacts (display_name) VALUES ('Ann'), ('Bob')");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CONTACTS);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RingtoneListFragment page = (RingtoneListFragment) page(activity, 1);
        play(page, 0).findViewById(R.id.dContact).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(tone.getPath(), pick.getStringExtra("PATH"));

        SelectContact select = Robolectric.buildActivity(SelectContact.class, pick).setup().get();
        ListView people = (ListView) select.findViewById(R.id.contactList);
        assertEquals(2, people.getAdapter().getCount());
        people.performItemClick(null, 1, 1);
        assertEquals("Ringtone set for Bob", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // custom_ringtone holds the media store uri that SelectContact wrote, and querying it
        // gives the row's _data path.
        Cursor bob = contacts.db.rawQuery("SELECT custom_ringtone FROM contacts WHERE display_name = ?", new String[]{"Bob"});
        bob.moveToFirst();
        Cursor media = mediaStore.query(Uri.parse(bob.getString(0)), new String[]{"_data"}, null, null, null);
        media.moveToFirst();
        assertEquals(tone.getPath(), media.getString(0));
        bob.close();
        media.close();
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRebuildsTheList() throws Exception {
        File tone = TestHost.sized(new File(ringtones, "tone_4.m4a"), 4096);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RingtoneListFragment page = (RingtoneListFragment) page(activity, 1);
        Dialog player = play(page, 0);
        player.findViewById(R.id.btndeleteaudio).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog buttons' work goes through the main looper, so it is idled before the file is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(tone.exists());

        player.findViewById(R.id.btndeleteaudio).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(tone.exists());
        assertEquals(0, list(page).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_alert).getVisibility());
        assertFalse(player.isShowing());
    }

    @Test
    public void timeFormatters() {
        assertEquals("1:02:03", AudioListFragment.formatTime(3723000));
        assertEquals("01:05", AudioListFragment.formatTime(65000));
        assertEquals("1:02:05", RingtoneListFragment.formatDuration(3725000));
        assertEquals("00:09", RingtoneListFragment.formatDuration(9000));
        assertEquals("00:05", VideoGalleryActivity.formatDuration(5000));
        assertEquals("1:05", VideoGalleryActivity.formatDuration(65000));
        assertEquals("2:00:07", VideoGalleryActivity.formatDuration(7207000));
    }
}
