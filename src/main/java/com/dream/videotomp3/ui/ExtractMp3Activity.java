/*
 * Takes a video URI from the launching intent and runs one of three jobs on it: mixing a chosen
 * music file into the video, trimming the video, or extracting its audio. onCreate reads the video
 * length, seeds the shared TimeConstants range when it is unset, creates the output folder and
 * sets up the views for the chosen mode. The convert button starts a ConvertTask. Its onPreExecute
 * builds the output path, doInBackground calls the matching FfmpegUtils method and posts progress
 * to a dialog, and onPostExecute renames extracted audio and opens ShareActivity if the file
 * exists. Music for the mix arrives through onActivityResult and the shared SelectedMusic fields.
 */
package com.dream.videotomp3.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.BitRateAdapter;
import com.FfmpegUtils;
import com.SelectedMusic;
import com.TimeConstants;
import com.dream.videotomp3.R;
import com.dream.videotomp3.TrimVideo.VideoTrimFrame;
import com.dream.videotomp3.Utils.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtractMp3Activity extends BaseActivity {
    /**
     * Static, so the choice is shared by every instance; it starts at one of the bitRates entries
     * and changes only when a list item is tapped.
     */
    public static String selectedBitRate = "128k";
    /**
     * Set in onPreExecute, replaced by the renamed path in onPostExecute for .mp3 and .wav
     * extraction, and then passed to ShareActivity.
     */
    private static String outputPath;
    Button convertButton;
    HorizontalListView bitRateList;
    String[] bitRates = {"64k", "80k", "96k", "112k", "128k", "160k", "192k", "224k", "256k", "320k"};
    String outputDir;
    Uri videoUri;
    float videoDuration;
    MediaMetadataRetriever metadataRetriever;
    String outputExtension = ".mp3";
    /**
     * Fixed when the activity is created, so every output built by this instance carries this same
     * stamp: day, short month name and year, then hours, minutes and seconds.
     */
    public String dateStamp = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss").format(new Date());

    private TextView songNameText;
    private LinearLayout musicDataLayout;
    private Button addMusicButton;
    private boolean isVideoCutter, isVideoMix;
    private RadioGroup formatRadioGroup;
    private TextView bitRateText;
    private VideoTrimFrame timeLine;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the screen unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 103:
                // Making musicDataLayout visible here is what later allows the convert button to
                // start a mix.
                if (isVideoMix) {
                    musicDataLayout.setVisibility(View.VISIBLE);
                    songNameText.setText(SelectedMusic.musicName);
                    Toast.makeText(this, "Select - " + SelectedMusic.musicName, Toast.LENGTH_SHORT).show();
                    addMusicButton.setText("Change Music");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because it picks the layout, and every findViewById below
        // depends on that layout.
        isVideoMix = getIntent().getBooleanExtra("isVideoMix", false);
        setContentView(isVideoMix ? R.layout.activity_audiovideomix : R.layout.activity_extract_mp3);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bitRateText = (TextView) findViewById(R.id.dSetBitRate);
        videoUri = Uri.parse(getIntent().getStringExtra("EXTRA_VIDEO_PATH"));
        isVideoCutter = getIntent().getBooleanExtra("isVideoCutter", false);

        try {
            // A failing setDataSource is swallowed here, so the duration parse below decides the
            // outcome.
            try {
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(getApplicationContext(), videoUri);
            } catch (RuntimeException ex) {
            }
            // The metadata gives milliseconds, and dividing by 1000f gives seconds, e.g. "95500"
            // gives 95.5. If setDataSource failed, the value is null and parseLong throws
            // NumberFormatException.
            videoDuration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (NumberFormatException | Resources.NotFoundException e) {
            // duration stays 0 when it cannot be read
        }
        try {
            metadataRetriever.release();
        } catch (IOException e) {
        }
        // The range is reset to the whole video only when both start and duration are still 0; a
        // range already set elsewhere is kept. For a 95.5 s video, endTime and duration both
        // become 95.5.
        if (TimeConstants.startTime == 0f && TimeConstants.duration == 0f) {
            TimeConstants.startTime = 0f;
            TimeConstants.endTime = TimeConstants.duration = videoDuration;
        }
        // The output folder sits at the external storage root and is named after the app; mkdir
        // creates only that last level, and its result is ignored.
        outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString() + "/" + getResources().getString(R.string.app_name);
        new File(outputDir).mkdir();


        timeLine = (VideoTrimFrame) findViewById(R.id.timeLine);
        // The null check is needed because the timeline view is not found in every layout. The int
        // cast drops fractions, so 95.5 s becomes 95.
        if (timeLine != null) {
            timeLine.setMaxDuration((int) videoDuration);
            timeLine.setVideoURI(videoUri);
            timeLine.setVideoInformationVisibility(true);
        }
        formatRadioGroup = (RadioGroup) findViewById(R.id.radioSelect);

        // The extension chosen here is applied only in extraction mode, where it names the file
        // that ffmpeg writes, and so its format.
        formatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioFast:
                        outputExtension = ".mp3";
                        break;
                    case R.id.radioMp3:
                        outputExtension = ".aac";
                        break;
                    case R.id.radioWav:
                        outputExtension = ".wav";
                        break;
                }
            }
        });

        convertButton = (Button) findViewById(R.id.btnConvert);
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoMix) {
                    // A mix needs the music panel to be shown, which happens only after a
                    // successful pick, and the selected music file must exist on disk.
                    if (videoUri != null && musicDataLayout.getVisibility() == View.VISIBLE && SelectedMusic.musicFile.exists()) {
                        new ConvertTask().execute();
                    } else {
                        Toast.makeText(ExtractMp3Activity.this, "Choose Music First !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (videoUri != null) {
                        new ConvertTask().execute();
                    } else {
                        Toast.makeText(ExtractMp3Activity.this, R.string.choose_video_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        bitRateList = (HorizontalListView) findViewById(R.id.hlist_bitRate);
        bitRateList.setAdapter(new BitRateAdapter(ExtractMp3Activity.this, bitRates));
        bitRateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bitRates directly, because the adapter was built from that
                // same array in the same order.
                selectedBitRate = bitRates[position];
                bitRateText.setText(selectedBitRate);
            }
        });

        if (isVideoMix) {
            getDelegate().getSupportActionBar().setTitle("Add Audio to Video");
            convertButton.setText("Audio Video Mix");
            // These views are looked up only in mix mode; onActivityResult and the convert click
            // touch them only when isVideoMix is true.
            musicDataLayout = (LinearLayout) findViewById(R.id.ddMusicData);
            songNameText = (TextView) findViewById(R.id.tv_songname);
            addMusicButton = (Button) findViewById(R.id.ddAddMusic);
            addMusicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExtractMp3Activity.this, MusicEditActivity.class);
                    // Code 103 is the one onActivityResult matches.
                    startActivityForResult(intent, 103);
                }
            });
        } else {
            if (isVideoCutter) {
                // Cutter mode hides the extra options panel; the bitrate list still applies to the
                // trimmed output.
                findViewById(R.id.dMoreOptions).setVisibility(View.GONE);
                convertButton.setText("Video Cutter");
                ((TextView) findViewById(R.id.dText)).setText("Video-Audio Bitrate is : ");
                getDelegate().getSupportActionBar().setTitle("Video Cutter");
            } else {
                findViewById(R.id.dMoreOptions).setVisibility(View.VISIBLE);
                convertButton.setText("CONVERT");
                ((TextView) findViewById(R.id.dText)).setText("Audio Bitrate is : ");
                getDelegate().getSupportActionBar().setTitle("Extract Music");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts like back; true is returned for every item, so nothing reaches the
                // superclass.
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Runs one conversion in AsyncTask order: the dialog and path are set on the UI thread, then
     * FfmpegUtils runs in the background, then the result is checked on the UI thread.
     */
    public final class ConvertTask extends AsyncTask {

        ProgressDialog progressDialog;
        String audioName = "Audio";

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExtractMp3Activity.this);
            progressDialog.setMessage("Converting...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the dialog while ffmpeg is running.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
            try {
                // Takes the last path segment of the URI string and strips the listed video
                // extensions, e.g. ".../clip.mp4" gives "clip"; if anything throws, the default
                // "Audio" is used.
                audioName = new File(videoUri.toString()).getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "").replace(".mov", "");
            } catch (Exception e) {
                audioName = "Audio";
            }

            // Mix and cutter write .mp4. Extraction writes the chosen extension; an .mp3 or .wav
            // file is renamed afterwards with the time it was done.
            if (isVideoMix) {
                // For example, Mix_clip_<stamp>.mp4 inside outputDir.
                outputPath = outputDir + "/Mix_" + audioName + "_" + dateStamp + ".mp4";
            } else if (isVideoCutter) {
                outputPath = outputDir + "/Trim_" + audioName + "_" + dateStamp + ".mp4";
            } else {
                outputPath = outputDir + "/" + audioName + "_" + dateStamp + outputExtension;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            if (isVideoMix) {
                // Only the mix path sets this. Seconds are turned into milliseconds, so 95.5 gives
                // 95500.
                FfmpegUtils.totalDurationMs = (long) (TimeConstants.duration * 1000);
                FfmpegUtils.muxAudioVideo(
                        ExtractMp3Activity.this,
                        TimeConstants.startTime, TimeConstants.endTime,
                        videoUri.toString(),
                        SelectedMusic.musicFile.getAbsolutePath(),
                        outputPath,
                        new FfmpegUtils.ProgressListener() {
                            @Override
                            public final void onProgress(String progress) {
                                // publishProgress sends the text to onProgressUpdate, which
                                // updates the dialog on the UI thread.
                                publishProgress("Add Audio to Video..." + progress);
                            }
                        });
            } else if (selectedBitRate == null) {
                Toast.makeText(ExtractMp3Activity.this, "Select BitRate..", Toast.LENGTH_SHORT).show();
            } else if (isVideoCutter) {
                FfmpegUtils.trimMedia(
                        ExtractMp3Activity.this,
                        TimeConstants.startTime, TimeConstants.endTime,
                        videoUri.toString(),
                        selectedBitRate,
                        outputPath,
                        new FfmpegUtils.ProgressListener() {
                            @Override
                            public final void onProgress(String progress) {
                                publishProgress("Trimming..." + progress);
                            }
                        });
            } else {
                FfmpegUtils.extractAudio(
                        ExtractMp3Activity.this,
                        TimeConstants.startTime, TimeConstants.endTime,
                        videoUri.toString(),
                        selectedBitRate,
                        outputPath,
                        new FfmpegUtils.ProgressListener() {
                            @Override
                            public final void onProgress(String progress) {
                                publishProgress("Converting..." + progress);
                            }
                        });
            }

            // No result is returned; onPostExecute judges success by whether the file exists.
            return null;
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // values[0] is the single string passed to each publishProgress call.
            progressDialog.setMessage((String) values[0]);
        }

        @Override
        protected final void onPostExecute(Object result) {
            progressDialog.dismiss();
            // the extracted .mp3 or .wav file is renamed with the current time
            if (!isVideoCutter && !isVideoMix) {
                if (outputExtension == ".mp3") {
                    // This local stamp is taken at completion and shadows the field, so the final
                    // name reflects when the work finished.
                    String dateStamp = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss").format(new Date());
                    File src = new File(outputPath);
                    File dst = new File(outputDir + "/" + audioName + "_" + dateStamp + ".mp3");
                    src.renameTo(dst);
                    // outputPath takes the new name, and the existence check below tests that
                    // name.
                    outputPath = dst.toString();
                } else if (outputExtension == ".wav") {
                    String dateStamp = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss").format(new Date());
                    File src = new File(outputPath);
                    File dst = new File(outputDir + "/" + audioName + "_" + dateStamp + ".wav");
                    src.renameTo(dst);
                    outputPath = dst.toString();
                }
            }
            try {
                // Success is decided only by whether the file exists; ShareActivity gets the path
                // plus both mode flags so it can handle audio or video.
                if (new File(outputPath).exists()) {
                    Toast.makeText(ExtractMp3Activity.this, R.string.complete_msg, Toast.LENGTH_LONG).show();
                    Intent share = new Intent(ExtractMp3Activity.this, ShareActivity.class);
                    share.putExtra("MUSICFILE", outputPath);
                    share.putExtra("isVideoCutter", isVideoCutter);
                    share.putExtra("isVideoMix", isVideoMix);
                    startActivity(share);
                } else {
                    Toast.makeText(ExtractMp3Activity.this, "Something may be wrong.. Try Again !", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);

        }
    }
}
