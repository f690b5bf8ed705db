package com.dianping.nvnetwork;

import android.content.Context;

/**
 * The NV network stack's global settings: the app's id, channel and union id source, set once by
 * {@link #init}, and the switches (debug, background, shark, the forced tunnel and the debug proxy).
 */
public final class NVGlobal {
    private static volatile Context context;
    private static volatile int appId;
    private static volatile int source;
    private static volatile String channel;
    private static volatile UnionidCallback unionidCallback;
    private static volatile boolean initialized;
    private static volatile boolean debug;
    private static volatile boolean background;
    private static volatile boolean sharkEnabled = true;
    private static volatile boolean nvUrlConnectionEnabled;
    private static volatile int forceTunnel = -1;
    private static volatile String debugHost;
    private static volatile int debugPort;

    private NVGlobal() {
    }

    public static void init(Context context, int appId, int source, String channel, UnionidCallback unionid) {
        NVGlobal.context = context.getApplicationContext();
        NVGlobal.appId = appId;
        NVGlobal.source = source;
        NVGlobal.channel = channel;
        NVGlobal.unionidCallback = unionid;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int appId() {
        return appId;
    }

    public static String channel() {
        return channel;
    }

    /** The app's context. */
    public static Context b() {
        return context;
    }

    /** The current union id from the app, or "" before init. */
    public static String k() {
        UnionidCallback callback = unionidCallback;
        String id = callback == null ? null : callback.unionid();
        return id == null ? "" : id;
    }

    public static void setDebug(boolean debug) {
        NVGlobal.debug = debug;
    }

    /** Sets debug mode. */
    public static void a(boolean debug) {
        NVGlobal.debug = debug;
    }

    /** True in debug mode. */
    public static boolean r() {
        return debug;
    }

    public static void setBackground(boolean background) {
        NVGlobal.background = background;
    }

    public static boolean isBackground() {
        return background;
    }

    public static void setSharkEnabled(boolean enabled) {
        sharkEnabled = enabled;
    }

    public static boolean isSharkEnabled() {
        return sharkEnabled;
    }

    public static boolean isNvUrlConnectionEnabled() {
        return nvUrlConnectionEnabled;
    }

    /** Forces a tunnel (-1: none). */
    public static void a(int tunnel) {
        forceTunnel = tunnel;
    }

    /** The forced tunnel, -1 for none. */
    public static int n() {
        return forceTunnel;
    }

    /** Points the shark tunnel at a debug host (null: none). */
    public static void a(String host, int port) {
        debugHost = host;
        debugPort = port;
    }

    public static String debugHost() {
        return debugHost;
    }

    public static int debugPort() {
        return debugPort;
    }

    /** Gives the current union id. */
    public interface UnionidCallback {
        String unionid();
    }
}
