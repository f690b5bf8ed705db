/*
 * Builds Picasso image requests that can carry HTTP headers, shows the result in an ImageView with
 * callbacks, and saves images to the Pictures directory. loadInto and the save path both build
 * their requests through buildRequest, so header handling is shared. loadInto compares each
 * decoded drawable with getMaxTextureSize and loads the image again with a size bound when it is
 * too large. Saving runs through MediaSaver.execute and falls back to MediaSaver.download when the
 * cached file cannot be used.
 */
package com.sankuai.titans.widget.media.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.sankuai.titans.widget.media.utils.MediaSaver;
import com.sankuai.titans.widget.media.utils.StorageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ad;
import com.squareup.picasso.ah;
import com.squareup.picasso.model.d;
import com.squareup.picasso.model.e;
import com.squareup.picasso.r;
import com.squareup.picasso.t;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class PicassoLoader {

    public static final String TAG = "";

    interface HeaderProvider {
        HashMap<String, String> getHeaders(String url);
    }

    /**
     * loadInto calls onSuccess after an image is set, either directly or after the bounded reload,
     * and onFailed from either failure path. It calls onLoadCleared from the target's one-argument
     * a override.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailed();

        void onLoadCleared();
    }

    /**
     * saveImageNamed and the oversized-image reload in loadInto call this to get a fresh request
     * for the same URI and headers.
     */
    public static ad createRequest(Picasso picasso, Uri uri, HashMap<String, String> headers) {
        return buildRequest(picasso, uri, headers);
    }

    /**
     * cb must not be null, because every callback path calls it without a check.
     */
    public static void loadInto(Picasso picasso, final Uri uri, final ImageView imageView, final LoadCallback cb, final HashMap<String, String> headers) {
        final t target = new t() {
            @Override
            public void a(Exception exception, Drawable drawable) {
                super.a(exception, drawable);
                cb.onFailed();
            }

            @Override
            public void a(r drawable, Picasso.LoadedFrom from) {
                super.a(drawable, from);

                // The first call caches this value, so the EGL query does not run again for each
                // image.
                int maxSize = getMaxTextureSize();
                // With maxSize 2048, a 2048x1500 drawable is shown as it is. A 3000x1000 drawable
                // fails the width check and takes the else branch unless drawable.a() returns
                // true.
                if (drawable.a() || (maxSize >= drawable.getIntrinsicWidth() && maxSize >= drawable.getIntrinsicHeight())) {
                    imageView.setImageDrawable(drawable);
                    drawable.start();
                    cb.onSuccess();
                } else {
                    // Too large for a GL texture: load again as a bitmap scaled to the limit.
                    ah resizeTarget = new ah() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            imageView.setImageBitmap(bitmap);
                            cb.onSuccess();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            cb.onFailed();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // A second request is built with the same headers, and both bounds are
                    // maxSize, for example 2048x2048.
                    ad ad = createRequest(picasso, uri, headers).o();
                    ad.a(resizeTarget, maxSize, maxSize);
                }
            }

            @Override
            public void a(Drawable errorDrawable) {
                super.a(errorDrawable);
                cb.onLoadCleared();
            }
        };
        buildRequest(picasso, uri, headers).a(target);
    }

    private static ad buildRequest(@NonNull Picasso picasso, @NonNull Uri uri, HashMap<String, String> headers) {
        String uriString = uri.toString();
        // isNetworkUrl is true only for http and https. For any other scheme, such as file or
        // content, the headers are dropped and the raw Uri is passed on.
        if (URLUtil.isNetworkUrl(uriString)) {
            e requestUrl = null;
            // When headers are null or empty, requestUrl stays null and the assignment below
            // builds a plain URL model.
            if (headers != null && !headers.isEmpty()) {
                d.a headerBuild = new d.a();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    headerBuild.a(header.getKey(), header.getValue());
                }
                requestUrl = new e(uri.toString(), headerBuild.a());
            }
            requestUrl = requestUrl == null ? new e(uriString) : requestUrl;
            return picasso.a(requestUrl);
        }
        return picasso.a(uri);
    }

    public static void saveImage(Picasso picasso, String url, HashMap<String, String> headers, MediaSaver.SaveCallback saveCallback) {
        saveImageNamed(picasso, url, headers, "", saveCallback);
    }

    public static void saveImageNamed(final Picasso picasso, final String url, final HashMap<String, String> headers, final String fileName, final MediaSaver.SaveCallback saveCallback) {
        // The blocking future.get() runs inside MediaSaver.execute, not on the caller's thread.
        MediaSaver.execute(new Runnable() {
            @Override
            public void run() {
                Future<File> future = createRequest(picasso, Uri.parse(url), headers).d(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File resource = future.get();
                    // Three cases end in the same MediaSaver.download call: a null or missing
                    // file, an exception while copying, and any Throwable from the request.
                    if (resource != null && resource.exists()) {
                        try (FileInputStream is = new FileInputStream(resource)) {
                            File saveFile = StorageUtils.createFile(Environment.DIRECTORY_PICTURES);
                            // onSaved runs only if saveStream returns without throwing.
                            // Try-with-resources closes the stream in both cases.
                            MediaSaver.saveStream(saveCallback.getContext(), saveFile, saveFile.getName(), "image/*", is, fileName);
                            saveCallback.onSaved(url, Uri.fromFile(saveFile));
                        } catch (Exception e) {
                            // Fall back when the cached file cannot be used.
                            MediaSaver.download(url, headers, fileName, saveCallback);
                        }
                    } else {
                        MediaSaver.download(url, headers, fileName, saveCallback);
                    }
                } catch (Throwable e) {
                    MediaSaver.download(url, headers, fileName, saveCallback);
                }
            }
        });
    }

    /**
     * -1 means the value has not been computed yet. A computed value is never below 2048, so it
     * can never be mistaken for -1.
     */
    private static int maxTextureSize = -1;

    public static int getMaxTextureSize() {
        if (maxTextureSize != -1) {
            return maxTextureSize;
        }
        int maxSize = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            javax.microedition.khronos.egl.EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] vers = new int[2];
            egl.eglInitialize(dpy, vers);
            int[] configAttr = new int[1];
            // This first call passes a null array and only fills configAttr[0] with the number of
            // configs, which sizes the array for the second call.
            egl.eglGetConfigs(dpy, null, 0, configAttr);
            EGLConfig[] configs = new EGLConfig[configAttr[0]];
            egl.eglGetConfigs(dpy, configs, configAttr[0], configAttr);
            int[] value = new int[1];
            for (int i = 0; i < configAttr[0]; i++) {
                // The largest EGL_MAX_PBUFFER_WIDTH across all configs becomes the limit. For
                // example, configs reporting 4096 and 8192 give 8192.
                egl.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                if (maxSize < value[0])
                    maxSize = value[0];
            }
            egl.eglTerminate(dpy);
        } catch (Throwable e) {
            Log.e(TAG, "get max texture size error");
        }
        // If EGL throws or reports nothing, maxSize stays 0 and the result is 2048. A reported
        // 1024 is also raised to 2048.
        maxTextureSize = Math.max(maxSize, 2048);
        return maxTextureSize;
    }

    public static class PicassoBuilder {
        public Context context;

        public PicassoBuilder(Context context) {
            // Storing the application context keeps the builder from holding on to an Activity
            // passed in.
            this.context = context.getApplicationContext();
        }

        public PicassoBuilder setHeaders(HashMap<String, HashMap<String, String>> headers) {
            return this;
        }

        public PicassoBuilder setHeaderProvider(HeaderProvider headerProvider) {
            return this;
        }

        public Picasso build() {
            Picasso picasso = Picasso.t(context);
            return picasso;
        }

    }

}
