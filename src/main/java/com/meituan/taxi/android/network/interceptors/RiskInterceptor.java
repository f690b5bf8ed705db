package com.meituan.taxi.android.network.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Adds risk headers only to a fixed set of endpoints, matched by the last path segment of the url.
 * Every other request goes on unchanged.
 */
public class RiskInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Names the headers one group of endpoints needs. Subclasses only add to the builder they are
     * given; building and sending stay with the interceptor.
     */
    abstract static class HeaderAction {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HeaderAction() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62853c1a642c0b1457bc1473354c536e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62853c1a642c0b1457bc1473354c536e", new Class[0], Void.TYPE);
            }
        }

        public abstract void addHeaders(Request.Builder builder);
    }

    private static final class FingerprintHeaderAction extends HeaderAction {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FingerprintHeaderAction() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a78d6d42afd45f8c8953c24d69574a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a78d6d42afd45f8c8953c24d69574a3", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final void addHeaders(Request.Builder builder) {
            // When PatchProxy reports support, the call goes to accessDispatch and the body below
            // is skipped, so this method adds no header itself.
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "d5db30f8ad743dbdfaf07747c9c17199", 4611686018427387904L, new Class[]{Request.Builder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "d5db30f8ad743dbdfaf07747c9c17199", new Class[]{Request.Builder.class}, Void.TYPE);
                return;
            }
            builder.addHeader("qcsfingerprint", FingerprintManager.getInstance().getFingerprint());
        }
    }

    private static final class OrderHeaderAction extends HeaderAction {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OrderHeaderAction() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9066308a7ad22f3c65cd97ea00ffbc1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9066308a7ad22f3c65cd97ea00ffbc1", new Class[0], Void.TYPE);
            }
        }

        @Override
        public final void addHeaders(Request.Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "89335f5aec63161545aded4afd7afc0c", 4611686018427387904L, new Class[]{Request.Builder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "89335f5aec63161545aded4afd7afc0c", new Class[]{Request.Builder.class}, Void.TYPE);
                return;
            }
            // The order-state endpoints get uuid and fingerprint on every call. The order id is
            // added only when one is present.
            builder.addHeader("uuid", UuidProvider.getUuid());
            builder.addHeader("qcsfingerprint", FingerprintManager.getInstance().getFingerprint());
            String orderId = GoingOrderManager.getInstance().getOrderId();
            // A null or empty id leaves the header out rather than sending it blank.
            if (!TextUtils.isEmpty(orderId)) {
                builder.addHeader("orderId", orderId);
            }
        }
    }

    private static final class RedirectHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Chooses the headers to attach from the last path segment of the request url.
        static HeaderAction createHeaderAction(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "1779a57b4a4c28ccc7fa4bafafd180b5", 4611686018427387904L, new Class[]{String.class}, HeaderAction.class)) {
                return (HeaderAction) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "1779a57b4a4c28ccc7fa4bafafd180b5", new Class[]{String.class}, HeaderAction.class);
            }
            Uri urlUri = Uri.parse(url);
            String lastPathSegment = urlUri.getLastPathSegment();
            if (lastPathSegment == null) {
                return null;
            }
            // Matching is exact and case-sensitive. A segment that differs only in case falls to
            // default and gets no headers.
            switch (lastPathSegment) {
                case "riderAcceptOrder":
                case "arriveDestination":
                case "passengerBoardingCar":
                case "arrivePassengerLocation":
                case "riderCancelOrder":
                    return new OrderHeaderAction();
                case "setToken":
                case "changeStatus":
                    return new FingerprintHeaderAction();
                default:
                    return null;
            }
        }
    }

    public RiskInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29554ade8eeda8a3af5984faac4f4483", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29554ade8eeda8a3af5984faac4f4483", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "d1f4980b930ddc155593113009eb2f7a", 4611686018427387904L, new Class[]{Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "d1f4980b930ddc155593113009eb2f7a", new Class[]{Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        HeaderAction headerAction = RedirectHolder.createHeaderAction(request.url());
        if (headerAction != null) {
            // Headers go onto a new builder made from the request. When no action matches, the
            // original request object is passed on instead.
            Request.Builder builder = request.newBuilder();
            headerAction.addHeaders(builder);
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }

}
