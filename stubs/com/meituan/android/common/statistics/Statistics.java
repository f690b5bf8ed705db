/*
 * Keeps all state in static fields for the process. Channels are made lazily under a lock, one per
 * name, and a null name falls back to the current default channel name. The PV, PD and identify
 * switches are held as sets of disabled page keys, so a page counts as on until it is disabled.
 * initCatMonitor and updateDefaultEnvironment have empty bodies, and the mock flag and mock URI
 * are only stored.
 */
package com.meituan.android.common.statistics;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.common.statistics.channel.Channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the maker's analytics SDK (Lingxi): hands out named channels that keep what is
 * written to them, and keeps the page settings (page info, automatic PV/PD switches) that the app
 * makes. No analytics server is reached.
 */
public final class Statistics {
    private static final Map<String, Channel> channels = new HashMap<>();
    private static final Map<String, String> pageInfo = new HashMap<>();
    private static final Set<String> noAutoPV = new HashSet<>();
    private static final Set<String> noAutoPD = new HashSet<>();
    private static final Set<String> noPageIdentify = new HashSet<>();
    private static final String session = UUID.randomUUID().toString();
    private static volatile String defaultChannelName = "default";
    private static volatile boolean initialized;
    private static volatile Context context;
    private static volatile Object environment;
    private static volatile Uri mockUri;
    private static volatile boolean mock;
    private static volatile String uuid;

    private Statistics() {
    }

    public static void initStatistics(Context context, Object environment, String defaultChannel) {
        Statistics.context = context.getApplicationContext();
        Statistics.environment = environment;
        if (defaultChannel != null) {
            defaultChannelName = defaultChannel;
        }
        initialized = true;
    }

    public static void init(Context context, Object environment) {
        initStatistics(context, environment, null);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initCatMonitor(int appId) {
    }

    public static void updateDefaultEnvironment() {
    }

    public static void setUUID(String uuid) {
        Statistics.uuid = uuid;
    }

    public static String getUUID() {
        return uuid;
    }

    public static void setDefaultChannelName(String name) {
        defaultChannelName = name;
    }

    public static String getSession() {
        return session;
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static Channel getChannel(String name) {
        String key = name == null ? defaultChannelName : name;
        synchronized (channels) {
            Channel channel = channels.get(key);
            if (channel == null) {
                channel = new Channel(key);
                channels.put(key, channel);
            }
            return channel;
        }
    }

    public static synchronized void addPageInfo(String pageInfoKey, String cid) {
        pageInfo.put(pageInfoKey, cid);
    }

    public static synchronized String getPageName(String pageInfoKey) {
        return pageInfo.get(pageInfoKey);
    }

    public static synchronized void resetPageName(String pageInfoKey, String cid) {
        pageInfo.put(pageInfoKey, cid);
    }

    public static synchronized void disableAutoPV(String pageInfoKey) {
        noAutoPV.add(pageInfoKey);
    }

    public static synchronized void disableAutoPD(String pageInfoKey) {
        noAutoPD.add(pageInfoKey);
    }

    public static synchronized void disableAutoPVPD(String pageInfoKey) {
        disableAutoPV(pageInfoKey);
        disableAutoPD(pageInfoKey);
    }

    public static synchronized void disablePageIdentify(String pageInfoKey) {
        noPageIdentify.add(pageInfoKey);
    }

    static synchronized void setPageSwitch(String kind, String pageInfoKey, boolean enabled) {
        Set<String> disabled = "pv".equals(kind) ? noAutoPV : "pd".equals(kind) ? noAutoPD : noPageIdentify;
        if (enabled) {
            disabled.remove(pageInfoKey);
        } else {
            disabled.add(pageInfoKey);
        }
    }

    static synchronized boolean isPageSwitchOn(String kind, String pageInfoKey) {
        Set<String> disabled = "pv".equals(kind) ? noAutoPV : "pd".equals(kind) ? noAutoPD : noPageIdentify;
        return !disabled.contains(pageInfoKey);
    }

    public static synchronized boolean isAutoPVDisabled(String pageInfoKey) {
        return noAutoPV.contains(pageInfoKey);
    }

    public static void enableMock() {
        mock = true;
    }

    public static void disableMock() {
        mock = false;
    }

    public static void setMockUri(Uri uri) {
        mockUri = uri;
    }
}
