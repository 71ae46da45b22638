/*
 * Scans one folder on external storage for audio files, lists them, and opens a player dialog for
 * the file the user taps. The static audioPaths list is shared by the scan, the adapter and every
 * dialog callback, and the callbacks index into it by the tapped row position. One MediaPlayer is
 * held in a field at a time. Each tap rebinds the seek bar, time label and play button fields, and
 * updateSeekBar refreshes them by re-posting itself on the handler every second while playback
 * runs. The dialog can set the file as default ringtone, pass its path to a contact picker after a
 * contacts permission check, or delete it and rescan the folder.
 */
package com;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.videotomp3.R;
import com.dream.videotomp3.ui.SelectContact;

import java.io.File;
import java.util.ArrayList;

public final class AudioListFragment extends PermissionFragment {

    AudioManager audioManager;
    /**
     * Static, so every instance of the fragment shares it; each scan appends to it, so callers
     * clear it first. The adapter is built over this same list object, so row positions match
     * indexes here.
     */
    public static ArrayList<String> audioPaths = new ArrayList<>();
    AudioListAdapter adapter;
    ListView audioList;
    View rootView;
    /**
     * Counts taps on the time label for the life of the fragment and is never reset, so the
     * elapsed or remaining choice carries over to the next dialog.
     */
    int clickCount;
    MediaPlayer mediaPlayer;
    /**
     * Read by the one-second tick in updateSeekBar, so a change shows up at the next tick rather
     * than at once.
     */
    boolean showRemaining;
    private SeekBar seekBar;
    private String timeString;
    /**
     * Last playback position in milliseconds, taken when playback starts and again on each tick.
     */
    private long position;
    /**
     * Carries the chain of one-second ticks. The item click clears it with
     * removeCallbacksAndMessages(null) before it replaces the player, so no tick reaches a
     * released player.
     */
    private final Handler handler;
    ImageButton playButton;
    TextView timeText;
    /**
     * Passed to checkAndRequestPermissions before the contact picker is opened.
     */
    String[] contactPermissions = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    public AudioListFragment() {
        this.position = 0;
        this.clickCount = 0;
        this.handler = new Handler();
    }

    /**
     * Splits milliseconds into fields by integer division and remainder, drops the hours field
     * when it is zero, and pads minutes and seconds to two digits. For example, 3725000 gives
     * hours 1, withinHour 125000, minutes 2, withinMinute 5000 and seconds 5, so the result is
     * "1:02:05". 65000 gives "01:05".
     */
    public static String formatTime(final long millis) {
        int hours = (int) (millis / 3600000L);
        long withinHour = millis % 3600000L;
        // The cast applies before the division. This is lossless because withinHour is below
        // 3600000 and fits in an int.
        int minutes = (int) withinHour / 60000;
        long withinMinute = withinHour % 60000L;
        int seconds = (int) (withinMinute / 1000L);
        String hoursText = "";
        if (hours > 0) {
            hoursText = hours + ":";
        }
        String minutesText;
        if (minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = String.valueOf(minutes);
        }
        String secondsText;
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        return hoursText + minutesText + ":" + secondsText;
    }
    
