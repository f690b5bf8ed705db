package dianping.com.nvtls;

/**
 * Stand-in for the maker's TLS kit security context (kept under its shrunk name): the mode and key
 * data it was made from. No handshake is done here.
 */
public class d {
    private final int mode;
    private final byte[] keyData;

    d(int mode, byte[] keyData) {
        this.mode = mode;
        this.keyData = keyData;
    }

    public int getMode() {
        return mode;
    }

    public byte[] getKeyData() {
        return keyData.clone();
    }
}
