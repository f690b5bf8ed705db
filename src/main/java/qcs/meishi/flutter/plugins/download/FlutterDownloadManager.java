/*
 * Starts and cancels file downloads through the platform download manager for the Flutter side,
 * and reports each stage back over the plugin's download channel. startDownload writes under the
 * app's files directory. It relays start, progress, success and failure as channel events keyed by
 * the caller's name. On completion it moves the downloaded file into place with renameFile before
 * reporting the final path. Failure events carry a numeric code: 2 when the context or URL is
 * missing, 1100 for a failed load or move, and 1110 for a timeout; cancelDownload stops a download
 * by the same URL it was started with.
 */
package qcs.meishi.flutter.plugins.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.downloadmanager.DownloadManager;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.qcs.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.MeishiFlutterPlugin;
import qcs.r.meishi.flutter.plugins.MethodChannelWrapper;

public class FlutterDownloadManager {

    private static final String LOG_TAG = "DownLoadManager";

    /**
     * Resolved once, when the singleton is built, so the plugin's context must already be
     * available at the first getInstance call; every later download reuses this value.
     */
    private String cacheDir = MeishiFlutterPlugin.getInstance().getContext().getFilesDir().getAbsolutePath();

    private FlutterDownloadManager() {
    }

    private static volatile FlutterDownloadManager instance;

    /**
     * Lazily creates the single instance with double-checked locking; the volatile field keeps
     * other threads from seeing a half-built object.
     */
    public static FlutterDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FlutterDownloadManager.class) {
                if (instance == null) {
                    instance = new FlutterDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * filePath is joined to the files directory with no separator added, so "/apk" gives
     * ".../files/apk" while "apk" gives ".../filesapk"; name labels every event sent back for this
     * download.
     */
    public void startDownload(final String filePath, final String name, String url) {
        final MethodChannelWrapper channel = MeishiFlutterPlugin.getInstance().getDownloadChannel();
        // Without a channel nothing can be reported, so the call ends silently and no download
        // starts.
        if (channel == null) return;

        // A missing context or URL is reported as code 2 with no description, and no download
        // starts.
        if (MeishiFlutterPlugin.getInstance().getContext() == null || TextUtils.isEmpty(url)) {
            Logger.debug(LOG_TAG, "url 为空");
            Map<String, Object> args = new HashMap<>();
            args.put("name", name);
            args.put("code", 2);
            channel.invokeOnChannel("onDownloadFailed", args, null);
            return;
        }
        final String tempLoadFilePath = cacheDir + filePath;
        // The callbacks close over channel, name and tempLoadFilePath, so every event from this
        // call reports the name passed in here.
        DownloadManager.getInstance(MeishiFlutterPlugin.getInstance().getContext())
                .download(url, tempLoadFilePath, "", "", new com.meituan.android.downloadmanager.callback.DownloadCallback() {
                    @Override
                    public void onLoadStart(@NonNull DownloadInfo info) {
                        Log.d(LOG_TAG, "onLoadStart info: " + info.curBytes + ", " + info.totalBytes + ", " + info.destPath);
                        Map<String, Object> args = new HashMap<>();
                        args.put("name", name);
                        channel.invokeOnChannel("onDownloadStart", args, null);
                    }

                    @Override
                    public void onLoadProgress(@NonNull DownloadInfo info) {
                        Log.d(LOG_TAG, "onLoadProgress info: " + info.curBytes + ", " + info.totalBytes + ", " + info.destPath);
                        Map<String, Object> args = new HashMap<>();
                        args.put("name", name);
                        // Fraction done, in the range 0 to 1; an unknown or zero total gives 0
                        // instead of dividing by zero.
                        float percent = info.totalBytes > 0 ? (float) info.curBytes / (float) (info.totalBytes) : 0f;
                        // Rounds to two decimals: 1 of 3 bytes gives 0.3333, times 100 is 33.33,
                        // rounded to 33, divided by 100d gives 0.33.
                        args.put("progress", Math.round(percent * 100f) / 100d);
                        channel.invokeOnChannel("onProgressUpdate", args, null);
                    }

                    @Override
                    public void onLoadComplete(@NonNull DownloadInfo info) {
                        File file1 = new File(info.destPath);
                        // Moves the finished file to tempLoadFilePath + "/" + name; a null result
                        // means the move failed, and then success is never reported.
                        final String completedFilePath = renameFile(info.destPath, tempLoadFilePath, name) ;
                        if (completedFilePath == null) {
                            Logger.error(LOG_TAG, "rename failed: " + info.destPath);
                            Map<String, Object> failArgs = new HashMap<>();
                            failArgs.put("name", name);
                            failArgs.put("code", 1100);
                            failArgs.put("description", "rename failed");
                            channel.invokeOnChannel("onDownloadFailed", failArgs, null);
                            return;
                        }
                        File file = new File(completedFilePath);
                        Log.d(LOG_TAG, "onLoadComplete info: " + info.curBytes + ", " + info.totalBytes + ", " + info.destPath);
                        Map<String, Object> args = new HashMap<>();
                        args.put("name", name);
                        args.put("path", completedFilePath);
                        channel.invokeOnChannel("onDownloadSuccess", args, null);
                    }

                    @Override
                    public void onLoadFailure(Exception e) {
                        Logger.error(LOG_TAG, "Exception e: " + e);
                        Map<String, Object> args = new HashMap<>();
                        args.put("name", name);
                        args.put("code", 1100);
                        args.put("description", e == null ? "" : e.getMessage());
                        channel.invokeOnChannel("onDownloadFailed", args, null);
                    }

                    @Override
                    public void onLoadTimeOut(Exception e) {
                        Logger.error(LOG_TAG, "onLoadTimeOut e: " + e);
                        Map<String, Object> args = new HashMap<>();
                        args.put("name", name);
                        args.put("code", 1110);
                        args.put("description", e == null ? "" : e.getMessage());
                        channel.invokeOnChannel("onDownloadFailed", args, null);
                    }
                });
    }

    /**
     * Returns targetFilePath/targetFileName, e.g. ".../files/apk" and "a.zip" give
     * ".../files/apk/a.zip", or null when File.renameTo reports failure; renameTo creates no
     * missing parent folders, so the target folder must already exist.
     */
    private String renameFile(String sourceFilePath, String targetFilePath, String targetFileName) {
        final String completedFilePath = targetFilePath + "/" + targetFileName;
        File file = new File(sourceFilePath);
        File targetFile = new File(completedFilePath);
        if (!file.renameTo(targetFile)) {
            return null;
        }
        return completedFilePath;
    }

    /**
     * Does nothing when the plugin, its context or the URL is missing; otherwise the URL names the
     * download to cancel, so it must match the one given to startDownload.
     */
    public void cancelDownload(String url) {
        if (MeishiFlutterPlugin.getInstance() == null || MeishiFlutterPlugin.getInstance().getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.getInstance(MeishiFlutterPlugin.getInstance().getContext())
                .cancel(url);
    }

}
