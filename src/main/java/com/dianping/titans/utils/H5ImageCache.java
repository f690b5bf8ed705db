/*
 * Copies an image stream into a storage file named from its URL and returns the file's absolute
 * path, or null on failure; decodeBitmap reads such a path back into a Bitmap.
 */
package com.dianping.titans.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.t;
import com.sankuai.common.utils.x;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class H5ImageCache {

    public static ChangeQuickRedirect redirect;

    public static String saveImageToCache(String url, InputStream input) {
        Object[] objArr = {url, input};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "68dba1f52b4d8648f9ff268731d3634f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "68dba1f52b4d8648f9ff268731d3634f");
        }
        try {
            String name = x.a(url.getBytes());
            com.meituan.android.cipstorage.q.a(KNBWebManager.getContext(), "knb");
            File cacheFile = com.meituan.android.cipstorage.q.a(KNBWebManager.getContext(), "h5_image_cache", name);
            // An existing file is reused when its length equals input.available(): 2048 cached
            // bytes against 2048 available skips the copy, while 1000 available rewrites it.
            if (!cacheFile.exists() || cacheFile.length() != input.available()) {
                cacheFile.getParentFile().mkdirs();
                cacheFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(cacheFile);
                try {
                    t.a(input, fo);
                } catch (Throwable ex) {
                    // On a failed copy the stream is closed and the partial file deleted before
                    // rethrowing, so no truncated image survives.
                    fo.close();
                    cacheFile.delete();
                    throw ex;
                }
                fo.close();
            }
            return cacheFile.getAbsolutePath();
        } catch (Throwable e) {
            // Any thrown failure, such as a null url or an I/O error, is printed and yields null.
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options opt) {
        Object[] objArr = {path, opt};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a6ddf69ec8e4edc77afe3c71de1734c3", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a6ddf69ec8e4edc77afe3c71de1734c3");
        }
        // decodeFile returns null if the path cannot be decoded.
        return BitmapFactory.decodeFile(path, opt);
    }
}
