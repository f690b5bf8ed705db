/*
 * Supplies the login module with app identity, environment, device and location data. App id,
 * partner id and web scheme are constants. The other getters look up DevManager,
 * FingerprintCollector, ConfigProvider's agreement source, AppContext or LocationManager on every
 * call, so their answers change as those singletons change. The getters that do lookups first give
 * PatchProxy the chance to handle the call.
 */
package com.meituan.qcs.r.android.moduleconfig.login;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.taxi.android.ConfigProvider;
import com.meituan.qcs.r.android.fingerprint.FingerprintCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginModuleConfigImpl implements ILoginModule.ModuleConfig {

    /**
     * Checked by every getter that has a PatchProxy guard; the constant getters skip it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * No PatchProxy guard here, so patchRedirect cannot replace this value.
     */
    @Override
    public int getAppId() {
        return 116;
    }

    @Override
    public int getPartnerId() {
        return 27;
    }

    @Override
    public ILoginModule.Environment getEnvironment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "73f9434fc5a7fdfb301e03c4c8a42271", 4611686018427387904L)) {
            return (ILoginModule.Environment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "73f9434fc5a7fdfb301e03c4c8a42271");
        }
        // Maps the developer-tools environment onto the login module's enum by case name; any
        // value other than DEV, TEST or STAGE falls through to RELEASE.
        switch (DevManager.getInstance().getEnvironment()) {
            case DEV:
                return ILoginModule.Environment.DEV;
            case TEST:
                return ILoginModule.Environment.TEST;
            case STAGE:
                return ILoginModule.Environment.STAGE;
            default:
                return ILoginModule.Environment.RELEASE;
        }
    }

    @Nullable
    @Override
    public String getFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "870e5538ce3d9c28529134047275bd33", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "870e5538ce3d9c28529134047275bd33");
        }
        // Passed through unchanged, so a null fingerprint reaches the caller, which the @Nullable
        // annotation permits.
        return FingerprintCollector.getInstance().getFingerprint();
    }

    /**
     * Constant with no PatchProxy guard, like the app and partner ids.
     */
    @Override
    public String getWebScheme() {
        return "exampletaxi://app.example/web";
    }

    @NonNull
    @Override
    public String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba4fb75d732b788bdcee5450898c4a82", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba4fb75d732b788bdcee5450898c4a82");
        }
        // Uuid, channel and the debug flag all come from ConfigProvider.getAgreementSource(),
        // fetched again on each call.
        return ConfigProvider.getAgreementSource().getUuid();
    }

    @NonNull
    @Override
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53544def10988a71621326f64f13b224", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53544def10988a71621326f64f13b224");
        }
        return ConfigProvider.getAgreementSource().getChannel();
    }

    @NonNull
    @Override
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f69967c2a0e954a185e520513cb186f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f69967c2a0e954a185e520513cb186f");
        }
        Context context = AppContext.getContext();
        // Returns an empty string when AppContext has no context, so the @NonNull contract holds
        // instead of failing on getResources.
        return context != null ? context.getResources().getString(R.string.app_name) : "";
    }

    @Override
    public Location getLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e707375a0861c1af97c80624327733a", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e707375a0861c1af97c80624327733a");
        }
        // The location is passed through from LocationManager unchanged.
        return LocationManager.getInstance().getLastLocation();
    }

    @Override
    public int getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "535867f7877d7a5113fad306b317e720", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "535867f7877d7a5113fad306b317e720")).intValue();
        }
        // The city code arrives as a string and is parsed through NumberParser.parseInt; when
        // LocationManager has no city yet, the id is 0.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return NumberParser.parseInt(cityInfo.getCityCode());
        }
        return 0;
    }

    @Override
    public boolean isDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ddf024e0db01eeeddffb3af72b5a41fb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ddf024e0db01eeeddffb3af72b5a41fb")).booleanValue();
        }
        // Comes from the agreement source, not from DevManager, so it does not depend on the
        // environment chosen in getEnvironment.
        return ConfigProvider.getAgreementSource().isDebug();
    }

}
