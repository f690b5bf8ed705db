/*
 * Loads the remote playback switches from the Horn config key mt_navi_playback into
 * PlaybackConstants. The cached config is applied at once, then a callback is registered so later
 * config strings go through the same parse-and-apply step. Registration sends the package name,
 * device UUID and SDK build identifiers as extra parameters.
 */
package com.meituan.sankuai.navisdk.playback;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.andytools.LogUtils;

import java.util.HashMap;

public class PlaybackHornConfig {

    private static final String TAG = "PlaybackHornConfig";

    public static void init(Context applicationContext) {
        initWithHorn(applicationContext);
    }

    /**
     * A null context stops before the cache is read or anything is registered, so the Horn flags
     * keep their false defaults.
     */
    private static void initWithHorn(Context context) {
        if (context == null) {
            LogUtils.error(TAG, "initWithHorn() called with: context = [null]");
            return;
        }
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_HORN", "horn回溯开关：cash - false result - " + s);
                }
                initHornConfigStr(s);
            }
        };
        // Applying the cached string before registering lets the flags take effect without waiting
        // for the callback.
        String cache = Horn.accessCache("mt_navi_playback");
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_HORN", "horn回溯开关：cash - true result - " + cache);
        }
        initHornConfigStr(cache);

        // A locally stored hornTestEnv setting, false by default, turns on Horn's debug mode for
        // this key.
        if (SettingStorage.get("hornTestEnv", false)) {
            Horn.debug(NaviInit.getContext(), "mt_navi_playback", true);
        }

        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        hashMap.put("packageName", context.getPackageName());
        hashMap.put("uuid", DeviceInfoUtil.getUUID(context));
        hashMap.put("mtNavVersion", "2.12.100.1.15");
        hashMap.put("mtNavGitCommit", "f70ddfd");

        Horn.register("mt_navi_playback", hornCallback, hashMap);
    }

    /**
     * Null or empty input leaves every flag unchanged. A non-null parse result overwrites all four
     * Horn flags and marks Horn as initialised.
     */
    private static void initHornConfigStr(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        HornConfigPlayback hornConfig = GsonUtil.fromJson(s, HornConfigPlayback.class);
        if (hornConfig != null) {
            PlaybackConstants.setHornEnabled(hornConfig.mtnav_playback_enable);
            PlaybackConstants.setHornUploadWhenFinishEnabled(hornConfig.mtnav_playback_upload_enable);
            PlaybackConstants.setHornUploadErrorNavWhenFinishEnabled(hornConfig.mtnav_playback_upload_error_nav_enable);
            PlaybackConstants.setHornUploadIgnoreNaviType(hornConfig.mtnav_playback_upload_ignore_navi_type);
            PlaybackConstants.setHornInit();
        }
    }

    /**
     * Field names must match the JSON keys of the config; a key missing from the JSON leaves its
     * field false.
     */
    @Keep
    private static class HornConfigPlayback {
        public boolean mtnav_playback_enable = false;

        public boolean mtnav_playback_upload_enable = false;

        public boolean mtnav_playback_upload_error_nav_enable = false;

        public boolean mtnav_playback_upload_ignore_navi_type = false;
    }
}
