/*
 * Adds identity, device and app headers to each retrofit request before passing it on. It also
 * keeps a list of URL fragments, fed by remote config, that mark requests for post fail-over. The
 * constructor starts with an empty list and subscribes to HornConfigManager's config stream, and
 * each config with a non-null whitelist replaces the whole list. intercept reads the current list
 * on every request, so a config change applies from the next request without locking. A missing
 * token or uuid is reported through MetricsReporter, but the request still goes out.
 */
package com.meituan.qcs.r.android.network.interceptors;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.android.dev.DevToggles;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

public class AuthInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String APP_NAME = "appName";

    public static final String COMPANY_CODE = "companyCode";

    public static final String PHONE_MODEL = "phoneModel";

    private static final String BIZ_TYPE = "bizType";

    private static final String TOKEN = "token";

    private static final String PLATFORM = "platform";

    private static final String UUID = "uuid";

    private static final String VERSION = "version";

    private static final String VERSION_CODE = "versionCode";
    
    private static final String OS_VERSION = "osVersion";

    private static final String USER_AGENT = "User-Agent";

    /**
     * Volatile and swapped as a whole object, so request threads see either the old list or the
     * new one. Until config arrives the list is empty, so no request gets the fail-over header.
     */
    private volatile CopyOnWriteArrayList<String> postFailOverUrls;

    public AuthInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "770a2e802f386c593f42e55b26db0c0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "770a2e802f386c593f42e55b26db0c0a");
            return;
        }
        postFailOverUrls = new CopyOnWriteArrayList<>();
        // onCompleted and onError do nothing, so a failing config stream just leaves the last list
        // in place.
        Subscriber<GlobalConfig> configSubscriber = new Subscriber<GlobalConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GlobalConfig globalConfig) {
                updateConfig(globalConfig);
            }

            public void updateConfig(GlobalConfig globalConfig) {
                if (PatchProxy.isSupport(new Object[]{globalConfig}, this, changeQuickRedirect, false, "8a961d5ac50416b1ae7afaeb10a1d087", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{globalConfig}, this, changeQuickRedirect, false, "8a961d5ac50416b1ae7afaeb10a1d087");
                    return;
                }
                // A null config or a null whitelist keeps the current list rather than clearing
                // it.
                if (globalConfig == null || globalConfig.failOverWhiteList == null) {
                    return;
                }
                List<String> failOverWhiteList = globalConfig.failOverWhiteList;
                // The new list is built first and then swapped in, so a request never sees a
                // partly updated list.
                AuthInterceptor.this.postFailOverUrls = new CopyOnWriteArrayList<>(failOverWhiteList);
            }
        };
        // The subscription is made per instance, so each AuthInterceptor keeps its own list up to
        // date.
        HornConfigManager.getInstance().observeConfig().subscribe(configSubscriber);
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "eecccb33bc2d502e177684edb1627f0b", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "eecccb33bc2d502e177684edb1627f0b");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String token = UserManagerImpl.getInstance().getUserProfile().getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(TOKEN, token);
        }
        else {
            //带了无token 的接口报警
            MetricsReporter.getInstance().report("qcs_r", "business_token", "token_is_null");
        }
        // The platform header always carries the fixed value 4.
        builder.addHeader(PLATFORM, String.valueOf(4));
        // DevToggles.identity is applied to driverBizEnable. When it yields true the request is
        // tagged bizType taxi; otherwise no bizType header is sent.
        final boolean disableSmart =
                DevToggles.identity(
                        HornConfigManager.getInstance().getHornConfig().driverBizEnable);
        if (disableSmart) {
            builder.addHeader(BIZ_TYPE, "taxi");
        }
        // uuid stays empty unless SplashMonitorSwitch is enabled. The header is still added in
        // that case, with an empty value, after the empty case has been reported.
        String uuid = "";
        if (SplashMonitorSwitch.isEnabled()) {
            uuid = UuidProvider.getUuid();
        }
        if (TextUtils.isEmpty(uuid)) {
            MetricsReporter.getInstance().report("risk", "uuid", "empty");
        }
        builder.addHeader(UUID, uuid);

        // The version header is skipped when the name is empty, and versionCode is skipped when
        // the code is 0.
        String versionName = PackageUtils.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            builder.addHeader(VERSION, versionName);
        }

        int versionCode = PackageUtils.getVersionCode();
        if (versionCode != 0) {
            builder.addHeader(VERSION_CODE, String.valueOf(versionCode));
        }

        //User-Agent 规则: OKHTTP_UA;PackagName
        String okhttpUA = request.header(USER_AGENT);
        // 拼接主要的信息
        String uaStr = PackageUtils.getPackageName(MApplication.getContext());
        // Example: an existing User-Agent UA1 and package com.a.b give UA1;com.a.b. With no
        // existing header, the value is just com.a.b.
        uaStr = okhttpUA == null ? uaStr : okhttpUA + ";" + uaStr;

        builder.addHeader(USER_AGENT, uaStr);
        builder.addHeader(OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));

        String url = request.url();
        for (String postFailOverUrl : postFailOverUrls) {
            if (postFailOverUrl != null && url.contains(postFailOverUrl)) {
                builder.addHeader("post-fail-over", "true");
                break;
            }
        }
        builder.addHeader(APP_NAME, "taxi");
        // companyCode carries getMtExtra from the user profile, read again on each request.
        builder.addHeader(COMPANY_CODE, UserManagerImpl.getInstance().getUserProfile().getMtExtra());
        builder.addHeader(PHONE_MODEL, Build.BRAND + "-" + Build.MODEL);
        return chain.proceed(builder.build());
    }
}
