/*
 * Ties the network log writer to metrics and to a remote config switch, so that a device uploads
 * its logs for a configured date once per enable cycle. registerLogCallbacks installs two
 * listeners. A status listener reports each upload status code to MetricsReporter and
 * CarrierLogger, and on upload success stores false under enableUploadKey. A subscriber to
 * HornConfigManager's config stream reacts to each GlobalConfig by either re-arming that flag or
 * starting an upload. The persisted flag is the state both listeners share: once success is seen,
 * config-driven uploads stop until the remote switch goes off and back on.
 */
package com.meituan.qcs.r.android.log;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.metrics.MetricsClient;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * 日志上传管理器
 */
public class LogUploadManager {

    /**
     * Robust hot-patch hook; a patch installed here replaces registerLogCallbacks through its
     * PatchProxy check.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 值为true表明允许上传日志（默认值，配置关闭上传后也会重置为true）
     * 值为false表明监听到上传日志成功，在配置关闭上传之前将不再上传日志
     */
    private static final String enableUploadKey = "key_enable_upload";

    /**
     * Each call subscribes one more config observer, so this is meant to run once, early, before
     * uploads are expected.
     */
    public static void registerLogCallbacks() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "afd741243f3c4958c24ad5f733a1d1be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "afd741243f3c4958c24ad5f733a1d1be");
            return;
        }
        //日志成功失败的回调
        NetworkLogWriter.setUploadStatusListener(new NetworkLogWriter.UploadStatusListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLisenterUploadLogStatus(String s, int i) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(i)}, this, patchRedirect, false, "fa1ae0253e99bd5b71ba4bea2fcaacd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(i)}, this, patchRedirect, false, "fa1ae0253e99bd5b71ba4bea2fcaacd6");
                    return;
                }
                // The status codes are told apart only by the metric each reports; -103 is the one
                // reported as upload success and is the only branch that writes the flag,
                // switching off further config-driven uploads until re-armed.
                if (i == -103) {
                    MetricsReporter.getInstance().reportNormal("qcs_r", "module_logan", "type_upload_success");
                    PreferenceStore.getDefault().putBoolean(enableUploadKey, false);
                } else if (i == -104) {
                    MetricsReporter.getInstance().reportAbnormal("qcs_r", "module_logan", "type_upload_fail", s);
                } else if (i == -101) {
                    MetricsReporter.getInstance().reportNormal("qcs_r", "module_logan", "type_status_success");
                } else if (i == -102) {
                    MetricsReporter.getInstance().reportAbnormal("qcs_r", "module_logan", "type_status_failure");
                }
                // Every status, including codes no branch above matches, is also written to the
                // carrier log, for example name:x,status:-104.
                CarrierLogger.logEventDefault("qcs_r", "logan", "name:" + s + ",status:" + i);
            }
        });

        // onCompleted and onError do nothing, so once the stream ends or fails no further configs
        // arrive and no more uploads are started.
        HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object value) {
                handleConfig((GlobalConfig) value);
            }

            public void handleConfig(GlobalConfig config) {
                if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "08d976ddb5b8782e2698e4c5f8612ef9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "08d976ddb5b8782e2698e4c5f8612ef9");
                    return;
                }
                // Decision over (remote switch, stored flag): off with false re-arms the flag to
                // true; on with true uploads; on with false and off with true do nothing. Example:
                // after a success stores false, configs with loganUploadEnable=true skip the
                // upload until one with it false resets the flag, and the next true config uploads
                // again.
                if (needsUploadEnable(config)) {
                    markUploadEnabled();
                } else if (isUploadAllowed(config)) {
                    String logDate = config.loganUploadDate;
                    if (isValidDate(logDate)) {
                        // Errors from the upload call are reported to MetricsClient instead of
                        // escaping onNext.
                        try {
                            // Only the single configured date is requested, paired with this
                            // device's UUID.
                            NetworkLogWriter.uploadLogs(new String[]{logDate}, UuidProvider.getUuid());
                        } catch (Throwable throwable) {
                            MetricsClient.reportThrowable(throwable, 1, "com.meituan.horn", false);
                        }
                    }
                }
            }

            private boolean isUploadAllowed(GlobalConfig config) {
                if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "5b36fa9943194a2a335602bf4ae32a70", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "5b36fa9943194a2a335602bf4ae32a70");
                }
                // The stored flag defaults to true, so a device that has never uploaded does so as
                // soon as the remote switch is on.
                return config.loganUploadEnable && PreferenceStore.getDefault().getBoolean(enableUploadKey, true);
            }

            private void markUploadEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed52e5287d158496e2fcedaf54a3902a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed52e5287d158496e2fcedaf54a3902a");
                    return;
                }
                PreferenceStore.getDefault().putBoolean(enableUploadKey, true);
            }

            private boolean needsUploadEnable(GlobalConfig config) {
                if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "713cc61305c00affd76f325954df52d8", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "713cc61305c00affd76f325954df52d8");
                }
                // True only when an earlier success stored false and the remote switch has since
                // turned off; this is what allows a later upload.
                return !config.loganUploadEnable && !PreferenceStore.getDefault().getBoolean(enableUploadKey, true);
            }

            private boolean isValidDate(String logDate) {
                if (PatchProxy.isSupport(new Object[]{logDate}, this, patchRedirect, false, "3ecd1b10815c4c0d5ede4e47a991f17d", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{logDate}, this, patchRedirect, false, "3ecd1b10815c4c0d5ede4e47a991f17d");
                }
                try {
                    // Only the count of dash-separated parts is checked: a-b-c gives 3 parts and
                    // passes, a-b gives 2 and fails, and a-b- also gives 2 because split drops
                    // trailing empty parts. A null date throws NullPointerException, which the
                    // catch turns into false.
                    String[] split = logDate.split("-");
                    return split.length == 3;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }
}
