/*
 * Reacts to the result of the contact-permission request made from RingtoneListFragment's player
 * dialog. A grant opens the SelectContact screen with the chosen file's path. A plain denial shows
 * a Snackbar, and a permanent denial shows a Snackbar whose action opens this app's system
 * settings page.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.dream.videotomp3.ui.SelectContact;

final class ContactPermissionCallback implements PermissionCallback {
    final  RingtoneListFragment fragment;
    final String filePath;
     ContactPermissionCallback(RingtoneListFragment fragment, String path) {
        this.fragment = fragment;
        this.filePath = path;
    }

    @Override
    public void onGranted() {
        try {
            // The path travels in the PATH extra; a failure to start the screen is logged, not
            // thrown.
            Intent intent = new Intent(fragment.getActivity(),SelectContact.class);
            intent.putExtra("PATH", filePath);
            fragment.startActivity(intent);
        } catch (Exception e) {
            Log.e("Ringtone Maker", "Couldn't open Choose Contact window");
        }
    }

    @Override
    public void onDenied() {
        // The Allow action has an empty listener, so tapping it only dismisses the bar.
        Snackbar.make(fragment.getView(), "Allow Permission First !", Snackbar.LENGTH_LONG).setAction("Allow", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onNeverAskAgain() {
        Snackbar.make(fragment.getView(), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG).setAction("Setting", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app details settings screen, where the permissions can be granted by
                // hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                intent.setData(uri);
                fragment.startActivityForResult(intent, 5);

            }
        }).show();
    }
}
