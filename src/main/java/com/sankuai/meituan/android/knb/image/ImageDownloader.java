/*
 * Fetches an image over HTTP, decodes it and reports it to a RetryAction callback. With type 1 the
 * image is saved as a JPEG under the public Pictures directory; with any other type it is returned
 * as a base64 data URI. downloadImage opens the connection and passes the decoded Bitmap to
 * onImageDownloadSuccess, which fills a RetryAction.Result and, for a saved file, requests a media
 * scan after the callback; I/O failures go to downloadImageFailed. Error paths report code 1,
 * while code 0 covers success and also a server response that decodes to no image. Each method
 * checks PatchProxy first and dispatches a replacement when one applies.
 */
package com.sankuai.meituan.android.knb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.util.ImageFileUtil;
import com.meituan.android.mtnb.media.RetryAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.MediaScanHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context, read only for the media scan after a file is saved.
     */
    private Context context;

    public ImageDownloader(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "addf2fbaed7325adadb29d8511fec4d8", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            // Only the application context is stored, never the Context object passed in; a null
            // context throws here.
            this.context = context.getApplicationContext();
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "addf2fbaed7325adadb29d8511fec4d8", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Blocking: connecting, reading, decoding, saving and the callback all run on the calling
     * thread.
     */
    public final void downloadImage(String url, int type, RetryAction.Callback callback) {
        if (!PatchProxy.isSupport(new Object[]{url, new Integer(type), callback}, this, changeQuickRedirect, false, "08b251fbcc4a00712f4e0cdb94531130", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, RetryAction.Callback.class}, Void.TYPE)) {
            RetryAction.Result result = new RetryAction.Result();
            if (!TextUtils.isEmpty(url)) {
                HttpURLConnection httpConn = null;
                try {
                    httpConn = (HttpURLConnection) new URL(url).openConnection();
                    // 60-second limits for connecting and for each read; exceeding either throws
                    // SocketTimeoutException, an IOException, which ends in downloadImageFailed.
                    httpConn.setConnectTimeout(60000);
                    httpConn.setReadTimeout(60000);
                    httpConn.setDoInput(true);
                    // decodeStream returns null for data it can't decode, and that null still goes
                    // to onImageDownloadSuccess instead of the failure path.
                    onImageDownloadSuccess(BitmapFactory.decodeStream(httpConn.getInputStream()), type, callback, result);
                } catch (IOException e) {
                    // Only IOException is caught; any other exception leaves downloadImage after
                    // the finally block disconnects.
                    downloadImageFailed(callback);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            } else {
                // A null or empty url is reported with code 1 without opening a connection; with
                // no callback the method returns silently.
                result.code = 1;
                result.message = "Null input";
                if (callback != null) {
                    callback.onResult(result);
                    return;
                }
                return;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(type), callback}, this, changeQuickRedirect, false, "08b251fbcc4a00712f4e0cdb94531130", new Class[]{String.class, Integer.TYPE, RetryAction.Callback.class}, Void.TYPE);
        }
    }

    /**
     * Fills the result created by downloadImage, and a non-null callback receives it in every
     * branch, with code and message telling the cases apart.
     */
    private void onImageDownloadSuccess(Bitmap bitmap, int type, RetryAction.Callback callback, RetryAction.Result result) {
        if (!PatchProxy.isSupport(new Object[]{bitmap, new Integer(type), callback, result}, this, changeQuickRedirect, false, "f69621ae870babdb7fbef8d6dafbc75d", 4611686018427387904L, new Class[]{Bitmap.class, Integer.TYPE, RetryAction.Callback.class, RetryAction.Result.class}, Void.TYPE)) {
            if (bitmap != null) {
                result.code = 0;
                result.message = "OK";
                RetryAction.Data data = new RetryAction.Data();
                try {
                    // Type 1 writes a file; any other value encodes the image inline.
                    if (type == 1) {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meituan");
                        if (file.exists() || file.mkdirs()) {
                            // The name comes from the current time to the second, so two saves
                            // within the same second target the same file, which is deleted first.
                            File dest2 = new File(file.getPath() + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                            // If an existing file can't be deleted, nothing is written and
                            // data.url stays unset.
                            if (!dest2.exists() || dest2.delete()) {
                                FileOutputStream fos = new FileOutputStream(dest2);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                    fos.flush();
                                } finally {
                                    // Closed in finally so the file handle is released even when
                                    // compress or flush throws; that exception then reaches the
                                    // catch below and yields code 1.
                                    fos.close();
                                }
                                data.url = new ImageFileUtil.ImageUrlBuilder(dest2).build();
                            }
                        } else {
                            result.code = 1;
                            result.message = "Directory invalid";
                        }
                    } else {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        // Flag 0 is Base64.DEFAULT, which breaks the encoded text into lines, so
                        // the data URI carries those line breaks.
                        data.url = String.format("data:image/jpeg;base64,%s", new Object[]{Base64.encodeToString(baos.toByteArray(), 0)});
                    }
                    // data is attached even when the file branch wrote nothing, so a result can
                    // carry data whose url is null.
                    result.data = data;
                } catch (Exception e) {
                    result.code = 1;
                    result.message = "Download error: " + e.getMessage();
                }
            } else {
                // A null bitmap still reports code 0 and differs from success only by its message.
                result.code = 0;
                result.message = "bitmap is null from server";
            }
            if (callback != null) {
                callback.onResult(result);
            }
            // Runs after the callback and only when a context is set, data carries a url and
            // ImageFileUtil.isCachedFile accepts it; the file path is recovered through
            // ImageFileUtil.cachedFile.
            if (this.context != null && result != null && result.data != null && ImageFileUtil.isCachedFile(result.data.url)) {
                MediaScanHelper.scanFile(ImageFileUtil.cachedFile(result.data.url).getAbsolutePath(), this.context);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(type), callback, result}, this, changeQuickRedirect, false, "f69621ae870babdb7fbef8d6dafbc75d", new Class[]{Bitmap.class, Integer.TYPE, RetryAction.Callback.class, RetryAction.Result.class}, Void.TYPE);
        }
    }

    /**
     * Builds a fresh result, so nothing filled in before the IOException is reported; with no
     * callback the failure is dropped.
     */
    private void downloadImageFailed(RetryAction.Callback callback) {
        if (!PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "9524ed71e9acd3d2247c0e4ae9d02aca", 4611686018427387904L, new Class[]{RetryAction.Callback.class}, Void.TYPE)) {
            if (callback != null) {
                RetryAction.Result result = new RetryAction.Result();
                result.code = 1;
                result.message = "download image failed";
                callback.onResult(result);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "9524ed71e9acd3d2247c0e4ae9d02aca", new Class[]{RetryAction.Callback.class}, Void.TYPE);
    }
}
