/*
 * Shows toasts and a single non-cancelable loading bar in response to three named calls.
 * showLoading and dismissLoading share the loadingBar field. Showing replaces any bar that is
 * still visible, and dismissing closes the bar and clears the field. Both loading calls log and
 * stop when the top activity is null or finishing, while showToast uses the application context
 * and needs no activity. None of the three methods passes a value to the callback.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class UserExperienceHandler implements c_2<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "Flutter-QcsrPageChannelService_UserExperience";

    /**
     * The bar most recently created by showLoading, or null after a successful dismissLoading; it
     * is the only mutable state here.
     */
    private QcsProgressBar loadingBar;

    @Override
    public boolean a(String methodName, Map args,
            e<Object> callback) {
        Object[] objArr = new Object[]{methodName, args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "7e35195dc7d8f89f6a3a3b5162b63ec9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "7e35195dc7d8f89f6a3a3b5162b63ec9")).booleanValue();
        }
        // Each case confirms the exact name with equals, so a different name that shares a hash
        // value falls through and does nothing.
        switch (methodName.hashCode()) {
            case -1913642710:
                if (methodName.equals("showToast")) {
                    showToast(args, callback);
                }
                break;
            case -690243758:
                if (methodName.equals("dismissLoading")) {
                    dismissLoading(args, callback);
                }
                break;
            case 724809599:
                if (methodName.equals("showLoading")) {
                    showLoading(args, callback);
                }
                break;
        }
        // True is returned for every name, matched or not.
        return true;
    }

    private void dismissLoading(Map args, e<Object> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "de5f3c45e4bf62ad1a1c122d63431216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "de5f3c45e4bf62ad1a1c122d63431216");
            return;
        }
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        // Returning here leaves loadingBar set, so a bar from an earlier showLoading stays
        // referenced until a later dismiss finds a valid activity.
        if (activity == null || activity.isFinishing()) {
            CarrierLogger.logEventDefault(TAG, "dismissLoading",
                    "activity has invalid status!");
            return;
        }
        // Only a bar that is showing is dismissed, but the field is cleared in both cases so the
        // next showLoading starts fresh.
        if (!(this.loadingBar == null || !this.loadingBar.isShowing())) {
            this.loadingBar.dismiss();
        }
        this.loadingBar = null;
    }

    private void showLoading(Map args, e<Object> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "19ee0b453959ee105f6adffd70505f27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "19ee0b453959ee105f6adffd70505f27");
            return;
        }
        // A missing msg gives null; a non-String value makes this cast throw ClassCastException.
        String str = (String) args.get("msg");
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            CarrierLogger.logEventDefault(TAG, "showLoading",
                    "activity has invalid status!");
            return;
        }
        // Closes any bar still on screen first, so this handler never leaves two of its bars
        // visible.
        if (!(this.loadingBar == null || !this.loadingBar.isShowing())) {
            this.loadingBar.dismiss();
        }
        // The reference is read at once, so the new bar is built with the top activity as its
        // context.
        WeakReference weakActivity = new WeakReference(topActivity);
        this.loadingBar = new QcsProgressBar((Context) weakActivity.get());
        this.loadingBar.setCancelable(false);
        // A failure while showing is logged, and the new bar stays in loadingBar, so
        // dismissLoading can still close and clear it.
        try {
            this.loadingBar.showMessage(str);
        } catch (Exception e) {
            CarrierLogger.logEventDefault(TAG, "showLoading",
                    "exception = " + e.getMessage());
        }
    }

    private void showToast(Map args, e<Object> callback) {
        Object[] objArr = new Object[]{args, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "d6597f2b90fac8abaf9a31d220266d05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "d6597f2b90fac8abaf9a31d220266d05");
            return;
        }
        String str = (String) args.get("msg");
        // TextUtils.isEmpty covers both null and the empty string; either one is logged instead of
        // shown.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(AppContext.getContext(), str, Toast.LENGTH_SHORT).show();
        } else {
            CarrierLogger.logEventDefault(TAG, "showToast", "toast 字符串为空!");
        }
    }

    @Override
    public List<String> b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "8d6c18c87a02bd317d5be1b71ec3151c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "8d6c18c87a02bd317d5be1b71ec3151c");
        }
        // Exactly the three names matched in a().
        List<String> methodNames = new ArrayList<>();
        methodNames.add("showToast");
        methodNames.add("showLoading");
        methodNames.add("dismissLoading");
        return methodNames;
    }

    @Override
    public String c() {
        // The same service name as the other handlers in this package.
        return "QcsrService";
    }

    public static void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "8148acb67530223cd2351deecec7abe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "8148acb67530223cd2351deecec7abe2");
            return;
        }
        // Registers a new instance, which starts with no loading bar.
        PluginManager.getInstance().addListener(new UserExperienceHandler());
    }

    @Override
    public void a(Object obj) {
    }

    @Override
    public Object a() {
        return null;
    }
}
