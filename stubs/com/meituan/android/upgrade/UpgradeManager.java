package com.meituan.android.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.update.UpdateRetrofitFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the maker's app-upgrade SDK (its shrunk member names kept). a(context, env) keeps
 * the app's upgrade parameters ({@link b}) for whoever checks; f() says whether the SDK runs in its
 * debug mode (never here); b(auto) keeps the auto-upgrade switch. A version check a(silence,
 * download, callback) asks the update server (the app's update host, legacy/appstatus) for the
 * newest version against the app's version code (the parameters' version config, else the
 * installed package's) on a thread of its own, and answers on the main thread: the version found
 * and whether it is newer, or the error. e() is the last version found; a(info, manual) installs
 * nothing (no installer here).
 */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private static final int TIMEOUT_MILLIS = 10000;
    private Context context;
    private b env;
    private boolean autoUpgrade;
    private volatile VersionInfo latest;

    private UpgradeManager() {
    }

    public static UpgradeManager a() {
        return INSTANCE;
    }

    public void a(Context context, b env) {
        this.context = context == null ? null : context.getApplicationContext();
        this.env = env;
    }

    public boolean f() {
        return false;
    }

    public void b(boolean autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    public void a(boolean silence, boolean download, final a callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread check = new Thread(() -> {
            try {
                final VersionInfo found = ask();
                latest = found;
                main.post(() -> {
                    if (callback != null) {
                        callback.a(found, found.isUpdated);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.a(new UpgradeException(e.getMessage()));
                    }
                });
            }
        }, "upgrade-check");
        check.setDaemon(true);
        check.start();
    }

    public VersionInfo e() {
        return latest;
    }

    public boolean a(VersionInfo versionInfo, boolean manual) {
        return false;
    }

    public b getEnv() {
        return env;
    }

    /** The update server's answer about the newest version for the app's version code. */
    private VersionInfo ask() throws IOException {
        Context app = context != null ? context : AppContext.getContext();
        b params = env;
        StringBuilder url = new StringBuilder(UpdateRetrofitFactory.updateBaseUrl()).append("legacy/appstatus")
                .append("?type=android&name=").append(URLEncoder.encode(app.getPackageName(), "UTF-8"))
                .append("&version=").append(versionCode(app, params));
        if (params != null) {
            url.append("&channel=").append(URLEncoder.encode(String.valueOf(params.h()), "UTF-8"))
                    .append("&userid=").append(URLEncoder.encode(String.valueOf(params.i()), "UTF-8"))
                    .append("&ci=").append(URLEncoder.encode(String.valueOf(params.a()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            JsonObject envelope = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            if (envelope.get("code").getAsInt() != 0) {
                throw new IOException("upgrade server: " + envelope.get("msg").getAsString());
            }
            JsonElement info = envelope.getAsJsonObject("data").get("versioninfo");
            if (info == null || !info.isJsonObject()) {
                throw new IOException("upgrade server: no version info");
            }
            return new Gson().fromJson(info, VersionInfo.class);
        } finally {
            connection.disconnect();
        }
    }

    private static int versionCode(Context app, b params) {
        if (params != null && params.f() != null) {
            return params.f().k;
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
