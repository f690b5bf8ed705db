/*
 * Builds NaviError values. Each named factory pairs one fixed negative code with either a fixed
 * message or the caller's text. The codes shown fall into two groups, -101 to -110 and -201 to
 * -204. Every factory builds a new instance on each call, so no error object is shared between
 * callers. create passes any code and message straight through, for cases the named factories do
 * not cover.
 */
package com.meituan.qcs.android.navi.base.util;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds only static factories, and has no state besides the patch hook.
 */
public final class NaviErrors {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static NaviError unknownError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f04c134e720924b095155e54cfef36a0", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f04c134e720924b095155e54cfef36a0");
        }
        // Code -101 with a fixed English message. The message-taking variant below uses -102
        // instead, so the two can be told apart by code alone.
        return new NaviError(-101, "navi_sdk unknown error");
    }

    @NonNull
    public static NaviError unknownErrorWithMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "09cbe715cc020fc931795d7eb3791d81", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "09cbe715cc020fc931795d7eb3791d81");
        }
        // Code -102, with the caller's text in place of a fixed message.
        return new NaviError(-102, message);
    }

    @NonNull
    public static NaviError searchFailedError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "91e0f5aa847b9cda22a8c95cc6245dfa", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "91e0f5aa847b9cda22a8c95cc6245dfa");
        }
        // Code -103, for a failed route search.
        return new NaviError(-103, "search route failure");
    }

    @NonNull
    public static NaviError naviDestroyedError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8916fe8cfc335d10696748b2e22e0de4", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8916fe8cfc335d10696748b2e22e0de4");
        }
        // Code -110. The fixed Chinese message says that the navigation instance has been
        // destroyed.
        return new NaviError(-110, "导航实例已销毁");
    }

    @NonNull
    public static NaviError initFailedError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "74a42a1209a5509b14e2722459d46ce6", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "74a42a1209a5509b14e2722459d46ce6");
        }
        // Code -201. The Chinese message reports that navigation initialization failed.
        return new NaviError(-201, "导航初始化失败");
    }

    @NonNull
    public static NaviError tooFrequentError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "02960e3f9df0ec9d7c94c7f11feac06b", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "02960e3f9df0ec9d7c94c7f11feac06b");
        }
        // Code -202. The Chinese message reports that the route calculation call was made too
        // often.
        return new NaviError(-202, "调用算路接口太频繁");
    }

    public static NaviError otherErrorWithMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fe10a027488f267f0d8d4955abac808c", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fe10a027488f267f0d8d4955abac808c");
        }
        // Code -203 with the caller's message, built fresh like the others.
        return new NaviError(-203, message);
    }

    @NonNull
    public static NaviError specificErrorWithMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "183e2755b76eec5f39633da08ff1e1b4", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "183e2755b76eec5f39633da08ff1e1b4");
        }
        // Code -204 with the caller's message.
        return new NaviError(-204, message);
    }

    @NonNull
    public static NaviError create(int code, String message) {
        Object[] objArr = {new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect = NaviErrors.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f9910b39f1610cdce88eabe6fd9f3c90", 4611686018427387904L)) {
            return (NaviError) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f9910b39f1610cdce88eabe6fd9f3c90");
        }
        // No range check is made: any code is passed through, including one the named factories
        // use. So create(-101, text) matches unknownError() by code but not by message.
        return new NaviError(code, message);
    }
}
