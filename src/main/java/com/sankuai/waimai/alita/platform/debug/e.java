package com.sankuai.waimai.alita.platform.debug;

/**
 * The host's debug switches for the Alita platform under their short names: a = remote config,
 * b = debug panel, c = mock data, d = verbose log. Handed to the platform's settings builder
 * (init.d), which reads them as a {@link DebugConfig}.
 */
public abstract class e implements DebugConfig {

    public abstract boolean a();

    public abstract boolean b();

    public abstract boolean c();

    public abstract boolean d();

    @Override
    public boolean enableRemoteConfig() {
        return a();
    }

    @Override
    public boolean enableDebugPanel() {
        return b();
    }

    @Override
    public boolean enableMockData() {
        return c();
    }

    @Override
    public boolean enableVerboseLog() {
        return d();
    }
}
