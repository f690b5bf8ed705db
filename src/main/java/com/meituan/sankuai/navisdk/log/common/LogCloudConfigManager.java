/*
 * Holds the logging configuration fetched from the Horn cloud config service under the key
 * mt_navi_log. init reads the cached Horn value first, then registers a callback that reapplies
 * any later non-empty update. Each successful parse replaces the whole LogConfig object, which
 * LogManager reads to decide whether logging is enabled. A stored test flag turns on Horn debug
 * mode and prints each received config.
 */
package com.meituan.sankuai.navisdk.log.common;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.logic.BuildConfig;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LogCloudConfigManager {

    public static final String MT_NAVI_LOG = "mt_navi_log";

    @NotNull
    private ILogManagerContext mLogManagerContext;
    @NotNull
    private LogConfig mLogConfig = new LogConfig();

    public LogCloudConfigManager(@NotNull ILogManagerContext logManagerContext) {
        this.mLogManagerContext = logManagerContext;
    }

    /**
     * Needs the manager's context to be set first; LogManager.init stores it before calling here.
     */
    public void init() {
        Context context = mLogManagerContext.getContext();
        initBusinessHorn(context);
    }

    /**
     * These parameters go with the Horn registration below; naviversion is a fixed string.
     */
    private void initQueryMapParams(Context context, HashMap<String, Object> queryMap) {
        queryMap.put("packageName", context.getPackageName());
        queryMap.put("uuid", DeviceInfoUtil.getUUID(context));
        queryMap.put("naviversion", "2.12.100.1.15");
    }

    private void initBusinessHorn(Context context) {

        // Debug mode uses the NaviInit context rather than the context passed in.
        if (isTestHornEnv()) {
            Horn.debug(NaviInit.getContext(), MT_NAVI_LOG, true);
        }

        HashMap<String, Object> queryMap = new HashMap<>();
        initQueryMapParams(context, queryMap);

        // Applying the cached value right away gives a config before any update callback arrives.
        String hornConfig = Horn.accessCache(MT_NAVI_LOG);
        parseHornJson(hornConfig);

        Horn.register(MT_NAVI_LOG, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // An unsuccessful or empty update is ignored, so the previous config stays in
                // force.
                if (!b) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                parseHornJson(s);
            }
        }, queryMap);

    }

    private boolean isTestHornEnv() {
        // When BuildConfig.TEST_TYPE is 3 the flag is saved as true; otherwise the stored value,
        // defaulting to false, decides.
        if (BuildConfig.TEST_TYPE == 3) {
            SettingStorage.save("hornTestEnv", true);
        }
        return SettingStorage.get("hornTestEnv", false);
    }

    private void parseHornJson(String hornJsonString) {
        if (isTestHornEnv()) {
            Log.d("LogHorn", "LogHorn:" + hornJsonString);
        }
        LogConfig logConfig = GsonUtil.fromJson(hornJsonString, LogConfig.class);
        // A null parse result leaves the current config unchanged.
        if (logConfig == null) {
            return;
        }
        // The whole object is swapped, so readers see either the old or the new config, never a
        // mix of fields.
        this.mLogConfig = logConfig;
    }

    @NotNull
    public LogConfig getLogConfig() {
        return mLogConfig;
    }

    @Keep
    public static class LogConfig {

        /**
         * Stays null unless the received config supplies it.
         */
        private Map<String, Integer> uploadTypes;
        private boolean enable = false;
        private String s3Dir = "v1";
        private int logSizeLimit = 128;
        private int retryTimes = 10;
        private boolean isMinuteFile = false;

        public LogConfig() {
        }

        public Map<String, Integer> getUploadTypes() {
            return uploadTypes;
        }

        public boolean enable() {
            return enable;
        }

        public String getS3Dir() {
            return s3Dir;
        }

        public int getLogSizeLimit() {
            return logSizeLimit;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public boolean isMinuteFile() {
            return isMinuteFile;
        }

    }
}
