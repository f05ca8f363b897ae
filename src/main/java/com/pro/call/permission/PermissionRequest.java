package com.pro.call.permission;

import java.util.ArrayList;

/**
 * One pending runtime permission request: its permissions, its callback and a request code of its
 * own. Two requests are equal when their codes are, so a result is matched by its code alone.
 */
public class PermissionRequest {
    private static int nextRequestCode = 100;

    private final int requestCode;
    private ArrayList<String> permissions;
    private PermissionCallback callback;

    public PermissionRequest(ArrayList<String> permissions, PermissionCallback callback) {
        this.requestCode = newRequestCode();
        this.permissions = permissions;
        this.callback = callback;
    }

    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    private static synchronized int newRequestCode() {
        return nextRequestCode++;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionRequest && ((PermissionRequest) o).requestCode == requestCode;
    }

    @Override
    public int hashCode() {
        return requestCode;
    }
}
