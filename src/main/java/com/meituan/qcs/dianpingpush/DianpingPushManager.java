/*
 * Adapts the push library reached through h to the PushClient interface as a lazily created
 * singleton. setConfig must run before init or initWithAlias, because both call initPush, which
 * reads every credential from the FingerprintHook. initPush then stores the application context
 * and passes config and the vendor clients to h. setDebugMode and getToken read the stored
 * context, so before any init they hand null to h. init also passes a non-empty h.f result to
 * PushClientDelegate straight away.
 */
package com.meituan.qcs.dianpingpush;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.h;
import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DianpingPushManager implements PushClient {
    public static ChangeQuickRedirect patchRedirect;
    private static final long TIMEOUT_MILLIS = 5000L;
    private Context context;
    private FingerprintHook config;

    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Created when InstanceHolder is first touched, which is the first getInstance call; class
         * initialization guarantees it is built once.
         */
        private static DianpingPushManager INSTANCE = new DianpingPushManager();

        public InstanceHolder() {
        }

        public static DianpingPushManager getInstance() {
            return INSTANCE;
        }
    }

    public static DianpingPushManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "b7167d9791a8ea0b9fead783cbb15d59", 4611686018427387904L)) {
            return (DianpingPushManager) PatchProxy.accessDispatch(objArr,
                    null, changeQuickRedirect, true, "b7167d9791a8ea0b9fead783cbb15d59");
        }
        return InstanceHolder.getInstance();
    }

    public void setConfig(FingerprintHook hook) {
        this.config = hook;
    }

    private void initPush(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "8224082a9ad69ba2993cda6f7c633108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "8224082a9ad69ba2993cda6f7c633108");
        } else {
            // Only the application context is kept for later calls, while the calls below still
            // receive the context as passed in.
            this.context = context.getApplicationContext();
            try {
                // If config is null or any call in this block throws, the catch discards the error
                // and skips the remaining registrations and the two final calls, giving the caller
                // no signal.
                h.a(context, config, config.getInitParam());
                String xiaomiAppId = config.getXiaomiAppId();
                String xiaomiAppKey = config.getXiaomiAppKey();
                // The xiaomi, meizu and oppo clients are added only when both of their credential
                // strings are non-empty; the huawei and vivo clients are added unconditionally.
                if (!TextUtils.isEmpty(xiaomiAppId) && !TextUtils.isEmpty(xiaomiAppKey)) {
                    h.a(new com.dianping.xiaomipush.b(xiaomiAppId, xiaomiAppKey));
                }
                h.a(new com.dianping.huaweipush.b());
                h.a(new com.dianping.vivopush.b());
                String meizuAppId = config.getMeizuAppId();
                String meizuAppKey = config.getMeizuAppKey();
                if (!TextUtils.isEmpty(meizuAppId) && !TextUtils.isEmpty(meizuAppKey)) {
                    h.a(new com.dianping.meizupush.b(meizuAppId, meizuAppKey));
                }
                String oppoAppKey = config.getOppoAppKey();
                String oppoAppSecret = config.getOppoAppSecret();
                if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret)) {
                    h.a(new com.dianping.oppopush.c_2(oppoAppKey, oppoAppSecret));
                }
                h.c(true);
                h.a(context);
            } catch (Throwable ignored) {
                // 初始化失败时忽略
            }
        }
    }

    @Override
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "52a07cc971c6d174dfe49b1dc816a227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "52a07cc971c6d174dfe49b1dc816a227");
        } else {
            this.initPush(context);
            // An empty or null result sends nothing here, and the report is then left to
            // DianpingPushReceiver's token action.
            String token = h.f(context);
            if (!TextUtils.isEmpty(token)) {
                PushClientDelegate.getInstance().notifyMessageRevoked(this, token);
            }
        }
    }

    @Override
    public void initWithAlias(Context context, String alias) {
        Object[] objArr = {context, alias};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0a70c60c00578608f59e93a35dc6668a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "0a70c60c00578608f59e93a35dc6668a");
        } else {
            // alias is not used; this runs the same setup as init but without the immediate token
            // report.
            this.initPush(context);
        }
    }

    @Override
    public void setDebugMode(boolean enabled) {
        // The flag is boxed as a Byte of 1 or 0 only for the patch argument array; the body uses
        // enabled directly.
        Object[] objArr = {new Byte((byte) (enabled ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "352827d467a5c6726c8e99dba2887d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "352827d467a5c6726c8e99dba2887d3b");
        } else {
            h.a(context, enabled);
        }

    }

    @Override
    public String getToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "5280c0381369c129a111ff0c00fa173e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr,
                    this, changeQuickRedirect, false, "5280c0381369c129a111ff0c00fa173e");
        }
        return h.f(context);
    }


}
