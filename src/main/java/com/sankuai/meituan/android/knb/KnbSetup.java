package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.meituan.qcs.r.android.knb.KnbDefaultConfig;
import com.meituan.qcs.r.android.knb.KnbInfoProvider;
import com.meituan.qcs.r.android.knb.KnbWhitelistProvider;
import com.meituan.qcs.r.android.knb.QcsJsbPerformer;
import com.meituan.qcs.r.module.knb.KnbAppInfo;
import com.meituan.qcs.r.module.knb.KnbBridgeProvider;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.knb.KnbSchemeConfig;

/**
 * The web container's start in the legacy shell's form: the same set-up as the current app's
 * (its hosts, default settings and white list), with the JS bridge calls made under the app's key.
 */
public final class KnbSetup {

    private KnbSetup() {
    }

    public static void init(Context context, KnbAppInfo appInfo, String packageName, int appId,
                            KnbSchemeConfig schemeConfig, KnbBridgeProvider bridgeProvider) {
        KnbConfigHolder.getInstance().setConfig(new KnbInfoProvider());
        KNBWebManager.init(context, new KnbDefaultConfig(), new KnbWhitelistProvider(),
                new QcsJsbPerformer(appInfo.appKey), packageName, appId, schemeConfig, bridgeProvider);
    }
}
