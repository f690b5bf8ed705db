package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileProviderUtil {
    public static ChangeQuickRedirect patchRedirect;
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, patchRedirect, true, "b7e9b01324e40f643553844effa04130", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, file}, null, patchRedirect, true, "b7e9b01324e40f643553844effa04130");
        }

        // The authority is the application package name plus the suffix; for example, package
        // com.example.app gives com.example.app.fileprovider. It must match a FileProvider
        // declared for the app, and FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        String authority = context.getApplicationContext().getPackageName() + FILE_PROVIDER_SUFFIX;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context, authority, file);
        }
    }
}
