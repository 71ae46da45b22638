/*
 * Activity base that turns the system's answer to a permission request with code 200 into one call
 * on its PermissionCallback; the public permissions and callback fields are not set within this
 * class.
 */
package com;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.LinkedList;
import java.util.List;

public class PermissionActivity extends BaseActivity {
    public String[] permissions;
    public PermissionCallback callback;

    protected final  int requestCode=200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 200 is handled, and any non-granted result marks the request as denied. With
        // no callback, nothing more happens. If a denied permission no longer gets a rationale
        // from the system, as after "don't ask again", onNeverAskAgain fires once and the rest are
        // skipped; otherwise onDenied fires. An empty grantResults array leaves granted true and
        // reports onGranted.
        switch (requestCode) {
            case 200: {
                List<String> deniedPermissions = new LinkedList<>();
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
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
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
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
