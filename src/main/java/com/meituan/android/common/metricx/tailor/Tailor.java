/*
 * Writes a heap dump of the running app into a zip in a "tailor" directory and uploads any zips
 * waiting there. start() sets up a remote-config listener that switches the enable flag, then
 * queues an upload pass for zips left by earlier runs. dumpHprofData() runs only when enabled and
 * the native library has loaded; it wraps the platform heap dump in native open and close calls,
 * then queues another upload pass. Each step stores a progress flag through TailorDebugRecorder,
 * so a dump that stops partway can be reported on a later start. Zips that upload successfully are
 * renamed with a ".bak" suffix.
 */
package com.meituan.android.common.metricx.tailor;

import android.os.Debug;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.helpers.ContextManager;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.StorageUtils;
import com.meituan.metrics.MetricsClient;
import com.meituan.shadowsong.mss.MssUploadCallback;
import com.meituan.shadowsong.mss.MssUploader;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Tailor {
    /**
     * Name of the most recent dump file; it stays null until dumpHprofData gets past its enable
     * and library checks, and getHprofPath reads it.
     */
    private String mOOMHprofFileName;

    private volatile boolean mSoLoaded;

    /**
     * Written on the remote-config callback thread and read in dumpHprofData, so it is volatile.
     * It starts false, so dumps stay off until a config with "enable": true arrives.
     */
    private volatile boolean mEnable;

    /**
     * Every upload pass runs on this executor rather than on the caller's thread.
     */
    private ExecutorService mTailorService;

    public Tailor() {
        mTailorService = TaskExecutor.createExecutor("metrix_tailor");
    }

    public static Tailor getInstance() {
        // The holder class creates the instance the first time this is called.
        return InstanceHolder.getInstance();
    }

    /**
     * 加载so包
     */
    private synchronized boolean ensureSoLoad() {
        // A failed load leaves the flag false, so the next call tries again. After one success, no
        // further loads are attempted.
        if (!mSoLoaded) {
            try {
                // Stored before the load so that, if the process dies inside it, the begin flag
                // without is_soLoaded=true shows where it stopped.
                TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_SO_LOAD_BEGIN, true);
                System.loadLibrary("metricx_tailor");
                mSoLoaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
                mSoLoaded = false;
            }
        }
        TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_IS_SO_LOADED, mSoLoaded);
        return mSoLoaded;
    }

    public void start() {
        // The recorder must be initialized first, because it ignores record calls made before
        // that.
        TailorDebugRecorder.getInstance().initialize(MetricsClient.getInstance().getContext());
        Horn.register("metricx_tailor", new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                // A failed or empty result leaves mEnable unchanged, and so does malformed JSON.
                // Valid JSON without an "enable" key sets it to false.
                if (success && !TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mEnable = jsonObject.optBoolean("enable", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_TAILOR_START, true);
        // Picks up zips from earlier dumps, such as one written just before the process died.
        uploadZips("start");
    }


    /**
     * source is used only as a prefix on debug entries, to tell a start-time pass from a post-dump
     * pass.
     */
    private void uploadZips(final String source) {
        mTailorService.execute(new Runnable() {
            @Override
            public void run() {
                final File tailorDir = tailorDir();
                TailorDebugRecorder.getInstance()
                        .recordString(TailorDebugRecorder.KEY_UPLOAD_ZIPS, source + "_tailor_file.exists: " + tailorDir.exists());
                if (!tailorDir.exists()) {
                    return;
                }
                // listFiles returns null when the path is not a directory or cannot be read.
                final File[] files = tailorDir.listFiles();
                if (files == null) {
                    TailorDebugRecorder.getInstance()
                            .recordString(TailorDebugRecorder.KEY_UPLOAD_ZIPS, source + "_files: null");
                    return;
                }
                for (final File zip : files) {
                    // Renamed ".zip.bak" files fail this check, so already-uploaded dumps are
                    // skipped on later passes.
                    if (!zip.getName().endsWith(".zip")) {
                        continue;
                    }
                    TailorDebugRecorder.getInstance()
                            .recordString(TailorDebugRecorder.KEY_UPLOAD_ZIPS, source + "_fileName: " + zip.getName());
                    MssUploader.getInstance().upload(zip, new MssUploadCallback() {
                        @Override
                        public void onSuccess() {
                            HashMap<String, Object> m = new HashMap<>();
                            m.put("zip", zip.getName());
                            // The value 1 matches the "_v1" suffix written into the dump file
                            // names.
                            m.put("tailorVersion", 1);
                            BabelReporter.reportNow(new Log.Builder("")
                                    .tag("metricx_tailor_hprof")
                                    .generalChannelStatus(true)
                                    .optional(m)
                                    .build());
                            Logger.getInstance().d("Hprof Upload Success");
                            TailorDebugRecorder.getInstance()
                                    .recordString(TailorDebugRecorder.KEY_UPLOAD_ZIPS, source + ": " + zip.getName() + " upload success");
                            // For example, tailor_abc_42_v1.zip is moved to
                            // tailor_abc_42_v1.zip.bak in the same directory.
                            File bakFile = new File(tailorDir, zip.getName().replace(".zip", ".zip.bak"));
                            FileUtils.moveFile(zip.getAbsolutePath(), bakFile.getAbsolutePath());
                        }

                        @Override
                        public void onFailure() {
                            // On failure the zip keeps its name and is tried again on the next
                            // pass.
                            TailorDebugRecorder.getInstance()
                                    .recordString(TailorDebugRecorder.KEY_UPLOAD_ZIPS, source + ": " + zip.getName() + " upload false");
                        }
                    });
                }
            }
        });
    }

    private File tailorDir() {
        // The returned directory may not exist yet: uploadZips checks for it, and dumpHprofData
        // creates it.
        return StorageUtils.getDir(ContextManager.getInstance().getContext(), "tailor");
    }

    /**
     * dump hprof
     */
    public synchronized void dumpHprofData() {
        TailorDebugRecorder.getInstance()
                .recordBoolean(TailorDebugRecorder.KEY_TAILOR_DUMP_HPROF_ENABLE, mEnable);
        if (!mEnable) {
            return;
        }
        if (!ensureSoLoad()) {
            return;
        }
        // With identifier "abc" and a clock reading of 42 ms, the name is "tailor_abc_42_v1.zip".
        mOOMHprofFileName = "tailor_"
                + MetricxConfig.getInstance().getIdentifier() + "_"
                + System.currentTimeMillis() + "_v1.zip";
        File hprofDir = tailorDir();
        if (!hprofDir.exists()) {
            hprofDir.mkdirs();
        }
        File hprofFile = new File(hprofDir, mOOMHprofFileName);
        try {
            // Upload is queued only if the dump did not throw. An IOException is printed and no
            // pass is queued.
            dumpHprofData(hprofFile.getAbsolutePath(), true);
            uploadZips("dumpHprofData");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getHprofPath() {
        // Null means no dump has been started in this process. Otherwise the result is a remote
        // location built from the last file name.
        if (mOOMHprofFileName == null) {
            return null;
        }
        return "https://storage.example/v1/mss_YOUR_BUCKET_ID/simple-perf/" + mOOMHprofFileName;
    }

    /**
     * 内部dump hprpf.
     *
     * @param path         文件路径
     * @param compressData 压缩数据
     * @throws IOException io异常
     */
    private synchronized void dumpHprofData(String path, boolean compressData)
            throws IOException {
        TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_DUMP_HPROF_OPEN_BEGIN, true);
        // The native open is paired with the native close in the finally block, so the close runs
        // even when the platform dump throws. The begin and end flags on either side record how
        // far the call got.
        nOpen(path, compressData);
        TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_DUMP_HPROF_OPEN_END, true);
        try {
            Debug.dumpHprofData(path);
        } finally {
            TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_DUMP_HPROF_CLOSE_BEGIN, true);
            nClose();
            TailorDebugRecorder.getInstance().recordBoolean(TailorDebugRecorder.KEY_DUMP_HPROF_CLOSE_END, true);
        }
    }

    private static class InstanceHolder {
        /**
         * The class is initialized on the first getInstance call, and the JVM makes that
         * initialization thread-safe.
         */
        private static final Tailor INSTANCE = new Tailor();

        public static Tailor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Implemented in the native library, so ensureSoLoad must succeed before this is called.
     */
    public static native void nOpen(String path, boolean compressData);

    public static native void nClose();

}
