/*
 * Holds one process-wide debug switch and, while it is on, posts log events as JSON to a remote
 * endpoint through Retrofit. The switch expires by itself: setEnabled(true) stamps the current
 * time, and isEnabled turns the switch off once four hours have passed since that stamp. sendLog
 * checks isEnabled first, so sending stops after that time with no further call. Each instance
 * method except getEnabledTime first lets PatchProxy handle the call through changeQuickRedirect.
 */
package com.sankuai.titans;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

public final class Debugger {

    /**
     * Marker for the level argument of sendLog; it has no members, and sendLog forwards the int as
     * given.
     */
    public @interface Level {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single Debugger is
     * created lazily and only once, by the JVM's class-initialization rules.
     */
    private static class InstanceHolder {
        public static final Debugger INSTANCE = new Debugger();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_HIGH = 3;

    private boolean enabled;
    /**
     * Wall-clock milliseconds of the last enable or setEnabledTime call. Starting at 0 means
     * isEnabled reports false until the switch is enabled.
     */
    private long enabledTime;
    private String apiBaseUrl;
    private String gatewayUrl;

    private Debugger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f32470337fc56ebf6de81a27745f13a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f32470337fc56ebf6de81a27745f13a0");
            return;
        }
        enabled = false;
        enabledTime = 0;
        apiBaseUrl = "https://api.example/api/";
        gatewayUrl = "https://gateway.example/gateway/";
    }

    public static Debugger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Always returns true. Disabling leaves enabledTime as it was, and enabling again restarts the
     * four-hour window from now.
     */
    public boolean setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[] { enabled ? (byte) 1 : (byte) 0 }, this, changeQuickRedirect, false, "a9b5a88123c5933f18212914efe410cc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { enabled ? (byte) 1 : (byte) 0 }, this, changeQuickRedirect, false, "a9b5a88123c5933f18212914efe410cc");
        }
        this.enabled = enabled;

        if (this.enabled) {
            enabledTime = System.currentTimeMillis();
        }

        return true;
    }

    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474f55305feb21c37ff6b6c3573ce1dd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474f55305feb21c37ff6b6c3573ce1dd");
        }
        // 14400000 ms is 4 × 60 × 60 × 1000; a switch enabled at time T reads false from T +
        // 14400000 on. The flag is cleared, not just reported as false, so it stays off until
        // setEnabled(true) is called again.
        if (System.currentTimeMillis() - enabledTime >= 14400000) { // 4 hours
            enabled = false;
        }

        return enabled;
    }

    public long getEnabledTime() {
        return enabledTime;
    }

    /**
     * Moves the start of the four-hour window. Setting it to the current time extends an active
     * session, but it does not turn the flag back on once isEnabled has cleared it.
     */
    public void setEnabledTime(long enabledTime) {
        if (PatchProxy.isSupport(new Object[] { new Long(enabledTime) }, this, changeQuickRedirect, false, "9dc3b5b861078c8e914bba86b42b4c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Long(enabledTime) }, this, changeQuickRedirect, false, "9dc3b5b861078c8e914bba86b42b4c63");
            return;
        }
        this.enabledTime = enabledTime;
    }

    /**
     * Sends one log event and returns the raw response; null means the switch is off or the
     * request failed in any way.
     */
    public Response sendLog(@Level int level, String message, JSONObject payload) {
        if (PatchProxy.isSupport(new Object[] { new Integer(level), message, payload }, this, changeQuickRedirect, false, "aa44861cefb207754ab5cea646c69a7c", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[] { new Integer(level), message, payload }, this, changeQuickRedirect, false, "aa44861cefb207754ab5cea646c69a7c");
        }
        if (!isEnabled()) {
            return null;
        }

        AppInfo appInfo = AppInfo.getInstance();
        String appId = appInfo.getAppId();
        String deviceId = appInfo.getDeviceId();
        String appVersion = appInfo.getAppVersion();

        try {
            // An appId ending in "0" goes to the gateway base URL, and any other appId goes to the
            // api base URL. A null appId throws here, is caught below, and gives null.
            String baseUrl = appId.endsWith("0") ? "https://gateway.example/gateway/" : "https://api.example/api/";
            Retrofit retrofit = RetrofitFactory.createRetrofit(baseUrl);

            JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            body.put("level", level);
            body.put("event", message);
            body.put("appId", appId);
            body.put("appVersion", appVersion);
            body.put("payload", payload);

            // execute() runs the call synchronously and blocks the calling thread, so this cannot
            // run where Android forbids network I/O, such as the main thread.
            return retrofit.create(HttpAPI.class)
                           .postLog("debug/log", body)
                           .execute();
        } catch (Throwable th) {
            Log.e("Network Error", String.valueOf(th.getMessage()));
            return null;
        }
    }

    public interface HttpAPI {
        @POST
        Call<LogWrapper> postLog(@Url String url, @Body JSONObject params);
    }

    public class LogWrapper {
        @Expose
        public LogEntry entry;

        class LogEntry {
            @Expose
            public String message;
            @Expose
            public long timestamp;
        }
    }
}
