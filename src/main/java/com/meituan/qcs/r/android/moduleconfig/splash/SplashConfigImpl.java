/*
 * Supplies the splash module's settings: a fixed name, a front-end base URL read from
 * AppConstants, and an AgreementInfo assembled from string resources as a title, body text and a
 * list of text-and-URL items. Each getter except getName first asks PatchProxy whether a
 * dispatched replacement exists, and returns that result instead of running its own body.
 */
package com.meituan.qcs.r.android.moduleconfig.splash;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.module.splash.SplashConfig;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SplashConfigImpl implements SplashConfig {

    /**
     * Passed to every PatchProxy check in this class; each method runs its own body only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        // A fixed value with no PatchProxy check, so unlike the other getters this one cannot be
        // redirected.
        return "splash";
    }

    @Override
    public String getFeBaseUrl() {
        // When PatchProxy reports support, the dispatched value is cast and returned and the rest
        // is skipped; every other method here opens with this same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f55f495fa40c641f7520ba6f86509d3d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f55f495fa40c641f7520ba6f86509d3d");
        }
        return AppConstants.H5Urls.getFeBaseUrl();
    }

    @Override
    public AgreementInfo getServiceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3967e3d96120cbbdb8bdc8d03c9ad93e", 4611686018427387904L)) {
            return (AgreementInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3967e3d96120cbbdb8bdc8d03c9ad93e");
        }
        // Nothing is cached, so each call allocates a new AgreementInfo and new items.
        return buildServiceInfo();
    }

    private AgreementInfo buildServiceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19af72e53163960725506e3ccb29e32b", 4611686018427387904L)) {
            return (AgreementInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19af72e53163960725506e3ccb29e32b");
        }
        Context context = AppContext.getContext();
        // With no application context no resource can be read, so callers get null rather than a
        // half-filled object.
        if (context == null) {
            return null;
        }

        AgreementInfo info = new AgreementInfo();
        info.title = context.getString(R.string.splash_service_title);
        info.content = context.getString(R.string.splash_service_content);
        // When a context exists, three items are always appended in this fixed order, each pairing
        // a text resource with a URL resource.
        info.items = new ArrayList<>();

        AgreementInfo.AgreementItem item = new AgreementInfo.AgreementItem();
        item.text = context.getString(R.string.splash_service_business_text);
        item.url = context.getString(R.string.splash_service_business_url);
        info.items.add(item);

        // A fresh item is allocated before the variable is reused; filling the previous object
        // instead would overwrite the entry already in the list.
        item = new AgreementInfo.AgreementItem();
        item.text = context.getString(R.string.splash_service_pay_text);
        item.url = context.getString(R.string.splash_service_pay_url);
        info.items.add(item);

        item = new AgreementInfo.AgreementItem();
        item.text = context.getString(R.string.splash_service_privacy_text);
        item.url = context.getString(R.string.splash_service_privacy_url);
        info.items.add(item);
        // The insurance agreement is only listed for the taxi app type
        if (TextUtils.equals("kuai", "taxi")) {
            item = new AgreementInfo.AgreementItem();
            item.text = context.getString(R.string.splash_service_insurance_text);
            item.url = context.getString(R.string.splash_service_insurance_url);
            info.items.add(item);
        }
        return info;
    }
}
