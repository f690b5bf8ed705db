/*
 * Wraps one key-value store, obtained from q.a under a fixed name, behind a process-wide singleton
 * and exposes typed save, read, remove and contains operations on it. init must run before
 * anything else: every other public method first calls checkInitialized, which throws
 * IllegalStateException while storage is still null. Every operation that takes a config passes it
 * through resolveConfig, so null becomes u.f. The instance itself is passed to storage.a in init
 * and to storage.b in release. As an ah it implements two callbacks, and both only pass their
 * arguments on to c_2.b.
 */
package qcs.safety.android.scene.detect.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.ag;
import com.meituan.android.cipstorage.ah;
import com.meituan.android.cipstorage.ai;
import com.meituan.android.cipstorage.g;
import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.u;
import com.meituan.qcs.logger.c_2;

import java.util.Set;

public class StorageManager implements ah {

    private static final String TAG = "[SSD]" + StorageManager.class.getSimpleName();

    /**
     * Fixed name passed with the application context to q.a in init, so every init call for this
     * class resolves a store by the same name.
     */
    private static final String STORAGE_NAME = "0";

    /**
     * Null until init runs; checkInitialized tests exactly this field.
     */
    private q storage;

    /**
     * 一般事件回调
     */
    @Override
    public void onStorageChanged(String key, u config, String value) {
        // Only forwards key, value and config to c_2.b; no state of this class changes here.
        c_2.b(TAG, "onStorageChanged(): key = " + key
                + ", value = " + value + ", config = " + config);
    }

    /**
     * 全部移除事件回调
     */
    @Override
    public void onAllRemoved(String key, u config) {
        c_2.b(TAG, "onAllRemoved(): key = " + key + ", config = " + config);
    }

    /**
     * Private, so the only instance is the one created by InstanceHolder.
     */
    private StorageManager() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and exactly
     * once without explicit locking.
     */
    public static StorageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The application context is passed to q.a instead of the given one, so a short-lived context
     * such as an Activity is not handed on. Calling init again replaces storage and passes this
     * instance to the new store as well.
     */
    public void init(@NonNull Context context, boolean isDebug) {
        storage = q.a(context.getApplicationContext(), STORAGE_NAME);
        storage.a(this);
        // The debug step runs only after storage is set up: it builds a g.a object with a(true)
        // and passes the result to the static q.a.
        if (isDebug) {
            q.a(new g.a()
                    .a(true)
                    .a());
        }
    }

    /**
     * storage stays set after this call, so later operations still pass checkInitialized.
     */
    public void release() {
        checkInitialized();
        storage.b(this);
    }

    /**
     * Picks the storage.a overload by the runtime type of value, tested in this order. Boxed
     * numbers keep their own type, so an Integer 5 goes to the int overload and a Long 5L goes to
     * the long one. Any type not listed is not stored and only produces a message to c_2.a.
     */
    public void save(@NonNull String key, @NonNull Object value, @Nullable u config) {
        checkInitialized();
        config = resolveConfig(config);
        if (value instanceof Boolean) {
            storage.a(key, (boolean) value, config);
        } else if (value instanceof byte[]) {
            storage.a(key, (byte[]) value, config);
        } else if (value instanceof Double) {
            storage.a(key, (double) value, config);
        } else if (value instanceof Float) {
            storage.a(key, (float) value, config);
        } else if (value instanceof Integer) {
            storage.a(key, (int) value, config);
        } else if (value instanceof Long) {
            storage.a(key, (long) value, config);
        } else if (value instanceof String) {
            storage.a(key, (String) value, config);
        } else if (value instanceof Set) {
            // Only the first element is checked: {"a", "b"} is stored, a set whose first element
            // is an Integer is refused, and a mixed set whose iterator happens to return a String
            // first passes the check. Empty sets are refused as well.
            Set tmp = (Set) value;
            Object firstEle = null;
            if (tmp != null && !tmp.isEmpty()) {
                firstEle = tmp.iterator().next();
                if (firstEle != null && firstEle instanceof String) {
                    storage.a(key, (Set<String>) value, config);
                } else {
                    c_2.a(TAG, "failed to save: only can save Set<String> object, key = " + key
                            + ", value = Set<" + ((firstEle) == null ? "UNKNOWN" : firstEle.getClass()
                            .getSimpleName()) + ">");
                }
            } else {
                c_2.a(TAG, "failed to save: cannot save an empty Set object, key = " + key);
            }
        } else if (value instanceof Parcelable) {
            storage.a(key, (Parcelable) value, config);
        } else {
            c_2.a(TAG, "failed to save: call setObjectSync()/setObjectAsync() to save an Object.");
        }
    }

