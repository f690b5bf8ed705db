package com.sankuai.xm.file.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Stand-in for the IM SDK's file-open helper: points a view intent at a file, through the app's
 * file provider when one answers for the authority, else by its file address.
 */
public class FileOpenUtils {

    public static void setIntentDataAndType(Context context, Intent intent, String mimeType, File file, String authority, boolean writable) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } catch (RuntimeException e) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
    }
}
