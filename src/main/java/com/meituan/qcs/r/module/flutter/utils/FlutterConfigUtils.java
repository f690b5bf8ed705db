/*
 * Keeps a small configuration (CAT app id, release flag, pageless-route flag) in a static
 * Configuration and persists it as JSON in the file mtf_config under the app's files directory.
 * initConfigInCache loads the file once per process and copies the pageless flag into
 * enablePagelessRoute, which pagelessEnable returns. The save methods first run ensureCache so the
 * cache is loaded or created, change one field, then rewrite the whole file through
 * saveConfiguration. All state is static and shared by every caller.
 */
package com.meituan.qcs.r.module.flutter.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class FlutterConfigUtils {

    private static String TAG = "FlutterConfigUtils";

    /**
     * Guards the one-time load; it is set before the context is checked, so only the first
     * initConfigInCache call tries to read the file, whatever its argument.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);

    /**
     * 是否启用 pageless 路由。
     */
    private static boolean enablePagelessRoute = false;

    private static Configuration configuration = null;

    /**
     * Returns the flag as copied at load time; savePagelessEnable changes only configuration, not
     * this field.
     */
    public static boolean pagelessEnable() {
        return enablePagelessRoute;
    }

    /**
     * Returns the config file, creating it if absent, or null only for a null context; on an I/O
     * error the File object is still returned. A new file is filled at once through
     * savePagelessEnable, which re-enters initConfigInCache, finds the guard already set, builds
     * an empty Configuration and writes it, so the first load then reads JSON rather than an empty
     * file.
     */
    private static File ensureFileExist(Context context) {
        if (context == null) {
            return null;
        }
        File file = null;
        try {
            file = new File(context.getFilesDir(), "/mtf_config");
            if (!file.exists()) {
                if (file.createNewFile()) {
                    savePagelessEnable(context, false);
                    CarrierLogger.logEventDefault("Exception", TAG, "ensureFileExist, file create success.");
                }
            }
        } catch (Exception e) {
            CarrierLogger.logEventDefault("Exception", TAG, "ensureFileExist, " + e.toString());
        }
        return file;
    }

    public static void initConfigInCache(Context context) {
        // compareAndSet lets exactly one caller past, even when threads race.
        if (!inited.compareAndSet(false, true)) {
            return;
        }
        if (context == null) {
            return;
        }
        File file = ensureFileExist(context);
        if (file == null) {
            return;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String content = sb.toString();
            Gson gson = new Gson();
            // Gson returns null for empty content, which is handled below with a default
            // Configuration.
            Configuration configCache = gson.fromJson(content, Configuration.class);
            Logger.debug(TAG, "LifeCycle, config in cache: " + configCache);
            if (configCache == null) {
                configuration = new Configuration();
            } else {
                configuration = configCache;
            }
            enablePagelessRoute = configuration.enablePagelessRoute;
        } catch (Exception e) {
            CarrierLogger.logEventDefault("Exception", TAG, "readPagelessEnableInCache, " + e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes configuration non-null before a write, covering the case where the one-time load was
     * skipped or failed and left it null.
     */
    private static void ensureCache(Context context) {
        initConfigInCache(context);
        if (configuration == null) {
            configuration = new Configuration();
        }
    }

    public static void saveCatAppIdAndBuildType(Context context, String catAppId, boolean release) {
        if (context == null) {
            return;
        }
        ensureCache(context);
        configuration.catAppId = catAppId;
        configuration.release = release;
        saveConfiguration(context);
    }

    public static void savePagelessEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        ensureCache(context);
        configuration.enablePagelessRoute = enable;
        saveConfiguration(context);
    }

    private static void saveConfiguration(Context context) {
        File file = ensureFileExist(context);
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so each save replaces the whole JSON document
            // with the current configuration.
            fos = new FileOutputStream(file);
            Gson gson = new Gson();
            fos.write(gson.toJson(configuration).getBytes());
            Logger.debug(TAG, "LifeCycle, save configuration: " + configuration);
        } catch (Exception e) {
            e.printStackTrace();
            CarrierLogger.logEventDefault("Exception", TAG, "save configuration, " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class Configuration {
        /**
         * CAT 应用 id。
         */
        @SerializedName("catAppId")
        private String catAppId;
        /**
         * 是否启用 pageless 路由。
         */
        @SerializedName("enablePagelessRoute")
        private boolean enablePagelessRoute;
        /**
         * 是否是 release 版打包。
         */
        @SerializedName("release")
        private boolean release;
        @Override
        @NotNull
        public String toString() {
            return "enablePagelessRoute: " + enablePagelessRoute + ", catAppId: " + catAppId + ", release: " + release;
        }
    }

}
