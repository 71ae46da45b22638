/*
 * Lists audio files from the app's Ringtones folder on external storage and opens a player dialog
 * for a tapped entry. From that dialog the track can be played, deleted, set as the default
 * ringtone or assigned to a contact. onCreateView scans the folder into the shared static
 * audioFiles list, and the item click listener creates the MediaPlayer and wires every dialog
 * control. updateProgress keeps the seek bar and time label moving through one-second posts on
 * handler. Setting the ringtone needs write-settings access, obtained with request code 101 and
 * finished in onActivityResult or onRequestPermissionsResult; the contact path goes through the
 * inherited checkAndRequestPermissions.
 */
package com;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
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

import java.io.File;
import java.util.ArrayList;

public final class RingtoneListFragment extends PermissionFragment {
    /**
     * Runs the one-second progress ticks; removeCallbacksAndMessages(null) on it drops every
     * pending tick when a new track is chosen.
     */
    private final Handler handler = new Handler();
    /**
     * Absolute paths from the last scan. The list is static, so every instance shares it, and each
     * scan appends, so callers clear it first. selectedIndex and dialog positions index into it.
     */
    public static ArrayList<String> audioFiles = new ArrayList<String>();
    AudioListAdapter adapter;
    /**
     * Player for the track open in the dialog; it is released and replaced on each tap, and the
     * ringtone writes read its duration.
     */
    MediaPlayer mediaPlayer;
    ListView audioList;
    AudioManager audioManager;
    /**
     * Position of the tapped track in audioFiles; the ringtone writes read it, possibly after a
     * round trip to the system settings screen.
     */
    public int selectedIndex;
    /**
     * Elapsed playback in milliseconds, updated on each tick and shown when showRemaining is
     * false.
     */
    private long currentPosition = 0;
    private String remainingTime;
    /**
     * Reassigned to the label of the newest dialog on each tap, so ticks always write into the
     * dialog currently open.
     */
    TextView timeText;
    /**
     * True shows the time left with a leading '-'; false shows elapsed time. Taps on the time
     * label flip it.
     */
    boolean showRemaining = true;
    private SeekBar seekBar;
    /**
     * Counts taps on the time label; its parity picks the display mode.
     */
    int clickCount = 0;
    ImageButton playButton;
View rootView;
    /**
     * Splits milliseconds into hours, minutes and seconds, omitting the hour field unless it is
     * positive and zero-padding minutes and seconds: 3,725,000 ms gives 1:02:05, and 65,000 ms
     * gives 01:05.
     */
    public static String formatDuration(final long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }



    /**
     * Used only for the remaining-time label, where it receives a negative value, so the fields
     * are tested by size; the caller strips every '-' from the result.
     */
    public static String formatDurationLoose(final long millis) {
        // Java's integer division and remainder keep the sign, so -65,000 ms yields minutes -1 and
        // seconds -5, built as 0-1:0-5, which becomes 01:05 once the '-' signs are removed.
        // Likewise, -3,725,000 gives -1:0-2:0-5, then 1:02:05.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        return (hours != 0 ? hours + ":" : "") + (Math.abs(minutes) < 10 ? "0" + minutes : minutes) + ":" + (Math.abs(seconds) < 10 ? "0" + seconds : seconds);

    }

