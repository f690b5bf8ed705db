/*
 * Answers two tag queries from PushQueryCallback using the current top Activity from
 * ActivityTracker, a configured list of Activity class names, and login and on-going order state.
 * Both queries return false when there is no top Activity or it is finishing, before the tag is
 * looked at. The config service is fetched once at construction and may be null. The class is
 * abstract, so it is used through a subclass.
 */
package com.meituan.qcs.rider.module.push;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.PushQueryCallback;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class PushCondition implements PushQueryCallback {
    public static ChangeQuickRedirect patchRedirect2;
    /**
     * 放行所有推送
     */
    private static final String SCOPE_ALL = "0";
    /**
     * 默认
     */
    private static final String SCOPE_DEFAULT = "1";

    private static final String SCOPE_ONE = "2";
    private static final String SCOPE_TWO = "1";

    @Nullable private IPushModuleConfig moduleConfig;

    public PushCondition() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "9c4f549b07a95d3c03f30b73c6c4fe92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "9c4f549b07a95d3c03f30b73c6c4fe92");
            return;
        }
        moduleConfig = ServiceLocator.getDefaultService(IPushModuleConfig.class);
    }

    /**
     * Tag "0" is always allowed. Any other tag is refused only when the top Activity's class name
     * appears in the config list. For example, with the list ["a.b.MainActivity"] and MainActivity
     * on top, tag "1" gives false and tag "0" gives true.
     */
    @Override public boolean hasTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect2, false, "ea8302a0cdd262986a12d89e7f4c4ce1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect2, false, "ea8302a0cdd262986a12d89e7f4c4ce1")).booleanValue();
        }

        //activity状态检测(是否finish和是否在黑名单中)
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        if (topActivity.isFinishing()) {
            return false;
        }

        //所有推送
        if (TextUtils.equals(tag, SCOPE_ALL)) {
            return true;
        }

        //黑名单
        IPushModuleConfig config = moduleConfig;
        List<String> activities = config == null ? null : config.getLocationPair();
        // No config, a null list or an empty list means no Activity is excluded.
        if (activities == null || activities.isEmpty()) {
            return true;
        }
        for (String activity : activities) {
            // This is an exact comparison with the fully-qualified class name from
            // getActivityName, so simple names or parent classes in the list don't match.
            if (TextUtils.equals(getActivityName(topActivity), activity)) {
                return false;
            }
        }

        return true;
    }

    @Override public boolean isBlocked(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect2, false, "e1d99ab989e0ef4a2358cf461db89ac3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect2, false, "e1d99ab989e0ef4a2358cf461db89ac3")).booleanValue();
        }

        //activity状态检测
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }else if (topActivity.isFinishing()) {
            return false;
        }

        //登录信息
        if (TextUtils.equals(tag, SCOPE_DEFAULT)) {
            // Tag "1" returns just the login state. Tags other than "1" and "2", including "0",
            // fall through to true.
            return UserManagerImpl.getInstance().getUserProfile().isLoggedIn();
        }

        //运行状态
        if (TextUtils.equals(tag, SCOPE_ONE)) {
            // True only when the user is logged in and no on-going order is active. Logged in with
            // an active order gives false, and logged out gives false either way.
            return OrderManager.getInstance().isOrderActive(OrderType.TYPE_ON_GOING) || !UserManagerImpl
                .getInstance().getUserProfile().isLoggedIn() ? false : true;
        }

        return true;
    }

    /**
     * 返回Activity的类名
     */
    public String getActivityName(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect2, false, "047ec4e340f300dff8a20815e57a121f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect2, false, "047ec4e340f300dff8a20815e57a121f");
        }
        // The method is public and non-final, so a subclass can change the names hasTag compares
        // against.
        return activity.getClass().getName();
    }

    @Override public boolean isEnabled() {
        return true;
    }
}
