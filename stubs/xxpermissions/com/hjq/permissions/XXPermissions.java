// Stand-in for the XXPermissions library (com.hjq.permissions), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls; it asks Android for the permission state.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Checks and requests runtime permissions. */
public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /**
     * All granted: onGranted(all, true). Otherwise the missing ones are requested from the activity (when the
     * context is one) and the current state is reported: onGranted(granted, false) if any, then onDenied(missing).
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) (isGranted(context, p) ? granted : denied).add(p);
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        Activity activity = findActivity(context);
        // The callbacks below run at once, with the state from before the system dialog is
        // answered, unlike XXPermissions, which reports only after the user responds.
        if (activity != null) ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        if (!granted.isEmpty()) callback.onGranted(granted, false);
        // doNotAskAgain is always false in this stub, while XXPermissions works it out from the
        // user's answer.
        callback.onDenied(denied, false);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
