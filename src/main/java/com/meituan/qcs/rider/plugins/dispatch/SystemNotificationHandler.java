/*
 * Shows a system notification for the "showSystemNotificationAlert" request: the map-taking a
 * hands the argument map to showAlert, which reads type, title, content, isBackground and
 * openPageSchema and picks one of four paths by the integer type. The schema, activity and router
 * paths first ask isNotificationAllowed, then build an Intent for postNotification, which wraps it
 * in a PendingIntent for NotificationHelper. The cancel-order path hands everything to
 * ICancelOrderFlutterService instead. Both services are looked up once in the constructor and kept
 * in fields, and register adds a fresh instance to PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.utils.NotificationHelper;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.cancelorder.api.ICancelOrderFlutterService;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Function: 显示系统通知
 */
public class SystemNotificationHandler implements c_2<Object> {

    /**
     * Passed to each PatchProxy guard; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Flutter-QcsrPageChannelService_SystemNotification";
    /**
     * Codes for the map's "type" entry, compared in showAlert; any other value is only logged.
     */
    private static final int TYPE_SCHEMA = 0;

    private static final int TYPE_ACTIVITY = 1;

    private static final int TYPE_ROUTER = 2;

    private static final int TYPE_CANCEL_ORDER = 3;

    /**
     * Stays null if the constructor is redirected by PatchProxy or the lookup yields null;
     * showCancelOrderNotification checks it and logs an error.
     */
    private ICancelOrderFlutterService cancelOrderFlutterService;

    /**
     * Also possibly null; showRouterNotification then posts nothing and logs nothing.
     */
    private IMainActivityRouter mainActivityRouter;

