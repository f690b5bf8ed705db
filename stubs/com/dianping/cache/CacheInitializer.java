package com.dianping.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the DP cache SDK's entry point: parcelable values kept as files under the app's
 * cache folder ({@code dpcache/<category>/<key>}), each read back only while younger than the
 * expiry that the reader gives (milliseconds).
 */
public class CacheInitializer {

    private static volatile CacheInitializer instance;

    private final File root;

    private CacheInitializer(File root) {
        this.root = root;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CacheInitializer(new File(context.getApplicationContext().getCacheDir(), "dpcache"));
        }
    }

    public static CacheInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheInitializer.init was not called");
        }
        return instance;
    }

    public synchronized boolean put(String key, String category, Parcelable value, long expire) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            File file = fileOf(key, category);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(parcel.marshall());
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized <T> T get(String key, String category, long expire, Parcelable.Creator<T> creator) {
        File file = fileOf(key, category);
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > expire) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            byte[] data = bytes.toByteArray();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private File fileOf(String key, String category) {
        return new File(new File(root, category), Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
