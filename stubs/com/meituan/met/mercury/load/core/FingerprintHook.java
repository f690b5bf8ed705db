package com.meituan.met.mercury.load.core;

import java.util.Set;

/**
 * Stand-in for the maker's dynamic-delivery loader of one business's resources (kept under its
 * shrunk name). The delivery server is not here, so nothing is ever delivered: a load ends with
 * {@link DDResourceCallback#onFail} and a {@link DDLoaderException} naming the first resource asked
 * for, with code {@link #NOT_DELIVERED}.
 */
public class FingerprintHook {
    public static final int NOT_DELIVERED = -1;

    private final String business;
    private boolean jsEnv;

    FingerprintHook(String business) {
        this.business = business;
    }

    /** Whether loads ask for the test environment's resources. */
    public void setJsEnv(boolean jsEnv) {
        this.jsEnv = jsEnv;
    }

    public void load(Set<String> names, DDLoadStrategy strategy, DDResourceCallback callback) {
        if (callback == null) {
            return;
        }
        String name = names == null || names.isEmpty() ? null : names.iterator().next();
        callback.onFail(new DDLoaderException(name, NOT_DELIVERED, "no delivery server for " + business
                + (jsEnv ? " (test environment)" : "")));
    }
}
