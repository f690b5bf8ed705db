/*
 * Adds risk-control headers to outgoing requests, choosing which headers by the last path segment
 * of the URL. intercept asks RiskActionFactory for an action for the request URL. When one comes
 * back, the request is copied into a builder, the action adds its headers, and the rebuilt request
 * goes on down the chain. Otherwise the original request passes through untouched. Ongoing-order
 * endpoints get uuid, fingerprint and, when an ongoing order exists, orderId; the token and status
 * endpoints get only the fingerprint.
 */
package com.meituan.qcs.r.android.network.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class RiskInterceptor implements Interceptor {

    /**
     * Robust patch hook; PatchProxy consults it at the top of each method to decide whether a
     * patched body runs instead of the one below.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        // When a patch is installed for this method, its result is returned and the header logic
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "7df2146e5299080372e09e0b94122cb4", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "7df2146e5299080372e09e0b94122cb4");
        }

        Request request = chain.request();

        // Returns null for any URL whose last segment is not one of the listed endpoints.
        RiskHeaderAction headerAction = RiskActionFactory.createAction(request.url());

        if (null != headerAction) {
            // newBuilder starts from the existing request, so its original headers stay and the
            // action's addHeader calls append to them.
            Request.Builder newRequestBuilder = request.newBuilder();

            headerAction.applyHeaders(newRequestBuilder);

            return chain.proceed(newRequestBuilder.build());
        }

        return chain.proceed(request);
    }

    /**
     * 作为风控Header逻辑的容器
     */
    abstract static class RiskHeaderAction {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Implementations only add headers to the builder; building and proceeding stay with
         * intercept.
         */
        abstract public void applyHeaders(Request.Builder rawRequestBuilder);

    }

    /**
     * Used for the rider's order-lifecycle endpoints, which need device, fingerprint and order
     * identity.
     */
    private static class OngoingOrderHeaderAction extends RiskHeaderAction {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void applyHeaders(Request.Builder rawRequestBuilder) {

            if (PatchProxy.isSupport(new Object[]{rawRequestBuilder}, this, quickRedirect, false, "080f3803c5c27e2532c59c5d94f6bdff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rawRequestBuilder}, this, quickRedirect, false, "080f3803c5c27e2532c59c5d94f6bdff");
                return;
            }
            // 添加orderId,uuid,QCSFingerPrint相关的Header
            rawRequestBuilder.addHeader("uuid", UuidProvider.getUuid());
            rawRequestBuilder.addHeader("qcsfingerprint", FingerprintManager.getInstance().getFingerprint());

            // orderId is added only when an ongoing order id exists; with no ongoing order the
            // lookup gives null or empty and the header is simply left off.
            String orderId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
            if (!TextUtils.isEmpty(orderId)) {
                rawRequestBuilder.addHeader("orderId", orderId);
            }
        }

    }

    /**
     * Used for token and status endpoints, which carry the fingerprint header alone.
     */
    private static class FingerprintHeaderAction extends RiskHeaderAction {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void applyHeaders(Request.Builder rawRequestBuilder) {

            if (PatchProxy.isSupport(new Object[]{rawRequestBuilder}, this, quickRedirect, false, "0b5a33a8b10fd66baa44f2f6b5fd43ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rawRequestBuilder}, this, quickRedirect, false, "0b5a33a8b10fd66baa44f2f6b5fd43ae");
                return;
            }
            // 添加QCSFingerPrint相关的Header
            rawRequestBuilder.addHeader("qcsfingerprint", FingerprintManager.getInstance().getFingerprint());
        }
    }

    private static class RiskActionFactory {

        public static ChangeQuickRedirect quickRedirect;

        /**
         * A new action object is built on every call; the actions hold no state, so nothing is
         * shared between requests.
         */
        public static RiskHeaderAction createAction(String url) {

            if (PatchProxy.isSupport(new Object[]{url}, null, quickRedirect, true, "d66c157a0e558b1ef3dec2e1283fc8a2", 4611686018427387904L)) {
                return (RiskHeaderAction) PatchProxy.accessDispatch(new Object[]{url}, null, quickRedirect, true, "d66c157a0e558b1ef3dec2e1283fc8a2");
            }
            // For a URL like ".../order/riderAcceptOrder?x=1" this yields "riderAcceptOrder"; the
            // query string is not part of the segment.
            String lastSegment = Uri.parse(url).getLastPathSegment();
            // A URL with no path gives null, which is mapped to "" because switching on a null
            // String throws NullPointerException.
            switch (lastSegment == null ? "" : lastSegment) {

                // Matching is exact and case-sensitive, so "RiderAcceptOrder" falls to the default
                // branch.
                case "riderAcceptOrder":
                case "arriveDestination":
                case "arrivePassengerLocation":
                case "passengerBoardingCar":
                case "riderCancelOrder":
                    return new OngoingOrderHeaderAction();

                case "setToken":
                case "changeStatus":
                    return new FingerprintHeaderAction();

                // Unlisted segments fall out of the switch and reach the null return.
                default:
            }
            return null;
        }
    }
}
