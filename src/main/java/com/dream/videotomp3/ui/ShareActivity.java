/*
 * Shows the result screen for a finished audio file. onCreate reads the path and two mode flags
 * from the launching intent, fills in the name, duration and size, and may load a thumbnail. It
 * then routes the buttons to this activity's onClick and shows a rating dialog. onClick either
 * sends the file through FileProvider to one app package or a system chooser, or leaves through
 * home or back, each of which calls showInterstitial after navigating. musicFile is set in
 * onCreate before any listener is attached, so every share branch can build its URI from it.
 */
package com.dream.videotomp3.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.videotomp3.R;
import com.bumptech.glide.Glide;
import com.RateDialog;
import com.InterstitialActivity;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends InterstitialActivity implements View.OnClickListener {
    TextView sizeView;
    /**
     * Whole kilobytes, truncated from the byte length in onCreate; used only to pick and build the
     * size label.
     */
    int fileSizeKb;
    /**
     * Path from the MUSICFILE extra; it backs musicFile, the duration lookup, the size, the
     * thumbnail and the hand-off to the ringtone editor.
     */
    String musicPath;
    private boolean isVideoMix;
    /**
     * The file every share branch of onClick passes to FileProvider.getUriForFile.
     */
    private File musicFile;
    TextView durationView;
    TextView titleView;
    private boolean isVideoCutter;
    /**
     * One retriever per activity, used only to read the duration in onCreate, and released there.
     */
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    private ImageView backButton;
    private ImageView whatsappButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private ImageView shareMoreButton;
    private ImageView homeButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }

    @Override
    public void onClick(View v) {
        // Created on every click, but only the three single-app cases fill and send it; the other
        // branches ignore it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (v.getId()) {
            case R.id.home:
                // Opens MyCreationActivity with ToHome set to true, then finishes this screen
                // before showInterstitial runs.
                Intent intent = new Intent(ShareActivity.this, MyCreationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
                showInterstitial();
                return;
            case R.id.ic_back:
                onBackPressed();
                return;
            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the send to that one app; if it is not installed,
                    // startActivity throws ActivityNotFoundException and the catch shows the
                    // toast.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", musicFile));
                    // The read grant lets the receiving app open the content URI, which belongs to
                    // this app's authority, the package name plus ".provider".
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }

            case R.id.iv_instagram:
                try {
                    // Same steps as the case above; only the target package and the toast text
                    // differ.
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", musicFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", musicFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_Share_More:
                Intent share = new Intent(Intent.ACTION_SEND);
                // The URI travels as EXTRA_STREAM, as for the apps above, and the user picks the
                // target in the chooser.
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", musicFile));
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser makes the system ask the user each time, even when a default
                // handler for audio is set.
                startActivity(Intent.createChooser(share, "Share Audio"));
                return;
            // Any other view id that reaches this listener does nothing.
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        durationView = findViewById(R.id.dDuration);
        titleView = findViewById(R.id.dTitle);
        sizeView = findViewById(R.id.dSize);

        // Both flags default to false when the intent omits them; either one being true turns on
        // the thumbnail below.
        isVideoCutter = getIntent().getBooleanExtra("isVideoCutter", false);
        isVideoMix = getIntent().getBooleanExtra("isVideoMix", false);

        musicPath = getIntent().getStringExtra("MUSICFILE");
        // The MUSICFILE extra is a precondition: new File with a null path throws
        // NullPointerException before any view is filled.
        musicFile = new File(musicPath);
        titleView.setText(musicFile.getName());

        try {
            metadataRetriever.setDataSource(ShareActivity.this, Uri.parse(musicPath));
            // extractMetadata returns null when no duration is known, so parseLong throws and the
            // catch hides the duration row.
            long mills = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Splits the milliseconds into zero-padded hours, minutes, seconds and hundredths. For
            // 3723456 ms: Seconds 3723, Hour 1, Minutes 2, seconds part 3 and hundredths 45, shown
            // as 01:02:03.45.
            long Seconds = mills / 1000;
            long Minutes = (Seconds % 3600) / 60;
            long Hour = Seconds / 3600;
            long millisPart = mills % 1000;
            String sHour = Hour < 10 ? ("0" + Long.toString(Hour)) : Long.toString(Hour);
            String sMinutes = Minutes < 10 ? ("0" + Long.toString(Minutes)) : Long.toString(Minutes);
            String sSeconds = (Seconds - (Hour * 3600) - (Minutes * 60)) < 10 ? "0" + Long.toString(Seconds - (Hour * 3600) - (Minutes * 60)) : "" + Long.toString(Seconds - (Hour * 3600) - (Minutes * 60));
            String sHundredths = (millisPart / 10) < 10 ? "0" + Long.toString(millisPart / 10) : Long.toString(millisPart / 10);
            durationView.setText(sHour + ":" + sMinutes + ":" + sSeconds + "." + sHundredths);
        } catch (Exception e) {
            durationView.setVisibility(View.GONE);
        }
        try {
            // Released right after the single lookup, whether or not it succeeded; a failed
            // release is ignored.
            metadataRetriever.release();
        } catch (IOException e) {
        }

        // File.length is 0 for a missing file, which shows as 0 KB.
        fileSizeKb = (int) (new File(musicPath).length() / 1024);

        // The test is strictly greater than, so exactly 1024 KB still shows "1024 KB". 2560 KB
        // shows "2 MB", because integer division drops the remainder.
        if (fileSizeKb > 1024) {
            sizeView.setText((fileSizeKb / 1024) + " MB");
        } else {
            sizeView.setText(fileSizeKb + " KB");
        }

        // Without either flag, the thumbnail view keeps whatever the layout gives it.
        if (isVideoCutter || isVideoMix) {
            ImageView videoThumb = findViewById(R.id.dVideoThumb);
            Glide.with(ShareActivity.this)
                    .load(musicPath)
                    .into(videoThumb);
        }

        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);

        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);

        // Passes the same path to RingtoneEditActivity under EDIT and finishes this screen, so
        // leaving the editor does not return here.
        findViewById(R.id.ddRingtoneMaker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, RingtoneEditActivity.class);
                intent.putExtra("EDIT", musicPath);
                ShareActivity.this.startActivity(intent);
                ShareActivity.this.finish();
            }
        });

        // A new rating dialog is built and shown every time onCreate runs, including when the
        // activity is recreated. Its rate callback opens this package's store listing through a
        // market: URI.
        RateDialog.Builder builder = new RateDialog.Builder(ShareActivity.this);
        builder.threshold = 3.0F;
        builder.accentColor = R.color.colorAccent;
        builder.rateListener = new RateDialog.Builder.OnRateListener() {
            @Override
            public void onRate() {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        };
        RateDialog dialog = new RateDialog(builder.dialogTheme, builder);
        dialog.show();
    }
}
