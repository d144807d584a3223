// Stand-in for the XXPermissions library (com.hjq.permissions), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.hjq.permissions;

import java.util.List;

/** Result of {@link XXPermissions#request}. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
