package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Picasso fork's request (kept under its shrunk name): an image URI with
 * its placeholder and error pictures. into(view) (shrunk a) shows the placeholder, then the image
 * from the memory cache, a file, a content URI or over HTTP, or the error picture when that fails.
 */
public class ad {
    private static final ExecutorService IO = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Picasso picasso;
    private final Uri uri;
    private int placeholderResId;
    private int errorResId;
    private DiskCacheStrategy diskCacheStrategy;

    ad(Picasso picasso, Uri uri) {
        this.picasso = picasso;
        this.uri = uri;
    }

    public ad placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public ad error(int resId) {
        errorResId = resId;
        return this;
    }

    /** Shrunk name of {@link #placeholder}. */
    public ad a(int resId) {
        return placeholder(resId);
    }

    /** Shrunk name of {@link #error}. */
    public ad b(int resId) {
        return error(resId);
    }

    /** Shrunk name of {@link #into}. */
    public void a(ImageView view) {
        into(view);
    }

    /**
     * Shrunk name of the option that the splash sets before a preload; the stand-in has no fade or
     * memory policy to change, so the request stays as it is.
     */
    public ad b() {
        return this;
    }

    /** Shrunk name of an option ahead of a synchronous read; the stand-in has nothing to change. */
    public ad g() {
        return this;
    }

    /** Reads the image now, on the calling thread (shrunk get); null when it cannot be read. */
    public Bitmap q() {
        return uri == null ? null : decode();
    }

    /** Which pictures the request keeps on disk (shrunk a). */
    public ad a(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /**
     * Fetches the image ahead of its display (shrunk s): into the memory cache and, when the request
     * keeps pictures on disk, as a PNG into the "picasso-cache" folder of the app's cache
     * directory, named by the hex hash of the URI.
     */
    public void s() {
        if (uri == null) {
            return;
        }
        final String key = uri.toString();
        final DiskCacheStrategy strategy = diskCacheStrategy;
        IO.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode();
                if (bitmap == null) {
                    return;
                }
                picasso.cache.put(key, bitmap);
                if (strategy == DiskCacheStrategy.ALL) {
                    File dir = new File(picasso.context.getCacheDir(), "picasso-cache");
                    dir.mkdirs();
                    try (OutputStream out = new FileOutputStream(new File(dir, Integer.toHexString(key.hashCode())))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException ignored) {
                        // The picture stays in memory only.
                    }
                }
            }
        });
    }

    public void into(final ImageView view) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        if (uri == null) {
            showError(view);
            return;
        }
        final String key = uri.toString();
        Bitmap cached = picasso.cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setTag(key);
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                if (bitmap != null) {
                    picasso.cache.put(key, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(view.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            showError(view);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the image for a target: onPrepareLoad with the placeholder, then onBitmapLoaded on the
     * main thread (from the memory cache at once, else after a read), or onBitmapFailed with the
     * error picture.
     */
    public void into(final Target target) {
        target.onPrepareLoad(drawable(placeholderResId));
        if (uri == null) {
            target.onBitmapFailed(drawable(errorResId));
            return;
        }
        final String key = uri.toString();
        Bitmap cached = picasso.cache.get(key);
        if (cached != null) {
            target.onBitmapLoaded(cached, Picasso.LoadedFrom.MEMORY);
            return;
        }
        final String scheme = uri.getScheme();
        IO.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                if (bitmap != null) {
                    picasso.cache.put(key, bitmap);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            target.onBitmapFailed(drawable(errorResId));
                        } else {
                            target.onBitmapLoaded(bitmap, "http".equals(scheme) || "https".equals(scheme)
                                    ? Picasso.LoadedFrom.NETWORK : Picasso.LoadedFrom.DISK);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shrunk name of {@link #into(Target)}.
     */
    public void a(Target target) {
        into(target);
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : picasso.context.getResources().getDrawable(resId);
    }

    private void showError(ImageView view) {
        if (errorResId != 0) {
            view.setImageResource(errorResId);
        }
    }

    /** Reads the image; null when it cannot be read. */
    Bitmap decode() {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                in = connection.getInputStream();
            } else if (scheme == null || "file".equals(scheme)) {
                return BitmapFactory.decodeFile(uri.getPath());
            } else {
                in = picasso.context.getContentResolver().openInputStream(uri);
            }
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
