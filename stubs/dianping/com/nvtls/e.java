package dianping.com.nvtls;

/**
 * Stand-in for the maker's TLS kit context factory (kept under its shrunk name).
 */
public final class e {
    private e() {
    }

    public static d a(int mode, byte[] keyData) {
        if (keyData == null || keyData.length == 0) {
            throw new IllegalArgumentException("no key data");
        }
        return new d(mode, keyData);
    }
}
