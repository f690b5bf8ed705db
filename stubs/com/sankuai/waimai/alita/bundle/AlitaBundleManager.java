/*
 * One single-thread worker runs loadBundle's reads and every download one at a time, in the order
 * they were asked for; load answers, download answers and each DownloadInfo step are posted to the
 * main looper. Every file path starts from rootPath, which getBundleRootPath sets and which init,
 * getBundleDir and root() reach through it; until a context is known, given or from ContextHolder,
 * reads fail with CacheException and downloads with DownloadException. A loaded bundle is cached
 * by name in loaded, while open only records that it is open: closeBundle keeps the cached copy,
 * and unloadBundle drops both. Listeners get copies of the download lists, so they cannot change
 * the manager's own.
 */
package com.sankuai.waimai.alita.bundle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sankuai.waimai.alita.bundle.cache.BundleCache;
import com.sankuai.waimai.alita.bundle.cache.CacheException;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateResponse;
import com.sankuai.waimai.alita.bundle.download.BundleDownloader;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;
import com.sankuai.waimai.alita.bundle.download.update.BundleInfo;
import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the Alita runtime's bundle manager (the JS engine that runs bundles is not here).
 * Bundles live under {@code <files>/alita}. A check-update answer from the network starts a
 * download of each bundle it lists (a zip, fetched over HTTP and unpacked into
 * {@code js/<name>}); the download listeners get all downloads by tag at once and whenever one is
 * added. A cached answer only lists the bundles. A bundle is loaded from its folder: its script is
 * {@code main.js} there (or else the first {@code .js} file), kept until it is unloaded.
 */
public class AlitaBundleManager {
    private static final String TAG = "AlitaBundleManager";
    private static final AlitaBundleManager INSTANCE = new AlitaBundleManager();

    public interface DownloadListener {
        void showDownloads(Map<String, List<DownloadInfo>> downloads);
    }

    private final Map<String, List<DownloadInfo>> downloads = new LinkedHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> jsBundleCache = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String rootPath;
    private final Map<String, BundleModel> loaded = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();

    public static AlitaBundleManager getInstance() {
        return INSTANCE;
    }

    /** The bundle folder of the given app; the manager works in the one asked for last. */
    public String getBundleRootPath(Context context) {
        File root = new File(context.getApplicationContext().getFilesDir(), "alita");
        root.mkdirs();
        rootPath = root.getAbsolutePath();
        return rootPath;
    }

    /** The bundle folder of the app that ContextHolder holds, else the one asked for last. */
    private String root() {
        if (com.meituan.android.singleton.ContextHolder.getContext() != null) {
            getBundleRootPath(com.meituan.android.singleton.ContextHolder.getContext());
        }
        return rootPath;
    }

    /** The manager works in the given app's bundle folder. */
    public void init(Context context) {
        getBundleRootPath(context);
    }

    /** Whether the bundle's script is on the device (loaded, or readable from its folder). */
    public boolean isBundleAvailable(String bundleName) {
        return getBundleModel(bundleName) != null;
    }

    /** The bundle as loaded, else as read from its folder now; null when it is not there. */
    public BundleModel getBundleModel(String bundleName) {
        if (bundleName == null) {
            return null;
        }
        BundleModel cached = loaded.get(bundleName);
        if (cached != null) {
            return cached;
        }
        try {
            return read(bundleName, null);
        } catch (CacheException e) {
            return null;
        }
    }

    public String getBundleDir(Context context) {
        return getBundleRootPath(context);
    }

