package com.meituan.passport;

/**
 * Base of the passport's setting builders ({@link PassportUIConfig.UIConfigBuilder}): it sets the
 * passport's switches of {@link PassportConfig.Builder}, and the members below keep, under the
 * shrunk names that the app's passport set-up calls, the values that it hands in. Each takes
 * effect at once and returns the builder for chaining.
 */
@SuppressWarnings("unchecked")
public abstract class ConfigBuilder<T extends ConfigBuilder<T>> extends PassportConfig.Builder {
    private static volatile String tokenId;
    private static volatile boolean switchA;
    private static volatile boolean switchB;
    private static volatile boolean switchC;
    private static volatile boolean switchD;
    private static volatile boolean switchE;
    private static volatile int modeE;

    /** The app's name (the set-up hands in the name that its config gives). */
    public T f(String appName) {
        appName(appName);
        return (T) this;
    }

    /** The passport app name shown on its screens. */
    public T g(String appName) {
        appName(appName);
        return (T) this;
    }

    /** The token id (the device's id) sent with the passport's calls. */
    public T e(String tokenId) {
        ConfigBuilder.tokenId = tokenId;
        return (T) this;
    }

    /** The join key of the login. */
    public T b(String joinKey) {
        PassportConfig.getInstance().setJoinKey(joinKey);
        return (T) this;
    }

    public T a(boolean value) {
        switchA = value;
        return (T) this;
    }

    public T b(boolean value) {
        switchB = value;
        return (T) this;
    }

    public T c(boolean value) {
        switchC = value;
        return (T) this;
    }

    public T d(boolean value) {
        switchD = value;
        return (T) this;
    }

    public T e(boolean value) {
        switchE = value;
        return (T) this;
    }

    public T e(int value) {
        modeE = value;
        return (T) this;
    }
}
