/*
 * The three outcomes of a permission request, reported back to the requester.
 */
package com;

public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onNeverAskAgain();
}
