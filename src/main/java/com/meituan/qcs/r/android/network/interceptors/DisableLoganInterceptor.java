/*
 * Marks outgoing nvnetwork requests with disableLogan when their path is in a set of disabled
 * paths. The set is static and synchronized, so all instances share it. It grows from
 * addDisabledUrl and from each forbidCatLogPathList the config stream delivers, and nothing here
 * removes entries. Each new instance subscribes to the config stream in its constructor, adding
 * one more subscription to the shared set.
 */
package com.meituan.qcs.r.android.network.interceptors;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;

/**
 * 禁用Logan记录网络请求
 */
public class DisableLoganInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Entries are only ever added, so a path dropped from later configs stays disabled for the
     * life of the process.
     */
    private static Set<String> disabledUrls = Collections.synchronizedSet(new HashSet<>());

    public DisableLoganInterceptor() {
        subscribeConfig();
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "9be48c342fc6bd579b3ca4451a986c52", 4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "9be48c342fc6bd579b3ca4451a986c52");
        }
        Request request = chain.request();
        String url = request.url();
        String pureUrl = "";
        // URLs that are empty or shorter than 5 characters pass through unmarked.
        if(!TextUtils.isEmpty(url) && url.length() >= 5) {
            // path after the host, without the query part for GET requests
            try {
                if(!"POST".equals(request.method()) && url.contains("?")) {
                    if("GET".equals(request.method())) {
                        pureUrl = url.substring(url.indexOf(".com") + 4, url.indexOf("?"));
                    }
                } else {
                    pureUrl = url.substring(url.indexOf(".com") + 4);
                }
            } catch (Exception e) {
            }

            // The match is exact on the extracted path. A match sends a rebuilt request with
            // disableLogan set; otherwise the original request goes out.
            if(disabledUrls != null && disabledUrls.contains(pureUrl)){
                Request.Builder builder = request.newBuilder();
                builder.disableLogan(true);
                return chain.proceed(builder.build());
            }
            return chain.proceed(request);
        }
        return chain.proceed(request);
    }

    public void addDisabledUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "5f9d65e38fd99969e2bfbc0b34d7f66c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "5f9d65e38fd99969e2bfbc0b34d7f66c");
            return;
        }
        disabledUrls.add(url);
    }

    public void subscribeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f700bad770db875105a93593fffc0c6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f700bad770db875105a93593fffc0c6f");
            return;
        }
        HornConfigManager.getInstance().observeConfig().subscribe(config -> {
            updateDisabledUrls(config);
        });
    }

    private static void updateDisabledUrls(GlobalConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "25e075d123915c891f5d203b31e04e8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "25e075d123915c891f5d203b31e04e8a");
            return;
        }
        if (config != null) {
            // addAll merges into the existing set, so paths from earlier configs and from
            // addDisabledUrl remain.
            disabledUrls.addAll(config.forbidCatLogPathList);
        }
    }
}
