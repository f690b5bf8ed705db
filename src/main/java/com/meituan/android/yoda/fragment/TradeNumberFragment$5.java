package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.plugins.PluginConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click target for the trailing "how to find" part of the tip text.
 */
public final class TradeNumberFragment$5 extends ClickableSpan {
    public static ChangeQuickRedirect patchRedirect;
    public final TradeNumberFragment fragment;

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public final void onClick(final View widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, patchRedirect, false,
                "e9a2f27088abf3fdfa9c21df4a34fe09",
                4611686018427387906L,
                new Class[]{View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget}, this,
                    patchRedirect, false,
                    "e9a2f27088abf3fdfa9c21df4a34fe09",
                    new Class[]{View.class},
                    Void.TYPE);
            return;
        }
        // The click is reported even when no host callback is set.
        ActionReporter.from(fragment.createEvent("b_x17z9t6v")).report();
        if (fragment.callback != null) {
            Bundle bundle = new Bundle();
            // The URL is built from the plugin base URL plus a fixed path. The key is used exactly
            // as spelled here.
            bundle.putString("wenview_url",
                    PluginConfig.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=xxx");
            // Asks the host to act through onPending, using this fragment's requestId.
            fragment.callback.onAction(fragment.requestCode, 2147483644, bundle);
        }
    }

    public TradeNumberFragment$5(TradeNumberFragment tradeNumberFragment) {
        super();
        this.fragment = tradeNumberFragment;
    }
}
