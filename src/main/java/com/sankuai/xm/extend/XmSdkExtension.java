/*
 * Contract an SDK extension fills in: read-only build, app, user, device, connection and network
 * details, plus helpers for byte and hex text, boolean formatting, thread start and priority, and
 * a callback for output messages.
 */
package com.sankuai.xm.extend;

public interface XmSdkExtension {

    String getVersion();

    String getBuildTime();

    String getAppName();

    String getAppKey();

    String getUserName();

    String getDeviceModel();

    int getPort();

    short getProtocolVersion();

    short getEnvCode();

    int getMaxRetries();

    int getTimeout();

    String getChannel();

    String getLocale();

    boolean isDebugMode();

    boolean isLoggedIn();

    boolean isConnected();

    int getNetworkType();

    long getStartTime();

    void setOutputCallback(OutputCallback callback);

    String encodeBytes(byte[] data);

    byte[] hexToBytes(String hexString);

    Thread startThread(String name, Runnable runnable);

    String formatBoolean(boolean value);

    String formatFlag(boolean flag);

    /**
     * Interface fields are implicitly public, static and final, so this is a shared constant.
     */
    int ERROR_CODE = -19;

    void setThreadPriority(Thread thread, int priority);

    interface OutputCallback {
        void onMessage(String message);
    }
}
