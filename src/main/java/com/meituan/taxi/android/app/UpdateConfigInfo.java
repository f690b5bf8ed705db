package com.meituan.taxi.android.app;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.update.config.IConfigInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Gives the update module its settings: the same app key as AppConfigProvider, a storage directory
 * named ".qcstaxi" under the external storage root, and empty extra info. Each method except
 * getExtraInfo first checks its PatchProxy guard.
 */
public final class UpdateConfigInfo implements IConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MApplication application;

    public UpdateConfigInfo(MApplication application) {
        this.application = application;
    }

    @Override
    @NonNull
    public final String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3c202c07d9e3c95a12cb2d7759fffe2", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3c202c07d9e3c95a12cb2d7759fffe2", new Class[0], String.class);
        }
        return "qcs_taxi";
    }

    @Override
    @NonNull
    public final String getStoragePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f805972fb7e180bad6cf2ff2f470219f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f805972fb7e180bad6cf2ff2f470219f", new Class[0], String.class);
        }
        // The path is rebuilt on every call from the current external storage root; with a root of
        // "/sdcard" the result is "/sdcard/.qcstaxi".
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        // The leading dot makes the folder hidden in ordinary directory listings on Unix-like
        // systems.
        sb.append(".qcstaxi");
        return sb.toString();
    }

    @Override
    @NonNull
    public final String getExtraInfo() {
        // No extra information is supplied, so callers always receive an empty string.
        return "";
    }
}
