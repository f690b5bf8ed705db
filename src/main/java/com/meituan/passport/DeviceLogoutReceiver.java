/*
 * Listens for pushes on the "user_device_logout" topic and forces a logout when a push targets the
 * signed-in user, telling the user why with a centered long toast. It tracks foreground state
 * through AppStateMonitor: onPause and onResume toggle the paused flag, and a message that arrives
 * while paused is stored and shown on the next onResume. The logout itself is not deferred; only
 * the toast waits.
 */
package com.meituan.passport;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.utils.AppStateMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

public class DeviceLogoutReceiver implements com.dianping.sharkpush.d.a, AppStateMonitor.Listener {
    public static ChangeQuickRedirect quickRedirect;
    public static final String LOGOUT_TOPIC = "user_device_logout";
    private Context context;
    /**
     * Set when a message was held back because the app was paused, and cleared once its toast is
     * shown.
     */
    private boolean messagePending;
    private boolean paused;
    /**
     * Only the latest held message is kept, so a second push while paused overwrites the first.
     */
    private String pendingMessage;

    public DeviceLogoutReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d6e8530264f798d0838370eebd843f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d6e8530264f798d0838370eebd843f6");
            return;
        }
        this.context = context;
        // Registration happens in the constructor, so each instance receives pause and resume
        // events as soon as it is built; paused stays false until the first onPause.
        AppStateMonitor.getInstance().register(this);
    }

    public static class LogoutMessage {
        public static ChangeQuickRedirect quickRedirect;
        // Field names are the JSON keys of the push payload.
        public String b;
        public String c;
        public LogoutDevice d;

        public static class LogoutDevice {
            public static ChangeQuickRedirect quickRedirect;
            public long b;
            public String c;
        }
    }

    @Override
    public void onReceive(String str, byte[] bArr) {
        Object[] objArr = {str, bArr};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50ee84b90f22e374424469eb9238bcba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50ee84b90f22e374424469eb9238bcba");
        } else if (TextUtils.equals(str, LOGOUT_TOPIC) && UserCenter.getInstance(this.context).isLogin()) {
            // Reached only for the logout topic while a user is logged in; the payload bytes are
            // read as UTF-8 JSON.
            LogoutMessage logoutMessage = new Gson().fromJson(new String(bArr, Charset.forName("UTF-8")), LogoutMessage.class);
            // The push is acted on only when d.b equals the current user id. For example, a push
            // carrying 42 logs out user 42 but is ignored for user 7. A null message or a null d
            // is ignored as well.
            if (logoutMessage != null && logoutMessage.d != null && logoutMessage.d.b == UserCenter.getInstance(this.context).getUserId()) {
                // While paused, keep the message and show it on resume.
                if (!this.paused) {
                    showToast(this.context, logoutMessage.d.c);
                    this.messagePending = false;
                } else {
                    this.messagePending = true;
                    this.pendingMessage = logoutMessage.d.c;
                }
                // negativeLogout runs in both branches, so the session ends at once even when the
                // toast text is held for later.
                UserCenter.getInstance(this.context).negativeLogout(new LogoutInfo("com.meituan.passport", new LogoutInfo.DefaultData("user too many devices"), null), null);
            }
        }
    }

    private void showToast(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "200c9360f0a28cc134e31b702dd9e360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "200c9360f0a28cc134e31b702dd9e360");
            return;
        }
        Toast makeText = Toast.makeText(context, str, Toast.LENGTH_LONG);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        makeText.show();
    }

    /**
     * Errors reported through this callback are ignored.
     */
    @Override
    public void onError(String str, int i, String str2) {
    }

    @Override
    public void onPause() {
        this.paused = true;
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8888a750367ad7c32720f1cee8f4342c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8888a750367ad7c32720f1cee8f4342c");
            return;
        }
        this.paused = false;
        // A pending message is shown once and then cleared, so later resumes without a new push
        // show nothing.
        if (this.messagePending) {
            showToast(this.context, this.pendingMessage);
            this.messagePending = false;
        }
    }
}