    /**
     * Loads the bundle {@code js/<name>} (read once, then answered from memory); the answer comes
     * on the main thread.
     */
    public void loadBundle(final String bundleName, final String type, final BundleCache.LoadCallback callback) {
        BundleModel cached = loaded.get(String.valueOf(bundleName));
        if (cached != null) {
            open.put(bundleName, Boolean.TRUE);
            answer(cached, null, callback);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BundleModel bundle = read(bundleName, type);
                    loaded.put(bundleName, bundle);
                    open.put(bundleName, Boolean.TRUE);
                    answer(bundle, null, callback);
                } catch (CacheException e) {
                    answer(null, e, callback);
                }
            }
        });
    }

    public void reloadBundle(String bundleName, String type, BundleCache.LoadCallback callback) {
        unloadBundle(bundleName);
        loadBundle(bundleName, type, callback);
    }

    public boolean isBundleOpen(String bundleName) {
        return bundleName != null && open.containsKey(bundleName);
    }

    public void closeBundle(String bundleName) {
        if (bundleName != null) {
            open.remove(bundleName);
        }
    }

    public void unloadBundle(String bundleName) {
        if (bundleName != null) {
            open.remove(bundleName);
            loaded.remove(bundleName);
            jsBundleCache.remove(bundleName);
        }
    }

    /**
     * Deletes every bundle folder and forgets the loaded bundles; false when a file stays.
     */
    public boolean removeAllBundles() {
        loaded.clear();
        open.clear();
        jsBundleCache.clear();
        if (root() == null) {
            return false;
        }
        File js = new File(rootPath, "js");
        FileUtils.deleteRecursively(js);
        return !js.exists();
    }

    /**
     * The debugger's bundles changed: the loaded copies are dropped, so the next load reads them
     * again.
     */
    public void handleDebugMessage() {
        loaded.clear();
        jsBundleCache.clear();
    }

    /**
     * Downloads the bundle's zip and unpacks it into {@code js/<name>}; the answer comes on the
     * main thread.
     */
    public void downloadBundle(BundleInfo bundleInfo, final BundleDownloader.DownloadCallback callback) {
        final DownloadInfo info = new DownloadInfo(bundleInfo.isDebugBundle() ? "debug" : "bundle",
                bundleInfo.getBundleName(), bundleInfo.getUrl());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadException error = root() == null
                        ? new DownloadException("no bundle folder", new IllegalStateException())
                        : download(info);
                tell(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onDownloadSuccess(info);
                        } else {
                            callback.onDownloadFailure(info, error);
                        }
                    }
                });
            }
        });
    }

    private BundleModel read(String bundleName, String type) throws CacheException {
        if (root() == null || bundleName == null) {
            throw new CacheException("no bundle folder for " + bundleName);
        }
        File dir = new File(new File(rootPath, "js"), bundleName);
        File main = new File(dir, "main.js");
        if (!main.isFile()) {
            main = null;
            File[] files = dir.listFiles();
            if (files != null) {
                // Sorting by path makes the fallback choice repeatable: with a.js and b.js and no
                // main.js, a.js is read.
                java.util.Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".js")) {
                        main = file;
                        break;
                    }
                }
            }
        }
        if (main == null) {
            throw new CacheException("bundle not found: " + bundleName);
        }
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(main.toPath());
            String script = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            // The digest is read as a positive number and padded to 32 hex digits, so a digest
            // that starts with zero bytes still gives a full-length hash.
            String md5 = String.format("%032x", new java.math.BigInteger(1, digest));
            return new BundleModel(bundleName, type, null, dir.getAbsolutePath(), script, md5);
        } catch (Exception e) {
            throw new CacheException("bundle not readable: " + bundleName, e);
        }
    }

    private void answer(final BundleModel bundle, final CacheException error, final BundleCache.LoadCallback callback) {
        if (callback == null) {
            return;
        }
        tell(new Runnable() {
            @Override
            public void run() {
                if (bundle != null) {
                    callback.onLoaded(bundle);
                } else {
                    callback.onLoadFailed(error);
                }
            }
        });
    }

    public void registerListener(DownloadListener listener) {
        listeners.add(listener);
        listener.showDownloads(snapshot());
    }

    public void clearJsBundleCache() {
        jsBundleCache.clear();
    }

    public void handleCheckUpdateResponse(AlitaCheckUpdateResponse response, boolean fromCache) {
        if (response == null) {
            return;
        }
        for (AlitaCheckUpdateResponse.BundleItem item : response.bundles) {
            final DownloadInfo info = new DownloadInfo(item.tag, item.name, item.url);
            synchronized (downloads) {
                List<DownloadInfo> group = downloads.get(item.tag);
                if (group == null) {
                    group = new ArrayList<>();
                    downloads.put(item.tag, group);
                }
                group.add(info);
            }
            if (!fromCache && rootPath != null) {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(info);
                    }
                });
            }
        }
        Map<String, List<DownloadInfo>> all = snapshot();
        for (DownloadListener listener : listeners) {
            listener.showDownloads(all);
        }
    }

    public void handleCheckUpdateError(int error) {
        Log.w(TAG, "check update failed: " + error);
    }

    private Map<String, List<DownloadInfo>> snapshot() {
        synchronized (downloads) {
            Map<String, List<DownloadInfo>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<DownloadInfo>> entry : downloads.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }

    private DownloadException download(final DownloadInfo info) {
        tell(new Runnable() {
            @Override
            public void run() {
                info.onStart();
            }
        });
        File zip = new File(new File(rootPath, "download"), info.name + ".zip");
        try {
            zip.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0) {
                    // Progress is done bytes over Content-Length: 4096 of 8192 gives 50, and an
                    // unknown length (-1) sends no progress.
                    final int percent = (int) (done * 100 / length);
                    tell(new Runnable() {
                        @Override
                        public void run() {
                            info.onProgress(percent);
                        }
                    });
                }
            }
            out.close();
            in.close();
        } catch (final Exception e) {
            tell(new Runnable() {
                @Override
                public void run() {
                    info.onDownloadFailed(new DownloadException("download " + info.url, e));
                }
            });
            return new DownloadException("download " + info.url, e);
        }
        tell(new Runnable() {
            @Override
            public void run() {
                info.onDownloaded();
            }
        });
        File target = new File(new File(rootPath, "js"), info.name);
        try {
            FileUtils.deleteRecursively(target);
            unzip(zip, target);
            tell(new Runnable() {
                @Override
                public void run() {
                    info.onUnzipped();
                }
            });
        } catch (final Exception e) {
            tell(new Runnable() {
                @Override
                public void run() {
                    info.onUnzipFailed(new DownloadException("unzip " + info.name, e));
                }
            });
            return new DownloadException("unzip " + info.name, e);
        } finally {
            // The downloaded zip is removed whether the unzip worked or not.
            zip.delete();
        }
        return null;
    }

    private static void unzip(File zip, File target) throws java.io.IOException {
        String base = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Each entry must land under the bundle's own folder once '..' and links are
                // resolved; an entry that does not stops the unzip with an IOException, and so
                // does an archive with no entries.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new java.io.IOException("entry outside the bundle: " + entry.getName());
                }
                any = true;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                os.close();
            }
            if (!any) {
                throw new java.io.IOException("not a bundle archive");
            }
        } finally {
            in.close();
        }
    }

    private void tell(Runnable step) {
        main.post(step);
    }
}
