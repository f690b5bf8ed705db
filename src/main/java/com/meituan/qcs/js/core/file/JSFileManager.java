/*
 * Loads JavaScript text for a ScriptSource and keeps cached copies of it up to date. fetchScript
 * tries the in-memory cache first, then the local cache file, then the bundled asset path, and
 * reports the outcome once through FetchCallback with a SOURCE_* value and elapsed milliseconds.
 * registerHorn feeds the other direction: each Horn result is parsed as a JSON object keyed by
 * version, and the script found there is written into the memory cache and then into the local
 * file. The memory cache and file store are shared by both paths, so an update changes what later
 * fetches see.
 */
package com.meituan.qcs.js.core.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.r.js.core.tools.StreamUtils;
import com.meituan.qcs.r.js.core.tools.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件缓存和读取管理
 */
public class JSFileManager {
    private static final String TAG = StringUtils.toSafeString("JSFileManager");
    /**
     * file source memory
     */
    public static final int SOURCE_MEMORY = 1;
    /**
     * file source local file
     */
    public static final int SOURCE_FILE = 2;
    /**
     * file source assets
     */
    public static final int SOURCE_ASSETS = 3;

    /**
     * Gives registerHorn its update callbacks; each result reaches refreshCache.
     */
    private HornRegistry hornManager;
    /**
     * Holds the versioned script files, which are read by readLocalFile and written by
     * writeFileCache.
     */
    private FileCache fileStore;
    /**
     * Memory layer, filled by both a Horn refresh and a successful file read.
     */
    private ScriptMemoryCache memoryCache;

    /**
     * Used for Horn registration, file reads and writes, and asset access.
     */
    private Context context;

    /**
     * constructor
     *
     * @param context context
     */
    public JSFileManager(Context context) {
        hornManager = new HornRegistry();
        fileStore = new FileCache();
        memoryCache = new ScriptMemoryCache();
        this.context = context;
    }

    /**
     * 注册 Horn
     *
     * @param source script source
     */
    public void registerHorn(@NonNull final ScriptSource source) {
        Logger.trace(TAG, "try register horn:" + source.getKey());
        // ScriptSource sets fileName only when name is non-empty, so a source built from an asset
        // path alone always fails this check and is rejected.
        if (source.getName() == null || source.getVersion() == null || source.getFileName() == null) {
            Logger.error(TAG, "error param");
            throw new IllegalArgumentException();
        }

        // Each result the registry delivers for this name refreshes the caches for this same
        // source object and its fixed version.
        hornManager.registerHorn(context, source.getName(), result -> onHornUpdate(source, result));
    }

    /**
     * horn callback
     *
     * @param source     script source
     * @param hornResult horn result
     */
    private void onHornUpdate(final ScriptSource source, final String hornResult) {
        refreshCache(source, hornResult);
    }

    /**
     * update script cache
     *
     * @param source     script source
     * @param hornResult horn result
     */
    private void refreshCache(@NonNull final ScriptSource source, @Nullable final String hornResult) {
        Logger.trace(TAG, "try refresh:" + source.getKey());
        final String version = source.getVersion();
        // Each early return leaves both caches untouched and reports its own event code instead.
        if (TextUtils.isEmpty(version)) {
            Logger.error(TAG, "horn cache error : empty key");
            JsScriptManager.getInstance().getMonitor().reportEvent(source.getKey(), 3361);
            return;
        }
        if (TextUtils.isEmpty(hornResult)) {
            Logger.error(TAG, "horn cache error : empty horn result");
            JsScriptManager.getInstance().getMonitor().reportEvent(source.getKey(), 3362);
            return;
        }
        String script = null;
        try {
            // The payload maps versions to script text; for example, with version "1.2" and result
            // {"1.2":"a()"}, script becomes "a()".
            JSONObject jsonObject = new JSONObject(hornResult);
            script = jsonObject.getString(version);
        } catch (JSONException e) {
            // A missing version key or malformed JSON leaves script null, so the empty-script
            // branch below reports it.
            Logger.error(TAG, "horn parse error", e);
        }
        if (TextUtils.isEmpty(script)) {
            Logger.error(TAG, "horn parse error : empty script");
            JsScriptManager.getInstance().getMonitor().reportEvent(source.getKey(), 3363);
            return;
        }
        // The memory copy is updated before the file write starts, so a fetch that follows at once
        // can be served the new text even if the write later fails.
        if (source.getCacheKey() != null) {
            Logger.trace(TAG, "refresh memory cache:" + source.getKey());
            memoryCache.putScript(source.getCacheKey(), script);
        }
        if (source.getFileName() != null) {
            writeFileCache(source.getKey(), source.getFileName(), script, 0);
        }
    }

    /**
     * write script file, retrying on failure
     */
    private void writeFileCache(@NonNull final String key, @NonNull final String fileName, @NonNull final String script, final int retryCount) {
        Logger.trace(TAG, "refresh file cache:" + key);
        fileStore.writeFile(context, fileName, script, new FileCache.WriteCallback() {
            @Override
            public void onSuccess() {
                Logger.trace(TAG, "write file success:" + key);
                JsScriptManager.getInstance().getMonitor().reportEvent(key, 3360);
            }

            @Override
            public void onError(@NonNull Exception e) {
                // The first call passes 0, so a write is tried at most four times (counts 0 to 3)
                // before the failure is logged and reported.
                if (retryCount < 3) {
                    writeFileCache(key, fileName, script, retryCount + 1);
                } else {
                    Logger.error(TAG, "write file fail:" + key, e);
                    JsScriptManager.getInstance().getMonitor().reportEvent(key, 3364);
                }
            }
        });
    }

