/*
 * Sets up the RTMP module through one static call. It first copies the app identity fields from
 * AppInfo into AppContext, then runs the common-library setup, stream-traffic monitoring, the QoS
 * route report and the key-node, capture and audio-quality reporters, and finally starts the
 * phone-state watcher. Every component is a static entry point or a getInstance singleton. The
 * method only configures that shared state and returns nothing, so each reporter depends on this
 * call having run first.
 */
package com.meituan.rtmp.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.g;
import com.meituan.android.cipstorage.q;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;
import com.meituan.rtmp.base.report.AudioQualityReporter;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.StreamTrafficReporter;
import com.meituan.rtmp.base.system.PhoneStateWatcher;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.AppContext;

public class RtmpInitializer {

    /**
     * 必须本初始化方法用于RTMP模块的初始化
     *  @param context  Application，必须，用于初始化公共库
     * @param appInfo  必须，app基本信息，用于RTMP推流服务时区分端
     * @param provider 必须，传入 ui 无关的 APP 是否在后台的依赖
     */
    public static void initialize(@NonNull Context context,
                                  @NonNull AppInfo appInfo,
                                  @NonNull BackgroundStateProvider provider) {

        // AppContext is filled first, from five AppInfo getters, so these identity values are in
        // place before any reporter below is initialized.
        AppContext.init(
                context,
                appInfo.getPlatform(),
                appInfo.getAppName(),
                appInfo.getVersionCode(),
                appInfo.getDeviceId(),
                appInfo.getCityId()
        );

        // 公共库初始化
        q.a(context, new g.a().a());
        // 网络流量监控
        StreamTrafficReporter.init(context);
        // Runs on every call to initialize, so calling it a second time resets the TrafficReporter
        // singleton again.
        TrafficReporter.getInstance().reset();
        // qos log：初始
        KeyRouteReport.getInstance().init(context, appInfo, provider);

        // 按钮关键节点以及录制状态上报
        KeyNodeStatistic.getInstance().attach(context);
        // The capture and audio-quality reporters receive only the platform value, while
        // KeyRouteReport above gets the whole AppInfo plus the background-state provider.
        CaptureReporter.getInstance().init(context, appInfo.getPlatform());
        AudioQualityReporter.getInstance().init(context, appInfo.getPlatform());
        // The phone-state watcher starts last, after every reporter has been set up.
        PhoneStateWatcher.getInstance().start(context);
    }

}
