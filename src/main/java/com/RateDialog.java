package com;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.dream.videotomp3.R;

/**
 * Asks for a star rating: a rating of threshold or more calls the builder's rateListener and
 * closes, a lower one just closes, and "later" closes.
 */
public final class RateDialog extends Dialog {

    public RateDialog(int theme, final Builder builder) {
        super(builder.context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        int accent = ContextCompat.getColor(builder.context, builder.accentColor);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.rateStars);
        ratingBar.setProgressTintList(ColorStateList.valueOf(accent));
        Button submit = (Button) findViewById(R.id.rateSubmit);
        Button later = (Button) findViewById(R.id.rateLater);
        submit.setTextColor(accent);
        later.setTextColor(accent);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() >= builder.threshold && builder.rateListener != null) {
                    builder.rateListener.onRate();
                }
                dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static final class Builder {
        private final Context context;
        /** The number of stars from which a rating counts as good. */
        public float threshold;
        /** A colour resource for the stars and buttons. */
        public int accentColor;
        public OnRateListener rateListener;
        public int dialogTheme;

        public Builder(Context context) {
            this.context = context;
        }

        public interface OnRateListener {
            void onRate();
        }
    }
}
