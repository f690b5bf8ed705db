package com.squareup.picasso;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's fork of the Picasso image loader (not the published library: the fork
 * has its own API and shrunk names). One loader per app with a memory cache of decoded bitmaps;
 * load(...) (shrunk a/c/d) gives a request ({@link ad}) that puts the image into a view.
 */
public class Picasso {
    private static volatile Picasso singleton;

    final Context context;
    final LruCache<String, Bitmap> cache;
    final Map<Class<?>, com.squareup.picasso.load.data.b<?, ?>> loaders = new ConcurrentHashMap<>();

    Picasso(Context context) {
        this.context = context.getApplicationContext();
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(context);
                }
            }
        }
        return singleton;
    }

    /** Shrunk name of {@link #with}. */
    public static Picasso t(Context context) {
        return with(context);
    }

    /** Shrunk name of {@link #with}. */
    public static Picasso c(Context context) {
        return with(context);
    }

    public ad load(String path) {
        return new ad(this, path == null ? null : Uri.parse(path));
    }

    public ad load(Uri uri) {
        return new ad(this, uri);
    }

    public ad load(File file) {
        return new ad(this, file == null ? null : Uri.fromFile(file));
    }

    /** Shrunk name of {@link #load(Uri)}. */
    public ad a(Uri uri) {
        return load(uri);
    }

    /** Shrunk name of {@link #load(String)}. */
    public ad a(String path) {
        return load(path);
    }

    /** Shrunk name of {@link #load(String)}. */
    public ad c(String path) {
        return load(path);
    }

    /** Shrunk name of {@link #load(String)}. */
    public ad d(String path) {
        return load(path);
    }

    /** The app's memory is low: the cache is emptied or trimmed. */
    public void a(Context context, int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            cache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            cache.trimToSize(cache.maxSize() / 2);
        }
    }

    /** The system is low on memory: the cache is emptied. */
    public void k(Context context) {
        cache.evictAll();
    }

    /**
     * Registers the factory whose fetchers read models of the given class as the given data
     * class; a later registration for the same model class replaces it.
     */
    public static <T, Y> void a(Context context, Class<T> modelClass, Class<Y> dataClass,
            com.squareup.picasso.load.data.b<T, Y> factory) {
        with(context).loaders.put(modelClass, factory);
    }

    /** Where a loaded image came from. */
    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }

    /** Told of each image request: its start, its failure, and its success. */
    public interface f {
        void a(Object key);

        void a(Exception exception, Object imageUrl, Object key, boolean fromCache);

        void a(Object resource, Object imageUrl, Object key, boolean fromCache, boolean fromDisk);
    }
}
