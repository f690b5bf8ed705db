package dianping.com.nvtls.x;

import android.util.Base64;

/**
 * Stand-in for the maker's TLS kit key decoding (kept under its shrunk name): the key data's bytes.
 */
public final class b {
    private b() {
    }

    public static byte[] a(String keyData) {
        return Base64.decode(keyData, Base64.DEFAULT);
    }
}
