/*
 * Wraps an AlertDialog.Builder to make a yes/no dialog that neither the back key nor a touch
 * outside can cancel. Callers set the message, call build to add No, add Yes with their listener,
 * and then create the dialog.
 */
package com;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A yes/no question: Yes runs the given listener, No closes.
 */
public final class ConfirmDialog {
    private ConfirmDialog() {
    }

    public static final class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context).setCancelable(false);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * Without this call the dialog gets no No button, which leaves Yes as the only way to
         * close it.
         */
        public Builder build() {
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton("Yes", listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