    /**
     * For values outside the typed overloads. The ag<T> serializer travels with the value;
     * saveObjectWithAdapter also passes an ai<T> callback.
     */
    public <T> void saveObject(@NonNull String key, @NonNull T value, @NonNull ag<T> serializer, @Nullable u config) {
        checkInitialized();
        storage.a(key, value, serializer, resolveConfig(config));
    }

    public <T> void saveObjectWithAdapter(@NonNull String key, @NonNull T value, @NonNull ag<T> serializer,
                                          @NonNull ai<T> callback, @Nullable u config) {
        checkInitialized();
        storage.a(key, value, serializer, callback, resolveConfig(config));
    }

    /**
     * Chooses the read by comparing clazz with ==, so only exact classes match: Set.class works,
     * but HashSet.class falls through to the last branch and returns null. For the primitive
     * wrappers a null defaultValue becomes false or 0. The result comes back as Object and must be
     * cast by the caller.
     */
    public <T> Object getValue(
            @NonNull String key,
            @NonNull Class<T> clazz,
            @Nullable u config,
            @Nullable T defaultValue
    ) {
        checkInitialized();
        config = resolveConfig(config);
        if (clazz == Boolean.class) {
            boolean defaultValue1 = defaultValue == null ? false : (Boolean) defaultValue;
            return storage.b(key, defaultValue1, config);
        } else if (clazz == byte[].class) {
            byte[] defaultValue2 = (byte[]) defaultValue;
            return storage.b(key, defaultValue2, config);
        } else if (clazz == Double.class) {
            double defaultValue3 = defaultValue == null ? 0 : (Double) defaultValue;
            return storage.b(key, defaultValue3, config);
        } else if (clazz == Float.class) {
            float defaultValue4 = defaultValue == null ? 0 : (Float) defaultValue;
            return storage.b(key, defaultValue4, config);
        } else if (clazz == Integer.class) {
            int defaultValue5 = defaultValue == null ? 0 : (Integer) defaultValue;
            return storage.b(key, defaultValue5, config);
        } else if (clazz == Long.class) {
            long defaultValue6 = defaultValue == null ? 0 : (Long) defaultValue;
            return storage.b(key, defaultValue6, config);

        } else if (clazz == String.class) {
            String defaultVale = (String) defaultValue;
            return storage.b(key, defaultVale, config);

        } else if (clazz == Set.class) {
            Set<String> defaultVale = (Set<String>) defaultValue;
            return storage.b(key, defaultVale, config);

        } else if (clazz == Parcelable.class) {
            // In this branch defaultValue is cast to Parcelable.Creator<Parcelable> and handed to
            // storage.a, so callers pass a creator here, not a default object.
            Parcelable.Creator<Parcelable> defaultVale = (Parcelable.Creator<Parcelable>) defaultValue;
            return storage.a(key, defaultVale, config);

        } else {
            c_2.a(TAG, "failed to get: call getObjValueSync()/getObjValueAsync() to get an Object.");
            return null;
        }
    }

    public <T> T getObject(@NonNull String key,
                           @NonNull ag<T> serializer,
                           @Nullable u config) {
        checkInitialized();
        return storage.a(key, serializer, resolveConfig(config));
    }

    public <T> void getObjectWithAdapter(@NonNull String key, @NonNull ag<T> serializer,
                                         @NonNull ai<T> callback, @Nullable u config) {
        checkInitialized();
        storage.a(key, serializer, callback, resolveConfig(config));
    }

    /**
     * Unlike the other operations, no config is involved; only the key is passed to storage.b.
     */
    public void remove(@NonNull String key) {
        checkInitialized();
        storage.b(key);
    }

    public boolean contains(@NonNull String key, @Nullable u config) {
        checkInitialized();
        return storage.a(key, resolveConfig(config));
    }

    /**
     * Guard used by every public method except init.
     */
    private void checkInitialized() {
        if (storage == null) {
            throw new IllegalStateException("error state: please call init() firstly!!!");
        }
    }

    /**
     * A null config becomes the shared u.f; a non-null one is returned unchanged.
     */
    private u resolveConfig(@Nullable u config) {
        if (config == null) {
            config = u.f;
        }
        return config;
    }

    private static class InstanceHolder {

        private static final StorageManager INSTANCE = new StorageManager();
    }
}
