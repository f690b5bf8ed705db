package com.meituan.android.common.sniffer;

/**
 * Stand-in for the Sniffer SDK's reporter under its short name: {@link #b(String, String, String)}
 * reports an abnormal event as {@link MetricsReporter#reportAbnormal} keeps it, {@link
 * #a(String, String, String)} a normal one; {@link #a()} is the same instance as {@link #b()}.
 */
public final class m {
    private static final m INSTANCE = new m();

    private m() {
    }

    public static m b() {
        return INSTANCE;
    }

    public static m a() {
        return INSTANCE;
    }

    public void a(String business, String module, String type) {
        MetricsReporter.getInstance().reportNormal(business, module, type);
    }

    public void b(String business, String module, String type) {
        MetricsReporter.getInstance().reportAbnormal(business, module, type);
    }
}