    public SystemNotificationHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34ccc24acdb717439de1e3f80a7e0e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34ccc24acdb717439de1e3f80a7e0e5d");
            return;
        }
        // Lookups run once per instance, so the services seen are those available when the handler
        // is constructed.
        cancelOrderFlutterService = ServiceLocator.getDefaultService(ICancelOrderFlutterService.class);
        mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object trustedInfo) {
    }

    @Override
    public boolean a(String action, Map map, e<Object> reply) {
        // As in the other methods, a PatchProxy replacement takes over and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{action, map, reply}, this, changeQuickRedirect, false, "d0c55c7b4e330a5ee89c8997a5d13d02", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{action, map, reply}, this, changeQuickRedirect, false, "d0c55c7b4e330a5ee89c8997a5d13d02");
        }
        // action is not checked; every call is treated as a notification request and returns true.
        showAlert(map, reply);
        return true;
    }

    private void showAlert(Map map, e<Object> reply) {
        if (PatchProxy.isSupport(new Object[]{map, reply}, this, changeQuickRedirect, false, "ad5bc3cfaa3284a3ff4e0d464a07126a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, reply}, this, changeQuickRedirect, false, "ad5bc3cfaa3284a3ff4e0d464a07126a");
            return;
        }
        // The int and boolean casts unbox, so a missing "type" or "isBackground" entry throws
        // NullPointerException; title, content and openPageSchema may be absent and arrive as
        // null.
        int type = (int) map.get("type");
        String title = (String) map.get("title");
        String content = (String) map.get("content");
        boolean isBackground = (boolean) map.get("isBackground");
        String openPageSchema = (String) map.get("openPageSchema");
        // Pieces are joined without separators: schema null and type 0 log
        // "showSystemNotificationAlertschema:nulltype:0".
        Logger.trace(TAG, "showSystemNotificationAlertschema:" + openPageSchema + "type:" + type);
        // Example: type 3 with isBackground false still reaches the cancel-order service, because
        // only the activity, router and schema paths check isNotificationAllowed.
        if (type == TYPE_ACTIVITY) {
            showActivityNotification(title, content, isBackground);
        } else if (type == TYPE_ROUTER) {
            showRouterNotification(title, content, isBackground);
        } else if (type == TYPE_CANCEL_ORDER) {
            showCancelOrderNotification(title, content, isBackground, openPageSchema);
        } else if (type == TYPE_SCHEMA) {
            showSchemaNotification(title, content, isBackground, openPageSchema);
        } else {
            Logger.trace(TAG, "invalid notification type");
        }
        // true is passed to reply.a for every type, including invalid ones and notifications
        // suppressed by isNotificationAllowed.
        reply.a(true);
    }

    private void showRouterNotification(String title, String content, boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9ec90ed84d4c3ba6b2ee5251d84810f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9ec90ed84d4c3ba6b2ee5251d84810f");
            return;
        }
        if (!isNotificationAllowed(isBackground)) {
            return;
        }
        Context context = AppContext.getContext();
        IMainActivityRouter router = mainActivityRouter;
        if (router != null) {
            // The main activity intent is taken from the router using the application context,
            // which is also the context used to post.
            postNotification(context, title, content, router.getMainActivityIntent(context));
        }
    }

    private void showCancelOrderNotification(String title, String content, boolean isBackground, String openPageSchema) {
        if (PatchProxy.isSupport(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0), openPageSchema}, this, changeQuickRedirect, false, "20fd8b5058e922a70c83272b506429df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0), openPageSchema}, this, changeQuickRedirect, false, "20fd8b5058e922a70c83272b506429df");
            return;
        }
        if (cancelOrderFlutterService != null) {
            // No foreground check is made here; isBackground and openPageSchema are forwarded
            // untouched.
            cancelOrderFlutterService.showCancelNotification(title, content, isBackground, openPageSchema);
        } else {
            Logger.error(TAG, "mCancelOrderFlutterService is null");
        }
    }

    private void showActivityNotification(String title, String content, boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6daacf8ea436296d1026d5f2fc082e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6daacf8ea436296d1026d5f2fc082e46");
            return;
        }
        if (!isNotificationAllowed(isBackground)) {
            return;
        }
        // 获取栈顶页面activity
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        // The intent names the top activity's class, so the notification's PendingIntent targets
        // that screen; the activity itself, not the application context, is the context handed to
        // postNotification.
        Intent intent = new Intent(AppContext.getContext(), activity.getClass());
        // 避免重复创建Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        postNotification(activity, title, content, intent);
    }

    private void showSchemaNotification(String title, String content, boolean isBackground, String openPageSchema) {
        if (PatchProxy.isSupport(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0), openPageSchema}, this, changeQuickRedirect, false, "a3ace69cc7952e9eeef52f8dd7995d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, content, new Byte(isBackground ? (byte) 1 : (byte) 0), openPageSchema}, this, changeQuickRedirect, false, "a3ace69cc7952e9eeef52f8dd7995d4b");
            return;
        }
        Context context = AppContext.getContext();
        // Built before the allowed check; when openPageSchema is null or empty the intent has
        // neither data nor a component.
        Intent intent = new Intent();
        if (!isNotificationAllowed(isBackground)) {
            return;
        }
        if (!TextUtils.isEmpty(openPageSchema)) {
            // Example: a non-empty schema string is parsed with Uri.parse and set as the intent's
            // data, so the target activity is resolved from that URI.
            intent.setData(Uri.parse(openPageSchema));
        }
        postNotification(context, title, content, intent);
    }

    /**
     * Posting is always allowed when the caller's flag is true. When it is false, posting is
     * allowed only while the tracker reports the app in the foreground.
     */
    private boolean isNotificationAllowed(boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "416f1d09181037dea453747f75f80139", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "416f1d09181037dea453747f75f80139");
        }
        return isBackground || ForegroundTracker.getInstance().isForeground();
    }

    private void postNotification(Context context, String title, String content, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, title, content, intent}, this, changeQuickRedirect, false, "1acf79bf85304831cf81a53edc750076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, title, content, intent}, this, changeQuickRedirect, false, "1acf79bf85304831cf81a53edc750076");
            return;
        }
        // The PendingIntent is always made from the application context, whatever context is
        // passed in; request code 0 with FLAG_UPDATE_CURRENT makes intents that compare equal
        // (same data or target class, extras ignored) share one PendingIntent, updated in place.
        // The 1 and -2 are passed to NotificationHelper unchanged.
        NotificationHelper.showNotification(context, 1, title, content, PendingIntent.getActivity(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), -2);
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc5f1d22f9ec422c546e54dcfbc7e176", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc5f1d22f9ec422c546e54dcfbc7e176");
        }
        // A new list per call, holding the single action this handler answers.
        List<String> actions = new ArrayList<>();
        actions.add("showSystemNotificationAlert");
        return actions;
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "29385bf41bd5305dfdb9889e88e2dbae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "29385bf41bd5305dfdb9889e88e2dbae");
            return;
        }
        // Each call constructs a new handler, repeating the service lookups, and adds it; nothing
        // here prevents duplicate listeners.
        PluginManager.getInstance().addListener(new SystemNotificationHandler());
    }
}
