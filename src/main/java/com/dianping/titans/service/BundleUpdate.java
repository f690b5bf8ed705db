package com.dianping.titans.service;

/**
 * One update of a scope's offline web bundle: what is asked for ({@link Config}) and who hears
 * its end ({@link Listener}).
 */
public final class BundleUpdate {

    /** Hears the end of an update: throwable is null when it succeeded. */
    public interface Listener {
        void onComplete(BundleUpdate update, Throwable throwable);
    }

    /** The scope and group of the bundle, whether its worker is registered after it, and the listener. */
    public static final class Config {
        public String scope;
        public String group;
        public boolean autoRegister;
        public Listener listener;
    }

    public static final class Builder {
        public final Config config = new Config();

        public BundleUpdate build() {
            return new BundleUpdate(config);
        }
    }

    public final Config config;

    BundleUpdate(Config config) {
        this.config = config;
    }
}
