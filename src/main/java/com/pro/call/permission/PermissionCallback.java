package com.pro.call.permission;

/**
 * Told the answer to a runtime permission request made through VideoUtils.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
