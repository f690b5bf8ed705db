/*
 * Builds one monitor object per process and sends count reports through it, each tagged with app
 * version, OS version, device type and channel name. getInstance hands out the single instance
 * from a holder class. init must run before any report, because reportCountWithTags returns at
 * once while the monitor is still null. reportCount is reportCountWithTags with no extra tags.
 */
package com.meituan.qcs.commonpush.report;

import android.os.Build;
import android.support.annotation.Nullable;

import com.dianping.monitor.impl.n;
import com.meituan.qcs.commonpush.utils.AppVersionHelper;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Map;

public class MonitorReporter {

    /**
     * The JVM creates instance only when InstanceHolder is first touched, so the singleton is
     * built on the first getInstance call without explicit locking.
     */
    private static class InstanceHolder{
        private static MonitorReporter instance = new MonitorReporter();
        public static MonitorReporter getInstance(){
            return instance;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //monitor用于上传通道使用情况log
    @Nullable
    private n monitor;
    public static ChangeQuickRedirect patchRedirect;

    public static MonitorReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (MonitorReporter) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        return InstanceHolder.getInstance();
    }

    public void init(int networkType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(networkType)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(networkType)}, this, patchRedirect, false, "");
            return;
        }
        // Only the first init call builds the monitor; later calls, even with another networkType,
        // keep the first one.
        if (monitor == null) {
            monitor = new n(networkType, AppContext.getContext());
        }
    }

    public void reportCount(String key, int channel) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(channel)}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(channel)}, this, patchRedirect, false, "");
            return;
        }
        reportCountWithTags(key, channel, null);
    }

    /**
     * 输出时，tags,value,type,版本号，系统等信息会自动添加
     */
    public void reportCountWithTags(String key, int channel, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(channel), tags}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(channel), tags}, this, patchRedirect, false, "");
            return;
        }
        if (monitor == null) {
            return;
        }
        // The key goes in with the single value 1f, then the fixed tag pairs, then the caller's
        // tags, and the no-argument a() is called last, after every pair has been added.
        monitor.a(key, Collections.singletonList(1f));
        monitor.a("appVersion", AppVersionHelper.getVersionName(AppContext.getContext()));
        monitor.a("osVersion", Build.VERSION.RELEASE);
        monitor.a("deviceType", "android");
        monitor.a("channel", ChannelNames.getChannelName(channel));
        // A null or empty tag map adds nothing, and null entries are skipped; a caller tag with
        // the same key as a fixed tag is passed after the fixed one.
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                if (entry == null) {
                    continue;
                }
                monitor.a(entry.getKey(), entry.getValue());
            }
        }
        monitor.a();
    }
}
