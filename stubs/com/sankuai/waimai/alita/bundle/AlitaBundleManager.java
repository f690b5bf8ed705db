package com.sankuai.waimai.alita.bundle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateResponse;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;
import com.sankuai.waimai.alita.core.utils.FileUtils2;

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
 * added. A cached answer only lists the bundles.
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

    public static AlitaBundleManager getInstance() {
        return INSTANCE;
    }

    public String getBundleRootPath(Context context) {
        if (rootPath == null) {
            File root = new File(context.getApplicationContext().getFilesDir(), "alita");
            root.mkdirs();
            rootPath = root.getAbsolutePath();
        }
        return rootPath;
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

    private void download(final DownloadInfo info) {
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
            return;
        }
        tell(new Runnable() {
            @Override
            public void run() {
                info.onDownloaded();
            }
        });
        File target = new File(new File(rootPath, "js"), info.name);
        try {
            FileUtils2.deleteRecursively(target);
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
        } finally {
            zip.delete();
        }
    }

    private static void unzip(File zip, File target) throws java.io.IOException {
        String base = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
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