    /**
     * Adds the direct children of dir that are regular files over 1024 bytes and whose path does
     * not end in .mp4; subfolders are not entered. listFiles gives null when dir is not a readable
     * directory, which leaves the list unchanged. Every entry is printed, whether kept or not.
     */
    public static void scanAudioFiles(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (File aListFile : listFile) {
                String file = aListFile.toString();
                File f = new File(file);
                if (f.length() > 1024 && !file.endsWith(".mp4") && f.isFile())
                    audioFiles.add(file);
                System.out.println(file);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory. A
     * missing path does nothing, and the results of delete are not checked.
     */
    public static void deleteRecursively(File f) {

        if (f.exists()) {
            if (f.isDirectory()) {
                for (File c : f.listFiles())
                    deleteRecursively(c);
            }
            f.delete();

        }
    }

    /**
     * Sets the bar to the current position, then, while playing, posts a tick one second later
     * that calls updateProgress again. Each tick therefore schedules the next, and the chain ends
     * on the first call that finds playback stopped; that call pauses and puts the bar back to 0.
     * The bar's max is the duration, so both values are in milliseconds.
     */
    public final void updateProgress() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            Runnable tick = new Runnable() {
                public void run() {
                    updateProgress();
                    currentPosition = mediaPlayer.getCurrentPosition();
                    // Position minus duration is negative: for example, 20,000 - 65,000 = -45,000
                    // ms gives "00:-45", which becomes 00:45 after stripping and is then shown as
                    // -00:45.
                    remainingTime = formatDurationLoose(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
                    String remaining = remainingTime.replaceAll("-", "");
                    if (showRemaining) {    // toggle between remaining and duration
                        timeText.setText("-" + remaining);
                    } else {
                        timeText.setText(formatDuration(currentPosition));
                    }
                    // Reached when playback ended during the one-second wait, so the button
                    // switches back to the play image.
                    if (!mediaPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.playbtn);
                    }
                }
            };
            handler.postDelayed(tick, 1000);
        } else {
            mediaPlayer.pause();
            seekBar.setProgress(0);
        }

    }
    /**
     * Contact read and write access, asked for before a track is assigned to a contact.
     */
    String[] contactPermissions = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    /**
     * Handles the return from the system write-settings screen opened with code 101. If access is
     * now granted, the selected file is inserted into MediaStore flagged as a ringtone, the new
     * row's Uri becomes the default ringtone, and a toast confirms it. It reads selectedIndex and
     * the current player's duration, so both must still refer to the track chosen in the dialog.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101
                && Settings.System.canWrite(getActivity())) {
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, audioFiles.get(selectedIndex));
            values.put(MediaStore.MediaColumns.TITLE, new File(audioFiles.get(selectedIndex)).getName());
            values.put(MediaStore.MediaColumns.SIZE, new File(audioFiles.get(selectedIndex)).length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.ARTIST, getResources().getText(R.string.artist_name).toString());
            values.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            // getContentUriForPath picks the internal or external MediaStore audio table from the
            // file path; the returned row Uri is what RingtoneManager stores.
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(audioFiles.get(selectedIndex)), values);
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(getActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rescans the Ringtones folder under the external-storage directory named after app_name,
     * shows the alert text when nothing was found, and binds the list to a new AudioListAdapter
     * over audioFiles.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
      rootView=view;
        // The static list may still hold paths from an earlier view, and the scan only appends, so
        // it is emptied first.
        audioFiles.clear();
        String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Ringtones/";
        scanAudioFiles(new File(fname));

        audioList = (ListView) view.findViewById(R.id.audio_list);
        if(audioFiles.size()==0)
        {
            view.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_alert)).setText("No Ringtones Created..");

        }
        else
        view.findViewById(R.id.tv_alert).setVisibility(View.GONE);

        adapter = new AudioListAdapter(getActivity(), audioFiles);
        audioList.setAdapter(adapter);

        audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // Hardware volume keys in this activity then change the music stream, which is the
                // one the player uses.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                selectedIndex = position;
                // The last track's player is let go, with its pending ticks, before a new one is made.
                if (mediaPlayer != null) {
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioFiles.get(position)));
                // create gives null for a file it can't play; no player dialog is opened for it.
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Holds a partial wake lock during playback so the CPU keeps running with the
                // screen off; the platform requires the WAKE_LOCK permission for this.
                mediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // create dialog
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_player);
                // Outside touches and default back handling can't close the dialog. It is
                // dismissed by the close button, the key listener, a completed delete and the
                // load-failure catch.
                dialog.setCancelable(false);
                dialog.show();
                String fileName = StringUtils.extractName(audioFiles.get(position), "/", ".");
                final String trackName;
                TextView audioTitle = (TextView) dialog.findViewById(R.id.txtAudioTitle);
                ImageView deleteAudio = (ImageView) dialog.findViewById(R.id.btndeleteaudio);
                timeText = (TextView) dialog.findViewById(R.id.txttime);
                playButton = (ImageButton) dialog.findViewById(R.id.btnplay);

                View moreActions=dialog.findViewById(R.id.llMore);
                moreActions.setVisibility(View.VISIBLE);
                // From API 23, write-settings access is granted on a system screen and checked
                // with Settings.System.canWrite; earlier, it is an ordinary permission checked
                // with PermissionChecker. When access is held, the ringtone is set at once.
                // Otherwise, the request goes out with code 101, which onActivityResult and
                // onRequestPermissionsResult act on.
                dialog.findViewById(R.id.dSetRingtone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(getActivity()) : PermissionChecker.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, audioFiles.get(selectedIndex));
                            values.put(MediaStore.MediaColumns.TITLE, new File(audioFiles.get(selectedIndex)).getName());
                            values.put(MediaStore.MediaColumns.SIZE, new File(audioFiles.get(selectedIndex)).length());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.Media.ARTIST, getResources().getText(R.string.artist_name).toString());
                            values.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            Uri uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(audioFiles.get(selectedIndex)), values);
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
                            Toast.makeText(getActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_LONG).show();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, 101);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_SETTINGS}, 101);

                            }
                        }
                    }
                });
                dialog.findViewById(R.id.dContact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If both contact permissions are already held, onGranted runs inside this
                        // call, so the contact screen starts before playback is stopped below.
                        // Otherwise, the system request is shown and ContactPermissionCallback
                        // receives the outcome.
                        checkAndRequestPermissions(contactPermissions, new ContactPermissionCallback(RingtoneListFragment.this,audioFiles.get(selectedIndex)));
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
                        // Pauses, dismisses the dialog and stops the player; an exception is only
                        // printed.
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
                if (audioFiles.get(position) != null) {

                    trackName = fileName;
                    // Names longer than 20 characters are cut to their first 20 and given a
                    // "...mp3" tail, so a 25-character name is shown as 26 characters.
                    if (trackName.length() > 20) {
                        fileName = fileName.substring(0, 20) + "...mp3";
                    }
                    audioTitle.setText(fileName);

                    seekBar = (SeekBar) dialog.findViewById(R.id.seekBarAudio);
                    // A NullPointerException anywhere in this setup closes the dialog, stops the
                    // player and shows the load-failure toast.
                    try {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        // The max is the duration in milliseconds, so progress values match
                        // getCurrentPosition and can be passed straight to seekTo.
                        seekBar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.start();
                        // Starts the tick chain that moves the bar and the time label.
                        updateProgress();
                        playButton.setBackgroundResource(R.drawable.pause);
                        // Seeks to the bar's progress on each touch event while playing. Returning
                        // false leaves the event to the SeekBar itself, so its thumb still follows
                        // the finger.
                        seekBar.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (mediaPlayer.isPlaying()) {
                                    SeekBar sb = (SeekBar) v;
                                    mediaPlayer.seekTo(sb.getProgress());
                                }
                                return false;
                            }
                        });


                        playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pauses while playing and resumes otherwise.
                                if (mediaPlayer.isPlaying()) {

                                    mediaPlayer.pause();
                                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    playButton.setBackgroundResource(R.drawable.playbtn);
                                } else {
                                    mediaPlayer.start();
                                    // Once paused, the next tick ends the chain, so resuming calls
                                    // updateProgress to start a new one.
                                    updateProgress();
                                    playButton.setBackgroundResource(R.drawable.pause);
                                }
                            }
                        });


                        // After confirmation, pauses, deletes the file, stops the player, rescans
                        // the folder into a fresh adapter, closes both dialogs and updates the
                        // empty-list alert. Any exception inside is caught with no further action.
                        deleteAudio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfirmDialog.Builder alertDialogBuilder = new ConfirmDialog.Builder(getActivity());


                                // set dialog message
                                alertDialogBuilder.setMessage("Do you really want to Delete?")
                                        .build()
                                        .setPositiveButton(new DialogInterface.OnClickListener() {

                                                               @Override
                                                               public void onClick(DialogInterface dialogInterface,
                                                                                   int id) {
                                                                   try {
                                                                       if (mediaPlayer.isPlaying()) {
                                                                           mediaPlayer.pause();
                                                                       }
                                                                       if (audioFiles.contains(audioFiles.get(position))) {
                                                                           deleteRecursively(new File(audioFiles.get(position)));
                                                                           mediaPlayer.stop();
                                                                           // The list is rebuilt from disk rather than having
                                                                           // one entry removed, so the remaining positions
                                                                           // follow the new scan.
                                                                           audioFiles.clear();
                                                                           String fname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/Ringtones/";
                                                                           scanAudioFiles(new File(fname));
                                                                           adapter = new AudioListAdapter(getActivity(), audioFiles);
                                                                           audioList.setAdapter(adapter);
                                                                           dialogInterface.dismiss();
                                                                           dialog.dismiss();
                                                                           if(audioFiles.size()==0)
                                                                           {
                                                                               rootView.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);

                                                                           }
                                                                           else
                                                                               rootView.findViewById(R.id.tv_alert).setVisibility(View.GONE);
                                                                       }
                                                                   } catch (Exception e) {

                                                                   }


                                                               }
                                                           }

                                        ).create().show();
                            }
                        });

                        timeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickCount++;
                                // The new mode shows on the next progress tick, not immediately.
                                // The label starts on remaining time, so odd counts show elapsed.
                                if (clickCount % 2 != 0) {     // toggle between remaining and duration
                                    showRemaining = false;
                                } else {
                                    showRemaining = true;
                                }
                            }
                        });

                        // Returning true marks every key as handled, so the dialog's default key
                        // handling never runs. That is why the volume keys are applied to the
                        // music stream here, with the system volume UI shown. Back pauses,
                        // dismisses and stops playback.
                        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    }
                                    dialog.dismiss();

                                    mediaPlayer.stop();
                                }
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                }
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                }
                                return true;
                            }

                        });

                    } catch (NullPointerException ne) {
                        dialog.dismiss();
                        mediaPlayer.stop();
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.error_audio_load_failed),
                                Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        return view;
    }

    /**
     * The action bar's home button closes the hosting activity; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Code 200 from the contact flow is handled by PermissionFragment through super. Code 101
     * matches the WRITE_SETTINGS request made below API 23 from the ringtone button; when its
     * first result is granted, the selected file is written to MediaStore and set as the default
     * ringtone, as in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, audioFiles.get(selectedIndex));
                values.put(MediaStore.MediaColumns.TITLE, new File(audioFiles.get(selectedIndex)).getName());
                values.put(MediaStore.MediaColumns.SIZE, new File(audioFiles.get(selectedIndex)).length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                values.put(MediaStore.Audio.Media.ARTIST, getResources().getText(R.string.artist_name).toString());
                values.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(audioFiles.get(selectedIndex)), values);
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(getActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
