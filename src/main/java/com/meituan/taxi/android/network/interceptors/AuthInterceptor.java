/*
 * Adds identity and client headers to every outgoing retrofit2 request and stores any qcstoken
 * returned in the response headers. The constructor subscribes to operator config updates, which
 * swap in a new failOverPaths list. intercept reads that list to decide whether a request also
 * gets post-fail-over. intercept copies the request with the extra headers, proceeds down the
 * chain, then passes the response headers to saveToken, so a qcstoken received on one call is the
 * one sent on the next.
 */
package com.meituan.taxi.android.network.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.config.ConfigProvider;
import com.meituan.qcs.r.module.config.model.Operator;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.user.QcsTokenManager;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

/**
 * 向request添加Token
 */
public class AuthInterceptor implements Interceptor {

    public static ChangeQuickRedirect patchRedirect;
    private Context appContext;
    /**
     * Volatile because the config subscriber replaces the whole list while intercept may be
     * iterating on another thread. This class only swaps the reference and never edits a list in
     * place, so each iteration sees one complete snapshot.
     */
    private volatile CopyOnWriteArrayList<String> failOverPaths;
    private IDriverInfoManagerService driverInfoService;


    public AuthInterceptor() {
        // When PatchProxy reports that patchRedirect handles this constructor, the work is
        // dispatched there and none of the fields below are set.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f812fde27a0e34b5c59313e1a542d56", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f812fde27a0e34b5c59313e1a542d56", new Class[0], Void.TYPE);
            return;
        }
        this.appContext = AppContext.getContext();
        // Starts empty, so no request is marked post-fail-over until the first operator config
        // arrives.
        this.failOverPaths = new CopyOnWriteArrayList<>();
        this.driverInfoService = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
        // 配置更新时替换需要添加post-fail-over的路径
        ConfigProvider.getInstance().observeOperator().subscribe(new Subscriber<Operator>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onCompleted() {
            }

            // Errors and completion are ignored, so if the config stream fails the last received
            // path list stays in use.
            @Override
            public final void onError(Throwable th) {
            }

            @Override
            public final void onNext(Operator operator) {
                if (PatchProxy.isSupport(new Object[]{operator}, this, patchRedirect, false, "a22fadea887da32de58eac2203c20376", 4611686018427387904L, new Class[]{Operator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{operator}, this, patchRedirect, false, "a22fadea887da32de58eac2203c20376", new Class[]{Operator.class}, Void.TYPE);
                } else if (operator != null && operator.postFailOverUrls != null) {
                    List<String> list = operator.postFailOverUrls;
                    // A null operator or null postFailOverUrls keeps the previous list instead of
                    // clearing it. Copying into a new list means later changes to the config
                    // object's list don't reach intercept.
                    AuthInterceptor.this.failOverPaths = new CopyOnWriteArrayList<>(list);
                }
            }
        });
    }

    private void saveToken(List<Header> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "b2129d2e81c30a79b708f4cb39d7f0d1", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "b2129d2e81c30a79b708f4cb39d7f0d1", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Stores only the first header named exactly qcstoken, since TextUtils.equals is
        // case-sensitive. When none is present the stored token is left as it was. The list must
        // be non-null.
        for (Header header : list) {
            if (TextUtils.equals(header.getName(), "qcstoken")) {
                QcsTokenManager.getInstance().setToken(header.getValue());
                return;
            }
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "e34d6e3621a6035dea564dbaa90aacc2", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "e34d6e3621a6035dea564dbaa90aacc2", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // The token header is added only when UserCenter.a(appContext).b() is non-null and its
        // token field is non-empty.
        if (UserCenter.a(this.appContext).b() != null) {
            String str = UserCenter.a(this.appContext).b().token;
            if (!TextUtils.isEmpty(str)) {
                newBuilder.addHeader("token", str);
            }
        }
        String qcsToken = QcsTokenManager.getInstance().getToken();
        if (!TextUtils.isEmpty(qcsToken)) {
            newBuilder.addHeader("qcstoken", qcsToken);
        }
        newBuilder.addHeader("platform", "4");
        newBuilder.addHeader("bizType", "taxi");
        newBuilder.addHeader("uuid", UuidProvider.getUuid());
        String version = PackageUtils.getVersionName();
        if (!TextUtils.isEmpty(version)) {
            newBuilder.addHeader("version", version);
        }
        int versionCode = PackageUtils.getVersionCode();
        // A version code of 0 is treated as absent and not sent.
        if (versionCode != 0) {
            newBuilder.addHeader("versionCode", String.valueOf(versionCode));
        }
        String header = request.header("User-Agent");
        // Appends the app identifier to the caller's User-Agent, so 'Foo/1' becomes
        // 'Foo/1;com.example.taxi.android'; with no User-Agent the identifier alone is used.
        newBuilder.addHeader("User-Agent", header != null ? header + ";com.example.taxi.android" : "com.example.taxi.android");
        String url = request.url();
        // Plain substring match on the full URL: a configured entry '/order/create' matches any
        // URL containing that text, query included. The loop stops at the first match, so the
        // header is added at most once.
        Iterator<String> it = this.failOverPaths.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (url.contains(it.next())) {
                newBuilder.addHeader("post-fail-over", "true");
                break;
            }
        }
        RawResponse proceed = chain.proceed(newBuilder.build());
        // saveToken runs only after proceed returns; if proceed throws, the stored qcstoken is not
        // touched.
        saveToken(proceed.headers());
        return proceed;
    }
}
