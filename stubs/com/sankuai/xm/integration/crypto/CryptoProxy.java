package com.sankuai.xm.integration.crypto;

import java.io.InputStream;

/**
 * Stand-in for the IM SDK's file crypto: the maker's cipher and keys are not here, so streams
 * pass unchanged.
 */
public class CryptoProxy {
    private static final CryptoProxy INSTANCE = new CryptoProxy();

    public static CryptoProxy getInstance() {
        return INSTANCE;
    }

    public InputStream wrapInputStream(InputStream in, int mode) {
        return in;
    }
}