    /**
     * fetch script
     *
     * @param source   script source
     * @param callback fetch script callback
     */
    public void fetchScript(@NonNull final ScriptSource source, @NonNull final FetchCallback callback) {
        Logger.trace(TAG, "try fetchScript :" + source.getKey());
        long startTime = System.nanoTime();
        // A fileName exists only for name-based sources, which also carry a cacheKey; path-only
        // sources go straight to assets.
        if (source.getFileName() != null) {
            // A miss, or a source with no cacheKey, falls through to reading the local file.
            String script = source.getCacheKey() != null ? memoryCache.getScript(source.getCacheKey()) : null;
            if (script != null) {
                reportReadSuccess(source.getKey(), callback, 3301, SOURCE_MEMORY, script, startTime);
            } else {
                readLocalFile(source, source.getFileName(), callback, startTime);
            }
        } else if (source.getPath() != null) {
            readAssetFile(source.getKey(), source.getPath(), callback, startTime);
        } else {
            // Reached only when neither a fileName nor a path is set; the callback still receives
            // an error.
            reportReadError(source.getKey(), callback, 3313, "empty path", new IllegalArgumentException("empty path"), startTime);
        }
    }

    /**
     * read and cache script from file
     *
     * @param source    script source
     * @param callback  fetch script callback
     * @param startTime the start time of this call
     */
    private void readLocalFile(@NonNull final ScriptSource source, @NonNull final String fileName, @NonNull final FetchCallback callback, final long startTime) {
        Logger.trace(TAG, "try read local file :" + source.getKey());
        fileStore.readFile(context, fileName, new FileCache.ReadCallback() {
            @Override
            public void onSuccess(@NonNull String script) {
                // Storing the file contents here lets the next fetch of this source be served from
                // memory.
                if (source.getCacheKey() != null) {
                    memoryCache.putScript(source.getCacheKey(), script);
                }
                reportReadSuccess(source.getKey(), callback, 3301, SOURCE_FILE, script, startTime);
            }

            @Override
            public void onError(@NonNull Exception e) {
                // If the cached file can't be read, the bundled asset is tried; startTime is
                // passed along, so the reported time covers both attempts.
                if (source.getPath() != null) {
                    readAssetFile(source.getKey(), source.getPath(), callback, startTime);
                } else {
                    reportReadError(fileName, callback, 3311, "read cache error", e, startTime);
                }
            }
        });
    }

    /**
     * read script from asset
     *
     * @param key      script key
     * @param path     asset path
     * @param callback fetch script callback
     * @param startTime the start time of this call
     */
    private void readAssetFile(@NonNull final String key, @NonNull final String path, @NonNull final FetchCallback callback, final long startTime) {
        Logger.trace(TAG, "try read assets file: " + key);
        try {
            InputStream stream = context.getAssets().open(path);
            String script = StreamUtils.readStream(stream);
            // An asset that reads as empty counts as an error and has no exception attached.
            if (TextUtils.isEmpty(script)) {
                reportReadError(path, callback, 3312, "read assets error - empty", null, startTime);
            } else {
                reportReadSuccess(key, callback, 3302, SOURCE_ASSETS, script, startTime);
            }
        } catch (IOException e) {
            reportReadError(path, callback, 3312, "read assets error", e, startTime);
        }
    }

    /**
     * handle read script error
     *
     * @param key      script key
     * @param callback fetch script callback
     * @param errorLog error message log
     * @param exception reason
     * @param startTime the start time of this call
     */
    private void reportReadError(@NonNull final String key, @NonNull final FetchCallback callback,
                                 final int errorCode, final String errorLog, final Exception exception, final long startTime) {
        Logger.error(TAG, key + ": read error, reason:" + errorLog, exception);
        callback.onScriptError(errorLog);
        // Integer division turns nanoseconds into whole milliseconds, e.g. 2,700,000 ns gives 2;
        // the time is taken after the callback returns, so it includes the callback's own work.
        int readTime = (int) ((System.nanoTime() - startTime) / 1000000);
        // Errors report -1 where a success reports its SOURCE_* value.
        JsScriptManager.getInstance().getMonitor().reportEventWithCode(key, readTime, errorCode, -1);
    }

    /**
     * handle read script success
     *
     * @param key      script key
     * @param callback fetch script callback
     * @param script   script contents
     * @param startTime the start time of this call
     */
    private void reportReadSuccess(@NonNull final String key, @NonNull final FetchCallback callback,
                                   final int code, final int source, final String script, final long startTime) {
        Logger.trace(TAG, key + ": read success, source:" + source);
        callback.onScriptLoaded(source, script);
        int readTime = (int) ((System.nanoTime() - startTime) / 1000000);
        // The code separates cache reads (memory or file) from asset reads, and source records
        // which layer supplied the script.
        JsScriptManager.getInstance().getMonitor().reportEventWithCode(key, readTime, code, source);
    }

    /**
     * callback interface
     */
    public interface FetchCallback {

        /**
         * onScriptLoaded
         *
         * @param source script source
         * @param script script contents
         */
        void onScriptLoaded(int source, @NonNull String script);

        /**
         * onScriptError
         *
         * @param reason error reason
         */
        void onScriptError(@NonNull String reason);
    }
}
