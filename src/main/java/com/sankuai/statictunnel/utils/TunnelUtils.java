/*
 * Static helpers for the tunnel. They copy files through channels, rewrite http URLs to https,
 * read a whole stream into a byte array, check the debuggable flag, and apply the cached Horn JSON
 * config onto a TunnelConfig. Each method except isLegacyAndroid first asks PatchProxy whether to
 * handle the call. When it does, the method's own body is skipped. loadHornConfig is the only
 * method that relies on another one here, using parseStringArray for the retry list.
 */
package com.sankuai.statictunnel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TunnelUtils {
    /**
     * Passed to every PatchProxy.isSupport check in this class. When that check returns true, the
     * method's result comes from PatchProxy.accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Horn key whose cached value loadHornConfig reads as a JSON object.
     */
    public static final String HORN_CONFIG_KEY = "static_tunnel_sdk";

    /**
     * 直接复制到指定的文件
     */
    public static boolean copyFile(final File sourcePath, final File desPath) {
        if (PatchProxy.isSupport(new Object[]{sourcePath, desPath}, null, changeQuickRedirect, true, "785d8b21c002d01065c808bc03f959d3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourcePath, desPath}, null, changeQuickRedirect, true, "785d8b21c002d01065c808bc03f959d3");
        }
        // A null on either side returns false before any file is touched.
        if (sourcePath == null || desPath == null) {
            return false;
        }
        FileChannel srcFileChannel = null;
        FileChannel desFileChannel = null;
        try {
            // An existing destination is deleted and recreated empty, so the copy replaces the old
            // content rather than appending to it.
            if (desPath.exists()) {
                TunnelLog.info("dest file already exist, now delete. copy file");
                desPath.delete();
            }
            // Missing parent directories are created first so createNewFile can succeed on a fresh
            // path.
            desPath.getParentFile().mkdirs();
            desPath.createNewFile();
            // An unwritable destination is reported through TunnelLog.logOrThrow; if that returns,
            // the copy ends with false and no data is moved.
            if (!desPath.canWrite()) {
                TunnelLog.logOrThrow("Utils", "desPath:" + desPath.getAbsolutePath() + ";;can not write!!");
                return false;
            }
            srcFileChannel = new FileInputStream(sourcePath).getChannel();
            desFileChannel = new FileOutputStream(desPath).getChannel();
            // Copies from offset 0 for the size the source has at this moment; true is returned
            // once transferTo returns.
            srcFileChannel.transferTo(0, srcFileChannel.size(), desFileChannel);
            return true;
        } catch (IOException e) {
            TunnelLog.logException("utils copy", e);
            return false;
        } finally {
            if (srcFileChannel != null) {
                try {
                    srcFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (desFileChannel != null) {
                try {
                    desFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String toHttps(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "d2c9814163dd8667bff38f4f5c0e9b5d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "d2c9814163dd8667bff38f4f5c0e9b5d");
        }
        url = url.trim();
        if (!url.startsWith("https")) {
            url = url.replaceFirst("http", "https");
        }
        return url;
    }

    /**
     * Reads the stream to its end in 2048-byte chunks and returns every byte. length only sizes
     * the initial buffer, so a 5000-byte stream read with length 1024 still returns all 5000 bytes
     * as the buffer grows. A negative length throws to the caller, because the buffer is built
     * outside the try.
     */
    public static byte[] readStream(InputStream inputStream, int length) {
        if (PatchProxy.isSupport(new Object[]{inputStream, Integer.valueOf(length)}, null, changeQuickRedirect, true, "3234ed08ef686cce5fa158bb01f6aaf7", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream, Integer.valueOf(length)}, null, changeQuickRedirect, true, "3234ed08ef686cce5fa158bb01f6aaf7");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
        try {
            byte[] temp = new byte[2048];
            int len = 0;
            while ((len = inputStream.read(temp)) != -1) {
                baos.write(temp, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed here on success and failure alike, so callers cannot read
            // from it afterwards.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TunnelLog.logException("fileOutputStreamFlush:", e);
                }
            try {
                baos.close();
            } catch (IOException e) {
                TunnelLog.logException("fileOutputStreamClose:", e);
            }
        }
        return null;
    }

    /**
     * True only when FLAG_DEBUGGABLE is set in the application's flags; any Throwable, such as one
     * from a null context, yields false.
     */
    public static boolean isDebuggable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "06a74a0929cd0c122d8932e14e611278", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "06a74a0929cd0c122d8932e14e611278");
        }
        try {
            return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Overwrites fields of tunnelConfig from the cached Horn JSON; nothing changes when the cached
     * string is null or empty.
     */
    public static void loadHornConfig(TunnelConfig tunnelConfig) {
        if (PatchProxy.isSupport(new Object[]{tunnelConfig}, null, changeQuickRedirect, true, "ce12401a398c422fd3e75b6307e4ebba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnelConfig}, null, changeQuickRedirect, true, "ce12401a398c422fd3e75b6307e4ebba");
            return;
        }
        String hornConfig = Horn.accessCache(HORN_CONFIG_KEY);
        TunnelLog.info("get horn config:" + hornConfig);
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(hornConfig);
            // These four fields are set whether or not their keys exist, so a missing key resets
            // them. No retryErrors gives an empty list, no retryCount gives 0, and no
            // get_bytes_size_limit gives 102400 (1024 * 100).
            tunnelConfig.setRetryCodeList(parseStringArray(jsonObject.optJSONArray("retryErrors")));
            tunnelConfig.setRetryCount(jsonObject.optInt("retryCount", 0));
            tunnelConfig.metricUploadSamplingRate = (float) jsonObject.optDouble("metric_upload_sampling_rate", TunnelConfig.defaultSamplingRate);
            tunnelConfig.sizeLimitKB = jsonObject.optInt("get_bytes_size_limit", 1024 * 100);
            // From here on, each field changes only when its key is present. The fallback given to
            // opt* is then used only if the present value cannot be converted to that type.
            if (jsonObject.has("supportDownloadPriority"))
                tunnelConfig.supportDownloadPriority = jsonObject.optBoolean("supportDownloadPriority", false);
            if (jsonObject.has("use_jarvis"))
                tunnelConfig.setUseJarvis(jsonObject.optBoolean("use_jarvis", false));
            if (jsonObject.has("max_dispatcher_count"))
                tunnelConfig.dispatcherMaxConcurrent = jsonObject.optInt("max_dispatcher_count", 3);
            if (jsonObject.has("progress_cache_size"))
                tunnelConfig.progressCacheSizeKB = jsonObject.optInt("progress_cache_size", 50);
            if (jsonObject.has("progress_upload_cache_size"))
                tunnelConfig.progressUploadCacheSizeKB = jsonObject.optInt("progress_upload_cache_size", 1024);

            if (jsonObject.has("enableHTTPDNS"))
                tunnelConfig.setUseHttpDNS(jsonObject.optBoolean("enableHTTPDNS", true));

            if (jsonObject.has("enableCDNRescue"))
                tunnelConfig.setUseCDNRecovery(jsonObject.optBoolean("enableCDNRescue", true));

            if (jsonObject.has("maxConcurrentDownloads"))
                tunnelConfig.setMaxDownloadConcurrent(jsonObject.optInt("maxConcurrentDownloads", 25));
            if (jsonObject.has("maxConcurrentUploads"))
                tunnelConfig.maxUploadConcurrent = jsonObject.optInt("maxConcurrentUploads", 25);
            if (jsonObject.has("maxIdleConnections"))
                tunnelConfig.setMaxIdleConnections(jsonObject.optInt("maxIdleConnections", 8));
            // Horn durations are given in seconds and stored in milliseconds: keepAliveDuration
            // 300 becomes 300000, and connectTimeout 20 becomes 20000.
            if (jsonObject.has("keepAliveDuration"))
                tunnelConfig.setKeepAliveDuration(TimeUnit.SECONDS.toMillis(jsonObject.optLong("keepAliveDuration", 5 * 60)));
            if (jsonObject.has("connectTimeout"))
                tunnelConfig.setConnectTimeout(TimeUnit.SECONDS.toMillis(jsonObject.optLong("connectTimeout", 20)));
            if (jsonObject.has("callTimeout"))
                tunnelConfig.setCallTimeout(TimeUnit.SECONDS.toMillis(jsonObject.optLong("callTimeout", 0)));
            // One timeForRequest value sets both the read and write timeouts; for example, 60
            // gives 60000 ms for each.
            if (jsonObject.has("timeForRequest")) {
                tunnelConfig.setReadTimeout(TimeUnit.SECONDS.toMillis(jsonObject.optLong("timeForRequest", 60)));
                tunnelConfig.setWriteTimeout(TimeUnit.SECONDS.toMillis(jsonObject.optLong("timeForRequest", 60)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            TunnelLog.logException("get horn config error", e);
        }
    }

    /**
     * Copies the array's entries as strings in order, dropping empty ones. A null array gives an
     * empty list rather than null, so setRetryCodeList always receives a list.
     */
    private static List<String> parseStringArray(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, "841b64e3de5bceab0e6e645ff38880dc", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, "841b64e3de5bceab0e6e645ff38880dc");
        }
        List<String> result = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String string = jsonArray.optString(i);
                if (!TextUtils.isEmpty(string)) {
                    result.add(string);
                }
            }
        }
        return result;
    }

    /**
     * True on API level 27 (O_MR1, Android 8.1) and below.
     */
    public static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1;
    }
}
