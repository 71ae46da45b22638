/*
 * Builds its layout in code: a VideoView on top taking the spare height, then the start label and
 * bar, the end label and bar, and a length label. The frame listens to both bars itself. On each
 * change it first pushes back a bar that crossed the other, then writes the range into the static
 * TimeConstants fields and refreshes the labels. When the start bar moves, it also seeks the
 * preview to that point. setMaxDuration reads its starting range from TimeConstants, so callers
 * set TimeConstants before calling it.
 */
package com.dream.videotomp3.TrimVideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.TimeConstants;

/**
 * A preview of the video over two bars that choose the start and the end of the range, in whole
 * seconds within [0, max]. Each move writes TimeConstants' startTime, endTime and duration.
 */
public class VideoTrimFrame extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final VideoView preview;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView startText;
    private final TextView endText;
    private final TextView lengthText;

    public VideoTrimFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        preview = new VideoView(context);
        // A height of 0 with weight 1 lets the preview fill whatever height the bars and labels
        // leave.
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        startText = new TextView(context);
        endText = new TextView(context);
        lengthText = new TextView(context);
        addView(startText);
        addView(startBar);
        addView(endText);
        addView(endBar);
        addView(lengthText);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
    }

    /** Shows the range held in TimeConstants, kept within [0, seconds]. */
    public void setMaxDuration(int seconds) {
        int start = Math.round(TimeConstants.startTime);
        int end = Math.round(TimeConstants.endTime);
        startBar.setMax(seconds);
        endBar.setMax(seconds);
        // The end is set before the start, so the start is not pushed back against an old, lower
        // end. SeekBar clamps each value into [0, seconds]; for example, an endTime of 90 with
        // seconds 60 shows 60.
        endBar.setProgress(end);
        startBar.setProgress(start);
        // SeekBar calls the listener only when a value actually changes. This direct call makes
        // sure the labels and TimeConstants are written even when neither bar moved.
        onProgressChanged(startBar, startBar.getProgress(), false);
    }

    public void setVideoURI(Uri uri) {
        preview.setVideoURI(uri);
    }

    /** Shows or hides the start, end and length labels. */
    public void setVideoInformationVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        startText.setVisibility(visibility);
        endText.setVisibility(visibility);
        lengthText.setVisibility(visibility);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The start never passes the end, nor the end the start.
        if (startBar.getProgress() > endBar.getProgress()) {
            // Moving the dragged bar back onto the other one calls this method again with equal
            // values, and that second call writes the range. For example, dragging the start to 40
            // while the end is at 30 sets the start to 30.
            if (bar == startBar) {
                startBar.setProgress(endBar.getProgress());
            } else {
                endBar.setProgress(startBar.getProgress());
            }
            return;
        }
        TimeConstants.startTime = startBar.getProgress();
        TimeConstants.endTime = endBar.getProgress();
        TimeConstants.duration = TimeConstants.endTime - TimeConstants.startTime;
        startText.setText("Start : " + startBar.getProgress() + " s");
        endText.setText("End : " + endBar.getProgress() + " s");
        lengthText.setText("Length : " + (int) TimeConstants.duration + " s");
        if (bar == startBar) {
            // seekTo takes milliseconds, so a start of 12 s seeks to 12000.
            preview.seekTo(startBar.getProgress() * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
