package com.sankuai.xm.login;

import com.sankuai.xm.login.beans.LoginInfo;
import com.sankuai.xm.network.setting.EnvManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's login layer: one connection to the IM server of the current
 * environment (EnvManager), a JSON object a line each way. It logs in with the user's uid and
 * token, tells login listeners how the connection goes and hands every other line that the server
 * sends to the data listeners.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final CopyOnWriteArrayList<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final String deviceId = UUID.randomUUID().toString();
    private volatile Long uid;
    private volatile String loginToken;
    private volatile String pushToken;
    private volatile String cookie;
    private volatile short appId;
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile LoginInfo loginInfo;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerLoginListener(LoginListener listener, int[] protoTypes) {
        loginListeners.addIfAbsent(listener);
    }

    public void addDataListener(DataListener listener) {
        dataListeners.addIfAbsent(listener);
    }

    /** Keeps who logs in; connect() then logs in with it. */
    public void setUser(long uid, String token, short appId) {
        this.uid = uid;
        this.loginToken = token;
        this.appId = appId;
        LoginSession session = LoginSession.getInstance();
        session.uid = uid;
        session.loginToken = token;
        session.appId = appId;
    }

    public Long getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getCookie() {
        return cookie;
    }

    public short getAppId() {
        return appId;
    }

    /** The token that authenticates requests made for this user; null for another user. */
    public String getAuthToken(long forUid) {
        Long current = uid;
        return current != null && current == forUid ? loginToken : null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Logged in: the server took the login (the connection is up). */
    public boolean isLoggedIn() {
        return connected;
    }

    /** A time of this device as the server's clock reads it (the loopback server shares the clock). */
    public long toServerTime(long localMillis) {
        return localMillis;
    }

    /**
     * Connects (after the delay, in milliseconds) and logs in, unless already connected or no
     * user is set.
     */
    public void connect(final long delayMillis) {
        if (connected || uid == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Math.max(0, delayMillis));
                } catch (InterruptedException e) {
                    return;
                }
                open();
            }
        }, "xm-login").start();
    }

    private synchronized void open() {
        if (connected) {
            return;
        }
        for (LoginListener l : loginListeners) {
            l.onConnecting();
        }
        EnvManager.EnvConfig config = EnvManager.getInstance().getEnvConfig();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(config.getHost(), config.getPort()), 10000);
            socket = s;
            JSONObject login = new JSONObject();
            login.put("cmd", "login");
            login.put("uid", uid);
            login.put("token", loginToken == null ? "" : loginToken);
            login.put("appId", appId);
            write(s, login);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    read(reader);
                }
            }, "xm-login-reader").start();
        } catch (IOException | JSONException e) {
            closed();
        }
    }

    private void read(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject json = new JSONObject(line);
                String cmd = json.optString("cmd");
                if ("login_ok".equals(cmd)) {
                    connected = true;
                    loginInfo = new LoginInfo(0);
                    cookie = json.optString("cookie", null);
                    for (LoginListener l : loginListeners) {
                        l.onConnected(uid);
                    }
                } else if ("auth_error".equals(cmd)) {
                    loginInfo = new LoginInfo(json.optInt("code"));
                    for (LoginListener l : loginListeners) {
                        l.onAuthError(json.optInt("code"));
                    }
                } else {
                    for (DataListener l : dataListeners) {
                        l.onData(json);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // the connection is gone
        }
        closed();
    }

    /** Sends one object to the server; false when not connected or the write fails. */
    public boolean send(JSONObject data) {
        Socket s = socket;
        if (!connected || s == null) {
            return false;
        }
        try {
            write(s, data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void write(Socket s, JSONObject data) throws IOException {
        OutputStream out = s.getOutputStream();
        synchronized (s) {
            out.write((data.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    public void disconnect() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void closed() {
        connected = false;
        socket = null;
        for (LoginListener l : loginListeners) {
            l.onDisconnected();
        }
    }

    public interface LoginListener {
        void onConnecting();

        void onConnected(long uid);

        void onAuthError(int code);

        void onDisconnected();
    }

    public interface DataListener {
        void onData(JSONObject data);
    }
}
