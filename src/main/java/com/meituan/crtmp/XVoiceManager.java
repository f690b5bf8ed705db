/*
 * Sets up the carrier logger once per process and sends category-tagged messages through
 * TrafficReport under a tag built from the app's name.
 */
package com.meituan.crtmp;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.carrier.ClientContext;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.report.TrafficReport;

public class XVoiceManager {
    public static final String LOG_PREFIX = "qcs.xvoice";
    private static boolean initialized = false;

    private static String tag;

    public static void init(Context context, AppInfo appInfo) {
        // This runs before the initialized check, so every init call replaces the tag; an app name
        // "driver" gives "qcs.xvoice.driver".
        tag = LOG_PREFIX + "." + appInfo.getAppName();

        if (initialized) return;

        CarrierLogger.initDefault(context, new ClientContext() {
            // Both caches are volatile; an empty or null read is retried on the next call.
            private volatile String cachedDeviceId;
            private volatile String cachedChannel;

            @Nullable
            @Override public String getSessionId() {
                // The session id given to the logger is the app's version name, and the user id
                // below is its device id.
                return appInfo.getVersionName();
            }

            @Nullable
            @Override public String getUserId() {
                return appInfo.getDeviceId();
            }

            @Nullable
            @Override public String getDeviceId() {
                if (TextUtils.isEmpty(cachedDeviceId)) cachedDeviceId = ChannelReader.read(context);
                return cachedDeviceId;
            }

            @Nullable
            @Override public String getChannel() {
                if (TextUtils.isEmpty(cachedChannel)) cachedChannel = ChannelReader.readExtra(context, "mthash");
                return cachedChannel;
            }

            @Override public boolean isEnabled() {
                return false;
            }
        });
        initialized = true;
    }

    public static void logEvent(String category, String message) {
        // Empty or null messages are dropped; before init, the tag is still null.
        if (!TextUtils.isEmpty(message)) {
            TrafficReport.reportTraffic(tag, category, message);
        }
    }
}
