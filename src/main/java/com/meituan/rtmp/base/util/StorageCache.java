/*
 * Key-value persistence with fixed named instances: InstanceHolder creates each instance on first
 * use, each instance wraps a storage handle opened under STORAGE_NAME, and the typed put and get
 * methods pass straight through to that handle. putObject and getObject add Java serialization on
 * top, storing an object as a Base64 string through putString and turning it back through
 * getString; their failures are printed and read back as null, never thrown.
 */
package com.meituan.rtmp.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.cipstorage.ak;
import com.meituan.android.cipstorage.q;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

public class StorageCache {
    private static final String STORAGE_NAME = "xvoice_cipstroage";

    private String name;
    private q storage;

    private StorageCache(String name) {
        this.name = name;
        // Reads AppContext.getContext(), so AppContext.init must run before the first accessor
        // call; the handle is opened with the shared STORAGE_NAME, not with the name field.
        storage = q.a(AppContext.getContext(), STORAGE_NAME, 1, 1, new ak() {

            @Override
            public void a(q storageCenter, int category, int strategy) {

            }

            @Override
            public void b(q storageCenter, int category, int strategy) {

            }
        });
    }

    public static StorageCache getDefault() {
        return StorageCache.InstanceHolder.getDefault();
    }

    public static StorageCache getBase() {
        return StorageCache.InstanceHolder.getBase();
    }

    public static StorageCache getConfig() {
        return StorageCache.InstanceHolder.getConfig();
    }

    public static StorageCache getSecretKey() {
        return StorageCache.InstanceHolder.getSecretKey();
    }

    public static StorageCache getBusCatName() {
        return StorageCache.InstanceHolder.getBusCatName();
    }

    public static StorageCache getTrafficInfo() {
        return StorageCache.InstanceHolder.getTrafficInfo();
    }

    public static StorageCache getTrafficRtmp() {
        return StorageCache.InstanceHolder.getTrafficRtmp();
    }

    public void putLong(String key, long value) {
        storage.a(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return storage.b(key, defaultValue);
    }

    public void putString(String key, String value) {
        storage.a(key, value);
    }

    public String getString(String key, String defaultValue) {
        return storage.b(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        storage.a(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return storage.b(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> values) {
        storage.a(key, values);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return storage.b(key, defaultValues);
    }

    public void remove(String key) {
        storage.b(key);
    }

    /**
     * A null value is skipped, so the key keeps whatever it held; serialization errors, such as a
     * field that is not serializable, are printed and dropped.
     */
    public <T extends Serializable> void putObject(String key, T value) {
        try {
            serialize(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing, empty, or fails to decode or deserialize. The cast is
     * unchecked, so a stored object of another class only fails as a ClassCastException at the
     * caller's assignment.
     */
    public <T extends Serializable> T getObject(String key) {
        Object object = null;
        try {
            object = deserialize(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) object;
    }

    private void serialize(String key, Object obj) throws IOException {
        if (obj == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        // Base64.DEFAULT wraps lines; the matching DEFAULT decode in deserialize accepts them.
        String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(key, objectStr);
    }

    private Object deserialize(String key) throws IOException, ClassNotFoundException {
        // A missing key reads as the empty default and returns null here instead of reaching
        // ObjectInputStream, which would throw EOFException on zero bytes.
        String objectStr = getString(key, "");
        if (TextUtils.isEmpty(objectStr)) {
            return null;
        }
        byte[] data = Base64.decode(objectStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = ois.readObject();
        bais.close();
        ois.close();
        return result;
    }

    /**
     * Holder-class idiom: the JVM initializes this class, and so all seven instances together, on
     * the first accessor call, exactly once, with concurrent callers waiting until it finishes;
     * this also delays the AppContext read until then.
     */
    private static final class InstanceHolder {
        private static final StorageCache defaultInstance = new StorageCache(null);
        private static final StorageCache baseInstance = new StorageCache("sp_xvoice_base");
        private static final StorageCache configInstance = new StorageCache("xvoice_config");
        private static final StorageCache secretKeyInstance = new StorageCache("xvoice-sk");
        private static final StorageCache busCatNameInstance = new StorageCache("xvoice_bus_cat_name");
        private static final StorageCache trafficRtmpInstance = new StorageCache("xvoice_traffic_rtmp");
        private static final StorageCache trafficInfoInstance = new StorageCache("xvoice_traffic_info");

        public static StorageCache getDefault() {
            return defaultInstance;
        }

        public static StorageCache getBase() {
            return baseInstance;
        }

        public static StorageCache getConfig() {
            return configInstance;
        }

        public static StorageCache getSecretKey() {
            return secretKeyInstance;
        }

        public static StorageCache getBusCatName() {
            return busCatNameInstance;
        }

        public static StorageCache getTrafficInfo() {
            return trafficInfoInstance;
        }

        public static StorageCache getTrafficRtmp() {
            return trafficRtmpInstance;
        }
    }
}
