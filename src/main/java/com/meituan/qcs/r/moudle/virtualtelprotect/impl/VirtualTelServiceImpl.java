/*
 * Implements VirtualTelService by holding at most one VirtualTelViewImpl: bindView creates it, and
 * setOrderInfo, setVisibility and detach forward to it, each doing nothing if bindView has not
 * run. bindView therefore has to come before setOrderInfo, which is the step that enables the
 * button and installs its click handling. Calling bindView again replaces the held object, so
 * later calls reach only the newest view. The two call methods need no bound view and both end in
 * VirtualTelProtectUtils.showChangeVirtualTelDialog, callVirtualTel passing a null callback.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.qcs.r.moudle.virtualtelprotect.VirtualTelViewImpl;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelInfo;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelListener;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelService;
import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VirtualTelServiceImpl implements VirtualTelService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until bindView runs; every forwarding method below tests it before use.
     */
    private VirtualTelViewImpl viewImpl;

    @Override
    public void bindView(FragmentActivity fragmentActivity, @NonNull View view, @NonNull VirtualTelListener virtualTelListener) {
        Object[] objArr = {fragmentActivity, view, virtualTelListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch receives
        // the arguments and the body is skipped; each other method repeats this guard under its
        // own key.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee14991e90db6c3f8bf167a97f5588db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee14991e90db6c3f8bf167a97f5588db");
            return;
        }
        // The new view object disables the given button at once, so it stays unclickable until
        // setOrderInfo binds an order with a non-empty phone number.
        this.viewImpl = new VirtualTelViewImpl(fragmentActivity, view, virtualTelListener);
    }

    @Override
    public void setOrderInfo(@NonNull VirtualTelInfo virtualTelInfo) {
        Object[] objArr = {virtualTelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c0d951e7d1761d5f0d4d259308d482f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c0d951e7d1761d5f0d4d259308d482f");
            return;
        }
        // Copying the field into a local makes the null test and the call use the same object.
        VirtualTelViewImpl virtualTelViewImpl = this.viewImpl;
        if (virtualTelViewImpl != null) {
            // bindOrder creates a new presenter on every call, so setting order info twice
            // replaces the first presenter.
            virtualTelViewImpl.bindOrder(virtualTelInfo);
        }
    }

    @Override
    public void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fbfd3495fd8453f79561c06f41e8b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fbfd3495fd8453f79561c06f41e8b39");
            return;
        }
        // Reaches only the presenter of the current view object, and only if setOrderInfo has run.
        VirtualTelViewImpl virtualTelViewImpl = this.viewImpl;
        if (virtualTelViewImpl != null) {
            virtualTelViewImpl.detach();
        }
    }

    @Override
    public void setVisibility(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5decd4284df7afb082234a9fadac0336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5decd4284df7afb082234a9fadac0336");
            return;
        }
        // The int is passed through unchecked to View.setVisibility, which expects View.VISIBLE,
        // INVISIBLE or GONE.
        VirtualTelViewImpl virtualTelViewImpl = this.viewImpl;
        if (virtualTelViewImpl != null) {
            virtualTelViewImpl.setVisibility(i);
        }
    }

    @Override
    public void callVirtualTel(@NonNull FragmentActivity fragmentActivity, @NonNull String str, @NonNull String str2) {
        Object[] objArr = {fragmentActivity, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95a7abd7857555b5ec7ff5a1e87ecf59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95a7abd7857555b5ec7ff5a1e87ecf59");
            return;
        }
        // Delegates with a null callback, so callers of this overload cannot observe whether the
        // dialog succeeded, failed or was cancelled.
        callVirtualTelWithListener(fragmentActivity, str, str2, null);
    }

    @Override
    public void callVirtualTelWithListener(@NonNull FragmentActivity fragmentActivity, @NonNull String str, @NonNull String str2, @Nullable VirtualTelService.VirtualTelCallback virtualTelCallback) {
        Object[] objArr = {fragmentActivity, str, str2, virtualTelCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d13a755ef8a103fe5843243667692123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d13a755ef8a103fe5843243667692123");
            return;
        }
        // Does not touch viewImpl, so it works with or without bindView; the arguments reach the
        // dialog helper in the same order.
        VirtualTelProtectUtils.showChangeVirtualTelDialog(fragmentActivity, str, str2, virtualTelCallback);
    }
}
