package app.vdr;

/**
 * The VDR settings: whether the sensor log is written and where, whether mock fixes are used,
 * and the mode the VDR runs in.
 */
public class VdrConfig {
    public enum RunMode {
        NAVI, AR_NAVI
    }

    public static volatile VdrConfig config = new VdrConfig();
    public static volatile RunMode runMode = RunMode.NAVI;

    private volatile boolean logEnabled;
    private volatile boolean mockAllowed;
    private volatile String storagePath;

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isMockAllowed() {
        return mockAllowed;
    }

    public void setMockAllowed(boolean mockAllowed) {
        this.mockAllowed = mockAllowed;
    }

    /** The folder for the sensor log; empty means the app's external files folder. */
    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }
}
