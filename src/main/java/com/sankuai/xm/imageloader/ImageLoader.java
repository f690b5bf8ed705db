/*
 * Builds a Request from a web address, a file path or a resource id, and into() picks a path from
 * these. A resource shows at once, and a local path is decoded on the calling thread. A web
 * address is fetched on a new thread and handed back to the view with view.post. A shared weak map
 * records the latest request for each view, so a fetch that lands late does not overwrite a newer
 * one.
 */
package com.sankuai.xm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image into a view: a local file or resource at once, a web address on a worker
 * thread. The placeholder shows meanwhile; the error image shows when nothing can be loaded.
 * Style 1 asks for a round image (left to the view's shape here).
 */
public class ImageLoader {

    public static Request load(String url) {
        return new Request(url, 0);
    }

    public static Request loadResource(Context context, int resId) {
        return new Request(null, resId);
    }

    public static class Request {
        /**
         * Weak keys let a discarded view drop out. The value is the last request given to that
         * view, and it is checked before a fetched bitmap is shown.
         */
        private static final Map<View, Request> LATEST = new WeakHashMap<View, Request>();

        private final String url;
        private final int resId;
        private int style;
        private int placeholder;
        private int error;

        Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public Request setStyle(int style) {
            this.style = style;
            return this;
        }

        public Request style(int style) {
            return setStyle(style);
        }

        public Request setPlaceholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Request placeholder(int resId) {
            return setPlaceholder(resId);
        }

        public Request setError(int resId) {
            this.error = resId;
            return this;
        }

        public Request error(int resId) {
            return setError(resId);
        }

        public void into(final View view) {
            if (view == null) {
                return;
            }
            // Recorded before any branch, so even a resource or empty-address request supersedes a
            // fetch still running for this view.
            LATEST.put(view, this);
            if (resId != 0) {
                show(view, resId);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                // With no address, the error image wins, falling back to the placeholder. When
                // both are 0, show() does nothing and the view keeps what it had.
                show(view, error != 0 ? error : placeholder);
                return;
            }
            // The placeholder shows first and is replaced when the fetch or decode below produces
            // a result.
            if (placeholder != 0) {
                show(view, placeholder);
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = fetch(url);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Identity check: if into() ran again on this view meanwhile, this
                                // result is dropped. A null bitmap still shows the error image
                                // when this request is the latest.
                                if (LATEST.get(view) == Request.this) {
                                    showBitmap(view, bitmap);
                                }
                            }
                        });
                    }
                }, "xm-image-loader").start();
            } else {
                String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
                showBitmap(view, new File(path).isFile() ? BitmapFactory.decodeFile(path) : null);
            }
        }

        /**
         * Null shows the error image. An ImageView gets the bitmap as its content, and any other
         * view gets it as its background.
         */
        private void showBitmap(View view, Bitmap bitmap) {
            if (bitmap == null) {
                show(view, error);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        }

        /**
         * A resource id of 0 means no image was set, so the view is left unchanged.
         */
        private static void show(View view, int res) {
            if (res == 0) {
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(res);
            } else {
                view.setBackgroundResource(res);
            }
        }

        /**
         * Each timeout is 10000 ms. Any failure, including an HTTP error status that
         * getInputStream throws on, returns null instead of throwing.
         */
        private static Bitmap fetch(String address) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
