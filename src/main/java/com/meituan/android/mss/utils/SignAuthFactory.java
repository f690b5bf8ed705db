/*
 * Wraps a Requester or an StsModelProvider in a callback that runs the request on the calling
 * thread, logs its start and end, and reports its duration under the given path to MssMonitor. Any
 * Exception is caught inside the callback and becomes a fallback value, so callers always get a
 * result and never an exception of that kind. Each returned callback captures its requester or
 * provider and the path, and every invocation makes a new request.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.Requester;
import com.meituan.android.mss.StsModelProvider;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignAuthFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建requestAuth实现类
     *
     * @param requester 具体实现请求网络Requester
     */
    public static SignAuthCallback createSignAuthCallback(final Requester requester, final String path) {
        if (PatchProxy.isSupport(new Object[]{requester, path}, null, changeQuickRedirect, true, "59e3e267d14664b752aee063e5044d7b", 4611686018427387904L)) {
            return (SignAuthCallback) PatchProxy.accessDispatch(new Object[]{requester, path}, null, changeQuickRedirect, true, "59e3e267d14664b752aee063e5044d7b");
        }
        // The anonymous class declares its own changeQuickRedirect, which is separate from the
        // factory's static field.
        return new SignAuthCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String requestSign(final String method) {
                if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, false, "49642323534765767bb70d22f88346a7", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, false, "49642323534765767bb70d22f88346a7");
                }
                try {
                    long startTime = System.currentTimeMillis();
                    MssLogger.logInfo("SignUtils", "get sign auth start");
                    // The method string is passed through unchanged, and the result is returned as
                    // is, including null.
                    String authResult = requester.request(method);
                    long endTime = System.currentTimeMillis();
                    long consumeTime = endTime - startTime;
                    // Reports only durations under timeoutLimit seconds. For example, with
                    // timeoutLimit 10 the cutoff is 10000 ms: a 3000 ms call is reported, while a
                    // 12000 ms call is only logged.
                    if (startTime > 0 && consumeTime < MssConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuthTime(path, "signAuth", consumeTime);
                    }
                    MssLogger.logInfo("SignUtils", "get sign auth end");
                    return authResult;
                } catch (Exception e) {
                    MssLogger.logInfo("SignUtils", e.toString());
                    return "";
                }
            }
        };
    }

    /**
     * 创建 StsAuthCallback 实现类
     *
     * @param provider 具体实现请求网络provider
     */
    public static StsAuthCallback createStsAuthCallback(final StsModelProvider provider, final String path) {
        if (PatchProxy.isSupport(new Object[]{provider, path}, null, changeQuickRedirect, true, "8bbb6efd2ed224135e20dc7ac215c64f", 4611686018427387904L)) {
            return (StsAuthCallback) PatchProxy.accessDispatch(new Object[]{provider, path}, null, changeQuickRedirect, true, "8bbb6efd2ed224135e20dc7ac215c64f");
        }
        return new StsAuthCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MssSTSModel requestSts() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e0d40fc7b144e3d7d82fda73757242c", 4611686018427387904L)) {
                    return (MssSTSModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e0d40fc7b144e3d7d82fda73757242c");
                }
                try {
                    long startTime = System.currentTimeMillis();
                    MssLogger.logInfo("SignUtils", "get sts auth start");
                    // Runs synchronously like requestSign. The provider's model, null included, is
                    // returned unchanged.
                    MssSTSModel stsModel = provider.getStsModel();
                    long endTime = System.currentTimeMillis();
                    long consumeTime = endTime - startTime;
                    // Uses the same cutoff as requestSign, reported under the "stsAuth" label.
                    if (startTime > 0 && consumeTime < MssConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuthTime(path, "stsAuth", consumeTime);
                    }
                    MssLogger.logInfo("SignUtils", "get sts auth end");
                    return stsModel;
                } catch (Exception e) {
                    MssLogger.logInfo("SignUtils", e.toString());
                    // On failure, returns a model built from three empty strings rather than null.
                    return new MssSTSModel("", "", "");
                }
            }
        };
    }

    /**
     * The factory implements this interface by forwarding the method string to Requester.request.
     */
    public interface SignAuthCallback {
        String requestSign(String method);
    }

    public interface StsAuthCallback {
        MssSTSModel requestSts();
    }

}
