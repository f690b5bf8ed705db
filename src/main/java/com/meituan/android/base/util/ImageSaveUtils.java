/*
 * Writes a bitmap as a JPEG into a "meituan" folder under the public Pictures directory, asks the
 * media scanner to index it and shows the outcome to the user. The two save methods run identical
 * steps and differ only in how they show the message: a Toast from any Context, or a LoadingToast
 * tied to an Activity. File names join the folder name, the save time in hex and the extension,
 * and isAppImageFile recognises that same pattern. Each method first defers to a patch on
 * patchRedirect when one is registered.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.SdCardUtils;
import com.sankuai.meituan.android.ui.widget.LoadingToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ImageSaveUtils {
    private static final String folderName = "meituan";
    private static final String imageExtension = ".jpg";
    /**
     * Resolved once, when the class loads, as the Pictures path plus "/meituan".
     */
    private static final String picturesFolderPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "meituan");
    public static ChangeQuickRedirect patchRedirect;

    @Deprecated
    public static void saveBitmap(Context context, Bitmap bitmap) {
        Context context2 = context;
        Bitmap bitmap2 = bitmap;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{context2, bitmap2}, null, changeQuickRedirect, true, "0a1bd0b1f1cb5715660e311edbc6ed4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context2, bitmap2}, null, changeQuickRedirect, true, "0a1bd0b1f1cb5715660e311edbc6ed4a");
            return;
        }
        // Without mounted external storage nothing is written, and only the no-SD-card message
        // appears.
        if (!SdCardUtils.isSdCardMounted()) {
            Toast.makeText(context2, "无法保存, 请检查是否已插入sd卡", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is "meituan_", then the current time in milliseconds in hex, then ".jpg"; a
        // time of 1000 ms gives "meituan_3e8.jpg". Two saves in the same millisecond share a name,
        // and the delete below lets the second one replace the first.
        String format = String.format("%s_%s%s", new Object[]{"meituan", Long.toHexString(new Date().getTime()), ".jpg"});
        File file = new File(picturesFolderPath);
        if (!file.exists()) {
            // Builds the same directory as picturesFolderPath from its parts, creating any missing
            // parent directories.
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meituan").mkdirs();
        }
        file = new File(new File(picturesFolderPath), format);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // JPEG quality is 90.
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            // Scanning and the success message follow only if opening, compressing and flushing
            // throw nothing. Any exception, including one from a null bitmap, leads to the failure
            // message instead.
            fileOutputStream.flush();
            scanMediaFile(file.getAbsolutePath(), context2);
            Toast.makeText(context2, "图片保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context2, "图片保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // The stream is closed on every path that opened it; a failing close is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Same steps as saveBitmap, but results are reported through a LoadingToast on the given
     * Activity.
     */
    public static void saveBitmapAndNotify(Activity activity, Bitmap bitmap) {
        Activity activity2 = activity;
        Bitmap bitmap2 = bitmap;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{activity2, bitmap2}, null, changeQuickRedirect, true, "9efe60893cf49b99f033bd290e3e9cc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity2, bitmap2}, null, changeQuickRedirect, true, "9efe60893cf49b99f033bd290e3e9cc2");
            return;
        }
        if (!SdCardUtils.isSdCardMounted()) {
            new LoadingToast(activity2, "无法保存, 请检查是否已插入sd卡", -1).show();
            return;
        }
        String format = String.format("%s_%s%s", new Object[]{"meituan", Long.toHexString(new Date().getTime()), ".jpg"});
        File file = new File(picturesFolderPath);
        if (!file.exists()) {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meituan").mkdirs();
        }
        file = new File(new File(picturesFolderPath), format);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            scanMediaFile(file.getAbsolutePath(), activity2);
            new LoadingToast(activity2, "图片保存成功", -1).show();
        } catch (Exception e) {
            new LoadingToast(activity2, "图片保存失败", -1).show();
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isAppImageFile(String name, String path) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{name, path}, null, changeQuickRedirect, true, "2682e58ec44d8fb27e78a82d52000cd3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name, path}, null, changeQuickRedirect, true, "2682e58ec44d8fb27e78a82d52000cd3")).booleanValue();
        } else if (!name.equals("meituan") || !path.substring(path.lastIndexOf(47) + 1).startsWith(String.format("%s_", new Object[]{"meituan"}))) {
            return false;
        } else {
            return true;
        }
    }

    public static void scanMediaFile(String path, Context context) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{path, context}, null, changeQuickRedirect, true, "3a7d535287f5a3869f8b5c83c67377b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, context}, null, changeQuickRedirect, true, "3a7d535287f5a3869f8b5c83c67377b5");
            return;
        }
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
    }
}
