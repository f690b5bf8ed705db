package com.meituan.banma.permission;

import android.support.annotation.NonNull;

import java.util.List;

/** Stand-in for the maker's permission library: told how a permission request ended. */
public interface PermissionListener {
    void onGranted(int requestCode, @NonNull List<String> permissions);

    void onDenied(int requestCode, @NonNull List<String> permissions);

    void onCancel();
}
