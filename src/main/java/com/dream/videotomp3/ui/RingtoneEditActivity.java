/*
 * Takes the path from the EDIT extra and measures the audio's length with MediaMetadataRetriever.
 * It sets TimeConstants to the whole length before VideoTrimFrame loads it, so both bars start
 * covering all of the audio. The save button starts SaveTask, which shows a progress dialog and
 * runs FfmpegUtils.extractAudio on the range currently in TimeConstants, using
 * ExtractMp3Activity's selected bit rate. Success or failure is then judged from the output file's
 * size.
 */
package com.dream.videotomp3.ui;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.FfmpegUtils;
import com.StringUtils;
import com.TimeConstants;
import com.dream.videotomp3.R;
import com.dream.videotomp3.TrimVideo.VideoTrimFrame;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Cuts the chosen part of an audio file into the app's Ringtones folder.
 */
public class RingtoneEditActivity extends BaseActivity {
    private String audioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_edit);
        getDelegate().getSupportActionBar().setTitle("Ringtone Maker");
        // A missing EDIT extra leaves audioPath null, and new File on the next line then throws
        // NullPointerException.
        audioPath = getIntent().getStringExtra("EDIT");
        ((TextView) findViewById(R.id.ringtoneName)).setText(new File(audioPath).getName());

        int seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.parse(audioPath));
            // The duration metadata is in milliseconds, and integer division drops the rest; for
            // example, 65432 ms gives 65 s. A missing value makes parseLong throw
            // NumberFormatException, which the catch turns into a length of 0.
            seconds = (int) (Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        } catch (RuntimeException e) {
            // the length stays 0 when it cannot be read
        }
        // release declares IOException in the SDK this builds against, so it needs its own try.
        try {
            retriever.release();
        } catch (IOException e) {
        }
        // The whole audio is chosen at first.
        TimeConstants.startTime = 0f;
        TimeConstants.endTime = TimeConstants.duration = seconds;
        VideoTrimFrame range = (VideoTrimFrame) findViewById(R.id.ringtoneRange);
        range.setMaxDuration(seconds);
        range.setVideoInformationVisibility(true);

        findViewById(R.id.btnSaveRingtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveTask().execute();
            }
        });
    }

    /** Runs ffmpeg on the chosen part, with its progress shown, then says whether it worked. */
    final class SaveTask extends AsyncTask<Void, String, File> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RingtoneEditActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(Void... params) {
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/Ringtones");
            // mkdirs does nothing when the folder already exists.
            folder.mkdirs();
            // Two saves of the same file within one second get the same name.
            String stamp = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss").format(new Date());
            // Takes the sound alone, also from video results, encoded as AAC for the m4a file.
            File ringtone = new File(folder, StringUtils.extractName(audioPath, "/", ".") + "_" + stamp + ".m4a");
            // The file is returned right after this call, so onPostExecute checks it as soon as
            // extractAudio returns.
            FfmpegUtils.extractAudio(RingtoneEditActivity.this, TimeConstants.startTime, TimeConstants.endTime,
                    audioPath, ExtractMp3Activity.selectedBitRate, ringtone.getPath(), new FfmpegUtils.ProgressListener() {
                        @Override
                        public void onProgress(String value) {
                            // publishProgress hands the text to onProgressUpdate on the UI thread,
                            // which is the thread allowed to change the dialog.
                            publishProgress("Saving..." + value);
                        }
                    });
            return ringtone;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected void onPostExecute(File ringtone) {
            progressDialog.dismiss();
            // File.length is 0 both for an empty file and for one that was never written, so both
            // cases report failure.
            Toast.makeText(RingtoneEditActivity.this, ringtone.length() > 0 ? "Ringtone saved : " + ringtone.getName() : "Something may be wrong.. Try Again !", Toast.LENGTH_LONG).show();
        }
    }
}