    /**
     * Requires mediaPlayer, seekBar, timeText and playButton to be set, which the item click does
     * before its first call. While playing it posts a tick one second later, and the tick calls
     * this method again first, so the chain lasts as long as playback does. When playback is not
     * running, the else branch ends the chain.
     */
    public final void updateSeekBar() {

        this.seekBar.setProgress(this.mediaPlayer.getCurrentPosition());
        if (this.mediaPlayer.isPlaying()) {

            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs first so the next tick is scheduled. If playback has stopped, this call
                    // instead takes the pause branch and zeroes the bar.
                    AudioListFragment.this.updateSeekBar();
                    AudioListFragment.this.position = AudioListFragment.this.mediaPlayer.getCurrentPosition();
                    // Current position minus duration is the negative remaining time. For position
                    // 30000 and duration 95000 the input is -65000, which formatTimeAlt renders as
                    // "0-1:0-5". Stripping the minus signs gives "01:05", shown as "-01:05".
                    AudioListFragment.this.timeString = formatTimeAlt(AudioListFragment.this.mediaPlayer.getCurrentPosition() - AudioListFragment.this.mediaPlayer.getDuration());
                    final String remaining = AudioListFragment.this.timeString.replaceAll("-", "");
                    if (AudioListFragment.this.showRemaining) {
                        AudioListFragment.this.timeText.setText("-" + remaining);
                    } else {
                        AudioListFragment.this.timeText.setText(formatTime(AudioListFragment.this.position));
                    }
                    // Playback ended during the last second, so the button goes back to the play
                    // icon.
                    if (!AudioListFragment.this.mediaPlayer.isPlaying()) {
                        AudioListFragment.this.playButton.setBackgroundResource(R.drawable.playbtn);
                    }
                }
            }, 1000L);
        } else {
            // Reached when playback is not running, on a direct call or on the first tick after it
            // stops, so the bar returns to zero.
            this.mediaPlayer.pause();
            this.seekBar.setProgress(0);
        }
    }

    /**
     * Looks only at the folder's direct children, with no recursion. It keeps regular files larger
     * than 1024 bytes whose path doesn't end in ".mp4" (a case-sensitive test) and appends them in
     * the order listFiles returns them. A null listing, as for a missing folder, leaves the list
     * unchanged.
     */
    public static void scanAudioFiles(final File f) {
        final File[] listFiles = f.listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final String absolutePath = listFiles[i].toString();
                final File file = new File(absolutePath);
                if (file.length() > 1024L && !absolutePath.endsWith(".mp4") && file.isFile()) {
                    AudioListFragment.audioPaths.add(absolutePath);
                }
                // Prints every child, kept or not.
                System.out.println(absolutePath);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Same layout as formatTime. It is fed the negative remaining time from updateSeekBar, so the
     * fields are tested by size, and the caller strips their minus signs.
     */
    public static String formatTimeAlt(final long millis) {
        // Java's / and % keep the sign of the dividend, so for a negative input every field is
        // zero or negative.
        final int hours = (int) (millis / 3600000L);
        final long withinHour = millis % 3600000L;
        final int minutes = (int) withinHour / 60000;
        final long withinMinute = withinHour % 60000L;
        final int seconds = (int) (withinMinute / 1000L);
        String hoursText = "";
        // Tests for a nonzero value rather than a positive one, so a negative hour count is kept.
        // For -3725000, hours is -1, minutes -2 and seconds -5, which gives "-1:0-2:0-5", and the
        // caller strips that to "1:02:05".
        if (hours != 0) {
            hoursText = hours + ":";
        }
        String minutesText;
        // The absolute value lets a negative one-digit field still get its leading "0". For
        // example, -5 becomes "0-5", which reads "05" once the minus sign is removed.
        if (Math.abs(minutes) < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = String.valueOf(minutes);
        }
        String secondsText;
        if (Math.abs(seconds) < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        return hoursText + minutesText + ":" + secondsText;
    }

    /**
     * Depth-first: each child is deleted before its directory, because File.delete removes a
     * directory only when it is empty. A path that doesn't exist is left alone.
     */
    public static void deleteRecursive(final File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                for (int length = listFiles.length, i = 0; i < length; ++i) {
                    deleteRecursive(listFiles[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework attaches the view to the
        // container itself.
        final View view = layoutInflater.inflate(R.layout.fragment_audio, viewGroup, false);
        this.rootView = view;

        //when the fragment open first time show all the audios

        AudioListFragment.audioPaths.clear();

        // The folder is the external storage root plus the app_name string. The list is cleared
        // just before this because scanAudioFiles only appends.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");

        // Fills audioPaths synchronously on the calling thread before the adapter is built.
        scanAudioFiles(file);
        audioList = (ListView) view.findViewById(R.id.audio_list);

        //in case of no file found in the particular folder
        if (AudioListFragment.audioPaths.size() == 0) {
            // The alert text shows only when the scan found nothing.
            view.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_alert).setVisibility(View.GONE);
        }

        // Built over the static list itself, so the adapter reads whatever audioPaths holds.
        adapter = new AudioListAdapter(getActivity(), AudioListFragment.audioPaths);

        audioList.setAdapter(adapter);

        // index is the row position, which is also the file's index in audioPaths. Every dialog
        // callback below captures it.
        audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {

                // Kept in a field for the dialog's key listener, which forwards volume keys to the
                // music stream.
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // Makes the hardware volume keys act on the music stream while this activity is in
                // front.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

                // The last track's player is let go, with its pending ticks, before a new one is made.
                if (mediaPlayer != null) {
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioPaths.get(index)));
                // create gives null for a file it can't play; no player dialog is opened for it.
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A partial wake lock keeps the CPU running during playback while the screen is
                // off.
                mediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Not cancelable, so the back key does not close it by default; the key listener
                // added later handles back itself.
                final Dialog dialog = new Dialog(AudioListFragment.this.getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_player);

                dialog.setCancelable(false);
                dialog.show();

                final String title = StringUtils.extractName(AudioListFragment.audioPaths.get(index), "/", ".");
                final TextView titleText = (TextView) dialog.findViewById(R.id.txtAudioTitle);
                final ImageView deleteButton = (ImageView) dialog.findViewById(R.id.btndeleteaudio);
                // Held in fields because the tick in updateSeekBar writes to them; each new dialog
                // replaces the previous bindings.
                AudioListFragment.this.timeText = (TextView) dialog.findViewById(R.id.txttime);

                AudioListFragment.this.playButton = (ImageButton) dialog.findViewById(R.id.btnplay);

                final View moreActions = dialog.findViewById(R.id.llMore);
                moreActions.setVisibility(View.VISIBLE);

                dialog.findViewById(R.id.dSetRingtone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean permissionsGranted;

                        // From API 23 on, writing system settings is a special permission checked
                        // with Settings.System.canWrite. Older versions use an ordinary permission
                        // check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            permissionsGranted = Settings.System.canWrite(getActivity());
                        } else {
                            permissionsGranted = PermissionChecker.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
                        }

                        //If Write Settings permissions were granted
                        if (permissionsGranted) {

                            // Describes the file as a MediaStore audio row flagged as a ringtone.
                            // The MIME type is always audio/mpeg whatever the extension, and the
                            // duration comes from the current player.
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, AudioListFragment.audioPaths.get(index));
                            values.put(MediaStore.MediaColumns.TITLE, new File(AudioListFragment.audioPaths.get(index)).getName());
                            values.put(MediaStore.MediaColumns.SIZE, new File(AudioListFragment.audioPaths.get(index)).length());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, AudioListFragment.this.getResources().getText(R.string.artist_name).toString());
                            values.put(MediaStore.Audio.Media.DURATION, AudioListFragment.this.mediaPlayer.getDuration());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                            // The URI of the inserted row becomes the default ringtone.
                            final Uri insert = AudioListFragment.this.getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(AudioListFragment.audioPaths.get(index)), values);
                            RingtoneManager.setActualDefaultRingtoneUri(AudioListFragment.this.getActivity(), RingtoneManager.TYPE_RINGTONE, insert);
                            Toast.makeText(AudioListFragment.this.getActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_LONG).show();
                        }
                        //If permission have not been granted, have the user grant it.
                        else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens the system screen where the user grants this package
                                // permission to write settings, with request code 101.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                getActivity().startActivityForResult(intent, 101);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_SETTINGS},
                                        101);
                            }
                        }
                    }
                });

                dialog.findViewById(R.id.dContact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // Inserts the same ringtone row as the ringtone button, before the
                            // contacts permission check and whatever its outcome.
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, audioPaths.get(index));
                            values.put(MediaStore.MediaColumns.TITLE, new File(audioPaths.get(index)).getName());
                            values.put(MediaStore.MediaColumns.SIZE, new File(audioPaths.get(index)).length());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, getResources().getText(R.string.artist_name).toString());
                            values.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                            getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(audioPaths.get(index)), values);

                            // Captured as a final local so the permission callback can pass it to
                            // the contact picker under the "PATH" extra.
                            final String path = audioPaths.get(index);
                            checkAndRequestPermissions(contactPermissions, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    try {
                                        Intent i = new Intent(getActivity(), SelectContact.class);
                                        i.putExtra("PATH", path);
                                        startActivity(i);
                                    } catch (Exception e) {
                                        // A failure to start the picker is only logged.
                                        Log.e("Ringtone Maker", "Couldn't open Choose Contact window");
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    Snackbar.make(getView(), "Allow Permission First !", Snackbar.LENGTH_LONG)
                                            .setAction("Allow", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                }
                                            }).show();
                                }

                                @Override
                                public void onNeverAskAgain() {

                                    // After a permanent denial, the Setting action opens this
                                    // app's details screen so the user can grant the permissions
                                    // there.
                                    Snackbar.make(getView(), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG)
                                            .setAction("Setting", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                                    startActivityForResult(i, 5);
                                                }
                                            }).show();
                                }
                            });


                        // Runs as soon as the request is issued, not after its callback, so
                        // playback halts whatever the outcome. Any exception from the player is
                        // printed and ignored.
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.findViewById(R.id.dClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Pausing first makes isPlaying false, so the next pending tick ends the
                        // update chain.
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            dialog.dismiss();
                            mediaPlayer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (AudioListFragment.audioPaths.get(index) != null) {

                    String shownTitle = "";
                    // Names longer than 20 characters are cut to their first 20 and get "...mp3"
                    // appended. A 25-character name shows 26 characters.
                    if (title.length() > 20) {
                        shownTitle = title.substring(0, 20) + "...mp3";
                    } else {
                        shownTitle = title;
                    }

                    titleText.setText(shownTitle);
                    // Bound before updateSeekBar runs, since that method sets its progress.
                    AudioListFragment.this.seekBar = (SeekBar) dialog.findViewById(R.id.seekBarAudio);

                    try {
                        AudioListFragment.this.position = AudioListFragment.this.mediaPlayer.getCurrentPosition();
                        // With the max set to the duration, progress is in milliseconds and can go
                        // straight to seekTo.
                        AudioListFragment.this.seekBar.setMax(AudioListFragment.this.mediaPlayer.getDuration());
                        AudioListFragment.this.mediaPlayer.start();
                        // Must come after start: otherwise isPlaying is false and updateSeekBar
                        // takes its pause branch instead of starting the chain.
                        AudioListFragment.this.updateSeekBar();
                        AudioListFragment.this.playButton.setBackgroundResource(R.drawable.pause);

                        // Seeks only while playing; while paused, a touch moves the bar without
                        // moving playback. Returning false lets the SeekBar handle the touch as
                        // well.
                        AudioListFragment.this.seekBar.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                                if (AudioListFragment.this.mediaPlayer.isPlaying()) {
                                    final SeekBar seekBar = (SeekBar)view;
                                    AudioListFragment.this.mediaPlayer.seekTo(seekBar.getProgress());
                                }
                                return false;
                            }
                        });

                        AudioListFragment.this.playButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                // Pauses while playing and resumes otherwise.
                                if (AudioListFragment.this.mediaPlayer.isPlaying()) {
                                    AudioListFragment.this.mediaPlayer.pause();
                                    // The pending tick then finds playback paused and takes the
                                    // pause branch, which sets the bar to zero.
                                    AudioListFragment.this.seekBar.setProgress(AudioListFragment.this.mediaPlayer.getCurrentPosition());
                                    AudioListFragment.this.playButton.setBackgroundResource(R.drawable.playbtn);
                                } else {
                                    AudioListFragment.this.mediaPlayer.start();
                                    // Resuming starts a new tick chain, since the old one ended
                                    // when playback paused.
                                    AudioListFragment.this.updateSeekBar();
                                    AudioListFragment.this.playButton.setBackgroundResource(R.drawable.pause);
                                }
                            }
                        });

                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {

                                // on confirmation the file is deleted and the list is rebuilt
                                new ConfirmDialog.Builder(getActivity())
                                        .setMessage("Do you really want to Delete?")

                                        .build()
                                        .setPositiveButton(new DialogInterface.OnClickListener() {

                                            public void onClick(final DialogInterface dialogInterface, final int which) {
                                                // Any exception in this sequence is caught and
                                                // ignored, and both dialogs then stay open.
                                                try {
                                                    if (AudioListFragment.this.mediaPlayer.isPlaying()) {
                                                        AudioListFragment.this.mediaPlayer.pause();
                                                    }

                                                    if (AudioListFragment.audioPaths.contains(AudioListFragment.audioPaths.get(index))) {

                                                        // Removes the file (deleteRecursive also handles a
                                                        // directory), stops the player, then clears and
                                                        // rescans the same folder so the list matches the
                                                        // disk before a new adapter is set.
                                                        final File fdelete = new File(AudioListFragment.audioPaths.get(index));
                                                        deleteRecursive(fdelete);
                                                        AudioListFragment.this.mediaPlayer.stop();
                                                        AudioListFragment.audioPaths.clear();
                                                        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AudioListFragment.this.getResources().getString(R.string.app_name) + "/");
                                                        scanAudioFiles(file);
                                                        AudioListFragment.this.adapter = new AudioListAdapter(AudioListFragment.this.getActivity(), AudioListFragment.audioPaths);
                                                        AudioListFragment.this.audioList.setAdapter(AudioListFragment.this.adapter);
                                                        dialogInterface.dismiss();
                                                        dialog.dismiss();

                                                        // Updates the empty-list alert the same way
                                                        // onCreateView does after its scan.
                                                        if (AudioListFragment.audioPaths.size() == 0) {

                                                            AudioListFragment.this.rootView.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);

                                                        }

                                                        else{

                                                            AudioListFragment.this.rootView.findViewById(R.id.tv_alert).setVisibility(View.GONE);
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                }
                                            }
                                        })
                                        .create()
                                        .show();


                            }
                        });

                        // toggles between elapsed and remaining time
                        AudioListFragment.this.timeText.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                // Parity picks the mode: the first tap makes the count 1, which
                                // shows remaining time, and the second makes it 2, which shows
                                // elapsed time.
                                AudioListFragment.this.clickCount++;
                                if (AudioListFragment.this.clickCount % 2 != 0) {
                                    AudioListFragment.this.showRemaining = true;
                                } else {
                                    AudioListFragment.this.showRemaining = false;
                                }
                            }
                        });

                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            // Returns true for every key, so the dialog handles no key itself.
                            // Back is handled here because the dialog is not cancelable, and the
                            // volume keys change the music stream and show the system volume
                            // panel.
                            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (AudioListFragment.this.mediaPlayer.isPlaying()) {
                                        AudioListFragment.this.mediaPlayer.pause();
                                    }
                                    dialog.dismiss();
                                    AudioListFragment.this.mediaPlayer.stop();
                                }

                                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                    AudioListFragment.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                }

                                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                    AudioListFragment.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                }

                                return true;
                            }
                        });
                    } catch (NullPointerException nullPointerException) {
                        // A NullPointerException anywhere in the setup above, such as from a view
                        // id missing from the layout, closes the dialog, stops the player and
                        // shows the load-failed message.
                        dialog.dismiss();
                        AudioListFragment.this.mediaPlayer.stop();
                        Toast.makeText(AudioListFragment.this.getActivity(), AudioListFragment.this.getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {

        // The home (up) item finishes the host activity; every other item goes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            this.getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
