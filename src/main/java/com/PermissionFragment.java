/*
 * Checks a set of runtime permissions, requests only those still missing and reports the outcome
 * to a PermissionCallback. checkAndRequestPermissions stores the callback, then either calls
 * onGranted at once or asks the system with request code 200. onRequestPermissionsResult later
 * sorts the answer into granted, denied or never-ask-again. A subclass that overrides
 * onRequestPermissionsResult must call super for this to happen, as RingtoneListFragment does.
 */
package com;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionFragment extends Fragment {
    private String[] permissions;
    private PermissionCallback callback;

    private final  int requestCode=200;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }
 /**
  * Below API 23 the check is skipped, so nothing counts as missing and onGranted runs
  * synchronously inside this call. For example, with READ_CONTACTS held and WRITE_CONTACTS not,
  * only WRITE_CONTACTS is requested. Each call replaces any earlier callback.
  */
 public final void checkAndRequestPermissions(String[] permissions,PermissionCallback callback)
    {
        this.permissions=permissions;
        this.callback=callback;
        ArrayList<String> deniedList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (Build.VERSION.SDK_INT >= 23 && PermissionChecker.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED)

            {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("LIBRARY", "onRequestPermissionsResult");
        // Builds the denied list from each result; if every result is granted, onGranted runs.
        // Otherwise, one denied permission without a rationale, as after "don't ask again",
        // triggers onNeverAskAgain and stops; if there is none, onDenied runs. An empty result
        // array reports onGranted.
        switch (requestCode) {
            case 200: {
                List<String> deniedPermissions = new LinkedList<>();
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {


                    } else {

                        deniedPermissions.add(permissions[i]);
                        granted = false;
                    }
                }
                if (callback == null) {
                    return;
                }
                if (granted) {

                    callback.onGranted();
                } else {
                    for (String permission : deniedPermissions) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            callback.onNeverAskAgain();
                            return;
                        }
                    }

                    callback.onDenied();
                }
            }
            break;
        }
    }
}
