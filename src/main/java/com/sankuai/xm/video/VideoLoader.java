/*
 * Uploads a local video file with an HTTP PUT, and downloads a video from a URL into a local .mp4
 * file, reporting progress, success and failure through listener callbacks. Both the blocking
 * upload and the AsyncTask-based uploadAsync end in doUpload, which also returns an UploadResult.
 * downloadAsync runs DownloadVideoTask, whose outcome reaches the caller only through its
 * listener. Numeric upload arguments travel as strings and are parsed back inside doUpload. All
 * methods except closeQuietly first ask PatchProxy whether a hot-fix patch replaces them; if so,
 * they return the patch's result instead of running their own body.
 */
package com.sankuai.xm.video;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.monitor.statistics.traffic.TrafficTrace;
import com.sankuai.xm.recorder.RecorderLog;
import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频上传下载类
 */
public class VideoLoader implements VideoUploader {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the endpoint of every upload PUT request. It is assigned only when the constructor
     * runs its own body rather than a patch.
     */
    private String uploadUrl;

    public VideoLoader() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4b5c19ff24357f4b3849d8cb91b0c25b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4b5c19ff24357f4b3849d8cb91b0c25b");
            return;
        }
        uploadUrl = "https://media.example/1/mv/upload.json";
    }

    @Override
    public void uploadAsync(String token, String vpath, long vduration, long videoKbps, int width, final int height, UploadListener listener) {
        Object[] args = {token, vpath, new Long(vduration), new Long(videoKbps), new Integer(width), new Integer(height), listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e6bb978df4bee488765c0c134cdb8095", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e6bb978df4bee488765c0c134cdb8095");
            return;
        }
        // The numbers are turned into strings because the task takes String varargs, and doUpload
        // reads them back by position, so this array order must match doUpload's parameter order.
        // The call returns at once, so results arrive only through the listener.
        new UploadVideoTask(listener).execute(new String[]{token, vpath, String.valueOf(vduration), String.valueOf(videoKbps), String.valueOf(width), String.valueOf(height)});
    }

    @Override
    public UploadResult upload(String token, String vpath, long vduration, long videoKbps, int width, final int height, UploadListener listener) {
        Object[] args = {token, vpath, new Long(vduration), new Long(videoKbps), new Integer(width), new Integer(height), listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "be5ee8ba6addeb2725a4761c98ef7229", 4611686018427387904L)) {
            return (UploadResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "be5ee8ba6addeb2725a4761c98ef7229");
        }
        // The whole network transfer runs on the calling thread and blocks it until the upload has
        // finished or failed.
        return doUpload(token, vpath, String.valueOf(vduration), String.valueOf(videoKbps), String.valueOf(width), String.valueOf(height), listener);
    }

    @Override
    public void downloadAsync(String vurl, String vpath, DownloadListener listener) {
        Object[] args = {vurl, vpath, listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b900f5ba73c6e5b21771c13c459ab7d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b900f5ba73c6e5b21771c13c459ab7d7");
            return;
        }
        // params[0] is the source URL and params[1] the target directory prefix; DownloadVideoTask
        // builds the output file name from both.
        new DownloadVideoTask(listener).execute(new String[]{vurl, vpath});
    }

    //线程上传任务
    private class UploadVideoTask extends AsyncTask<String, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This may be null; doUpload checks it before each callback.
         */
        private UploadListener listener;

        public UploadVideoTask(UploadListener uploadListener) {
            Object[] args = {VideoLoader.this, uploadListener};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "439d80729ce899db5910caf03662bdbd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "439d80729ce899db5910caf03662bdbd");
                return;
            }
            listener = uploadListener;
        }

        @Override
        public Boolean doInBackground(String... params) {
            Object[] args = {params};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "513372cd5416f9655156dd3ee87fd28d", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "513372cd5416f9655156dd3ee87fd28d");
            }
            // This runs on the AsyncTask worker thread, so doUpload's listener callbacks also
            // arrive on that thread. The returned true does not reflect whether the upload worked.
            doUpload(params[0], params[1], params[2], params[3], params[4], params[5], listener);
            return true;
        }
    }

    //线程下载任务
    private class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This may be null; every callback below is guarded.
         */
        private DownloadListener listener;

        public DownloadVideoTask(DownloadListener downloadListener) {
            Object[] args = {VideoLoader.this, downloadListener};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4ab52d157df1965fa7f47030e8e5b4a0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4ab52d157df1965fa7f47030e8e5b4a0");
                return;
            }
            listener = downloadListener;
        }

        @Override
        public Boolean doInBackground(String... params) {
            Object[] args = {params};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "947609619974f91e1e340388f087e975", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "947609619974f91e1e340388f087e975");
            }
            int res;
            String msg = "小视频下载失败";
            // The URL's last segment, including its slash, and ".mp4" are appended to the
            // directory: "dir" and a URL ending in "/abc" give "dir/abc.mp4". The URL must contain
            // a '/', because a lastIndexOf result of -1 makes substring throw, and this line is
            // outside the try.
            String outputFileName = params[1] + params[0].substring(params[0].lastIndexOf('/')) + ".mp4";
            HttpURLConnection urlConnection = null;
            TrafficTrace track = TrafficTrace.create();
            InputStream inputStream = null;
            OutputStream output = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) HurlConnectionWrapper.wrap(url.openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Charset", "UTF-8");
                // Request URL and headers are captured before connect(), because
                // URLConnection.getRequestProperties throws IllegalStateException once the
                // connection is made.
                track.setUrl(urlConnection.getURL()).setRequestHeaders(urlConnection.getRequestProperties());
                urlConnection.connect();
                // This is -1 when the server sends no length. When it is known, success below
                // requires the byte count to match it exactly.
                final int fileLength = urlConnection.getContentLength();

                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                output = FileUtils.openOutputStream(outputFileName);
                int total = 0;
                byte data[] = new byte[1024];
                int count;
                int processProgress = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    //任务更新进度
                    int nextProgress = (int) (total * 100L / fileLength);
                    // Only a strictly higher whole percent is reported, so each value reaches
                    // onProgress at most once.
                    if (nextProgress > processProgress) {
                        processProgress = nextProgress;
                        if (listener != null) {
                            listener.onProgress(processProgress);
                        }
                    }
                }
                // These closes finish the file on the normal path before the result is judged; the
                // finally block covers the exception paths.
                inputStream.close();
                output.close();
                track.setType(102).setResponseHeaders(urlConnection.getHeaderFields()).setResponseSize((long) total).report();
                // An unknown length counts as success. A known length must match exactly: 900 of
                // 1000 bytes fails with the default message.
                if (fileLength < 0 || total == fileLength) {
                    res = VideoConstants.CODE_SUCCESS;
                    // On success the message carries the saved file path, which onSuccess passes
                    // to the listener.
                    msg = outputFileName;
                } else {
                    res = VideoConstants.CODE_FAILURE;
                }
            } catch (MalformedURLException e) {
                res = VideoConstants.CODE_FAILURE;
                msg = "下载异常";
                RecorderLog.e(e.getMessage());
            } catch (IOException e) {
                res = VideoConstants.CODE_FAILURE;
                msg = "本地保存失败";
                RecorderLog.e(e.getMessage());
            } finally {
                closeQuietly(inputStream);
                closeQuietly(output);
                if (urlConnection != null) urlConnection.disconnect();
            }
            // Exactly one of onFailure and onSuccess is called, and the return value matches which
            // one.
            if (res != VideoConstants.CODE_SUCCESS) {
                RecorderLog.e("VideoLoader.DownloadVideoTask,downloadFailure,res=" + res + ",msg=" + msg);
                if (listener != null) {
                    listener.onFailure(res, msg);
                }
                return false;
            }
            if (listener != null) {
                listener.onSuccess(res, msg);
            }
            return true;
        }
    }

    //读取输入流内容为字符串
    private String readStream(InputStream is) {
        Object[] args = {is};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "27e5cfb5db00ec1c68c8906e4bf0aed3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "27e5cfb5db00ec1c68c8906e4bf0aed3");
        }
        // Bytes are decoded with the platform default charset. On a read error, null is
        // returned, and the stream is left open.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] buff = new byte[1024];
        try {
            while ((i = is.read(buff)) != -1) {
                // The loop reads until end of stream, so the whole response body is held in
                // memory.
                bo.write(buff, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new String(bo.toByteArray());
    }

    /**
     * c may be null. An IOException from close is logged, not thrown, so cleanup in a finally
     * block cannot replace the outcome already computed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            RecorderLog.e(e.toString());
        }
    }

    //上传方法
    private UploadResult doUpload(String token, String vpath, String vduration, String videoKbps, String width, final String height, UploadListener uploadListener) {
        Object[] args = {token, vpath, vduration, videoKbps, width, height, uploadListener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9260d6904f958a649cd0b38e56004740", 4611686018427387904L)) {
            return (UploadResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9260d6904f958a649cd0b38e56004740");
        }
        // The starting value 1 equals CODE_FAILURE. The generic catch keeps whatever res
        // holds when the exception is thrown.
        int res = 1;
        String msg = "小视频上传失败";
        // This metadata goes into the mvinfo request header, not the body.
        JSONObject jsonObject = new JSONObject();
        String videoUrl = null, staticPicUrl = null;

        HttpURLConnection conn = null;
        BufferedOutputStream output = null;
        InputStream input = null;
        TrafficTrace track = TrafficTrace.create();
        try {
            jsonObject.put("path", vpath);
            // The string arguments are parsed back to numbers. A non-numeric value throws
            // NumberFormatException, which only the generic catch takes, leaving res at 1.
            jsonObject.put("duration", Long.valueOf(vduration));
            jsonObject.put("bitRate", Long.valueOf(videoKbps));
            jsonObject.put("width", Integer.valueOf(width));
            jsonObject.put("height", Integer.valueOf(height));
            // NO_WRAP keeps the Base64 text on one line, since an HTTP header value cannot contain
            // a line break.
            String mvInfo = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
            // The file size read here sets the Content-length header, the fixed streaming length,
            // the progress percentages and the point where the send loop stops.
            long fileLength = FileUtils.getFileSize(vpath);

            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) HurlConnectionWrapper.wrap(url.openConnection());
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "video/mpeg");
            conn.setRequestProperty("mvinfo", mvInfo);
            conn.setRequestProperty("Content-length", String.valueOf(fileLength));
            conn.setRequestProperty("token", token);
            conn.setRequestMethod("PUT");
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);
            // The long overload of setFixedLengthStreamingMode exists from KitKat onward, so the
            // exact size is declared there. Older versions use chunked mode, where 0 selects the
            // default chunk size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                conn.setFixedLengthStreamingMode(fileLength);
            else
                conn.setChunkedStreamingMode(0);
            output = new BufferedOutputStream(conn.getOutputStream());
            input = new BufferedInputStream(FileUtils.openInputStream(vpath));
            byte[] buffer = new byte[1024];
            long total = 0;
            int sizePercent = 0;
            int size;
            // Reads at most 1024 bytes at a time and stops at end of file or once fileLength bytes
            // have been sent.
            while ((size = input.read(buffer, 0, 1024)) > 0) {
                output.write(buffer, 0, size);
                total += size;

                //传输进度显示
                int nextSizePercent = (int) (total * 100 / fileLength);
                if (nextSizePercent > sizePercent) {
                    sizePercent = nextSizePercent;
                    if (uploadListener != null)
                        uploadListener.onProgress(sizePercent);
                }
                // Stopping at the measured size keeps the body from going past the length declared
                // in fixed-length mode, even if the file has grown since.
                if (total == fileLength) break;
            }
            output.flush();
            input.close();
            output.close();
            track.setUrl(conn.getURL()).setRequestHeaders(conn.getRequestProperties()).setRequestSize(total);

            // The response is read only after the request body is fully sent. A null content means
            // the read failed, and res stays at 1.
            String content = readStream(conn.getInputStream());
            track.setType(102).setResponseHeaders(conn.getHeaderFields()).setResponseSize(content == null ? 0L : content.getBytes().length).report();

            if (content == null) {
                res = 1;
            } else {
                JSONObject rspJson = new JSONObject(content);
                // The server's rescode becomes res directly, so a failed result can carry any
                // server code, not only CODE_FAILURE.
                res = rspJson.getInt("rescode");
                if (res == VideoConstants.CODE_SUCCESS) {
                    JSONObject data = rspJson.getJSONObject("data");
                    if (data != null) {
                        // Both keys must be present; a missing one throws JSONException, which the
                        // handler below turns into a failure.
                        videoUrl = data.getString("videoUrl");
                        staticPicUrl = data.getString("staticPicUrl");
                        if (uploadListener != null) {
                            uploadListener.onSuccess(VideoConstants.CODE_SUCCESS, videoUrl, staticPicUrl);
                        }
                        // This is the only path that returns the URLs. Every other path falls
                        // through, after the finally block, to the failure handling.
                        return new UploadResult(videoUrl, staticPicUrl);
                    }
                } else {
                    // On a server error, the message in data replaces the default text, while res
                    // keeps the server's code.
                    JSONObject data = rspJson.getJSONObject("data");
                    if (data != null)
                        msg = data.getString("message");
                }
            }
        } catch (IOException e) {
            RecorderLog.e(e.toString());
            msg = "小视频上传失败 IO异常";
            res = VideoConstants.CODE_FAILURE;
        } catch (JSONException e) {
            RecorderLog.e(e.toString());
            msg = "小视频上传失败 服务器JSON异常";
            // A JSONException after rescode 0 was read becomes CODE_FAILURE. A nonzero server
            // code, for example 7, is kept when only its message is missing.
            if (res == VideoConstants.CODE_SUCCESS) res = VideoConstants.CODE_FAILURE;
        } catch (Exception e) {
            RecorderLog.e(e.toString());
            msg = "小视频上传失败";
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (conn != null) conn.disconnect();
        }
        // This is reached on every path except the success return. The failure is logged, reported
        // once to the listener, and returned as an UploadResult built from res and msg.
        RecorderLog.e("VideoLoader.UploadVideoTask,uploadFailure,res=" + res + ",msg=" + msg);
        if (uploadListener != null) {
            uploadListener.onFailure(res, msg);
        }
        return new UploadResult(res, msg);
    }
}
