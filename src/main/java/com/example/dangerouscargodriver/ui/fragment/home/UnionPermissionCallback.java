/*
 * Opens the union members screen when the location permissions are granted, and also when the
 * denial is reported with never set to true.
 */
package com.example.dangerouscargodriver.ui.fragment.home;

import android.content.Intent;

import com.example.dangerouscargodriver.ui.activity.union.UnionMembersActivity;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class UnionPermissionCallback implements OnPermissionCallback {
    private final HomeFragment fragment;

    UnionPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        fragment.startActivity(new Intent(fragment.getContext(), UnionMembersActivity.class));
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Runs the interface's default denial handling before deciding whether to open the screen.
        OnPermissionCallback.super.onDenied(permissions, never);
        if (never) {
            fragment.startActivity(new Intent(fragment.getContext(), UnionMembersActivity.class));
        }
    }
}
