package com.sankuai.xm.integration.crypto;

import java.io.InputStream;
import java.io.OutputStream;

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

    /** No file is encrypted here. */
    public boolean shouldEncrypt(String path) {
        return false;
    }

    public OutputStream wrapOutputStream(OutputStream out, int mode) {
        return out;
    }

    public long getEncryptedLength(Long length, int mode) {
        return length;
    }
}
