/*
 * Collects one provider per mini-program API and hands each to MMPEnvHelper under its API name
 * when registerApis runs. Nothing in this class assigns the instance provider fields, so each
 * holds whatever was set on it beforehand, or null by default; only updateHostAppApi is static and
 * set at class load from the UpdateHostAppProvider singleton. registerApis first lets a PatchProxy
 * dispatch replace the whole method. Otherwise it loads extension APIs, then registers the public
 * names through registerWXApi and one name through registerPrivateApi.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.api.address.AbsAddressModule;
import com.meituan.mmp.lib.api.device.AbsScanCodeModule;
import com.meituan.mmp.lib.api.extension.ExtensionApiLoader;
import com.meituan.mmp.lib.api.invoice.AbsInvoiceApi;
import com.meituan.mmp.lib.api.location.AbsLbsModule;
import com.meituan.mmp.lib.api.location.AbsMapLocationModule;
import com.meituan.mmp.lib.api.pay.AbsMTPayApi;
import com.meituan.mmp.lib.api.pay.AbsPaymentCommissionContractApi;
import com.meituan.mmp.lib.api.risk.AbsRiskManagementApi;
import com.meituan.mmp.lib.api.share.AbsShareApi;
import com.meituan.mmp.lib.api.ui.AbsCategoryEntryModule;
import com.meituan.mmp.lib.api.update.UpdateHostAppModule;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.lib.api.utm.AbsUtmModule;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiRegistry {
    /**
     * Shared by every instance and passed as the redirect argument to the PatchProxy check at the
     * top of registerApis.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Provider for the "mtLogin" name. Like the other instance providers below it, it is passed to
     * registration as is, so a field that was never set is passed as null.
     */
    public ApiProvider<AbsUserModule.AbsMtLogin> mtLoginApi;
    public ApiProvider<AbsUserModule.AbsLogin> loginApi;
    public ApiProvider<AbsUserModule.AbsMtLogout> mtLogoutApi;
    public ApiProvider<AbsUserModule.AbsMtCheckSession> mtCheckSessionApi;
    public ApiProvider<AbsUserModule.AbsCheckSession> checkSessionApi;
    public ApiProvider<AbsUserModule.AbsGetUserInfo> getUserInfoApi;
    public ApiProvider<AbsUserModule.AbsGetMTUserInfo> getMTUserInfoApi;
    public ApiProvider<AbsUserModule.AbsGetPhoneNumber> getPhoneNumberApi;
    public ApiProvider<AbsUserModule.AbsAuthorizeFail> authorizeFailApi;

    public ApiProvider<AbsMapLocationModule.AbsOpenLocation> openLocationApi;
    public ApiProvider<AbsMapLocationModule.AbsOpenPOILocation> openPOILocationApi;
    public ApiProvider<AbsMapLocationModule.AbsChooseLocation> chooseLocationApi;
    public ApiProvider<AbsShareApi.AbsMtShare> mtShareApi;
    public ApiProvider<AbsShareApi.AbsShare> shareApi;
    public ApiProvider<AbsScanCodeModule.AbsScanCode> scanCodeApi;
    public ApiProvider<AbsMTPayApi.AbsMtRequestPayment> mtRequestPaymentApi;
    public ApiProvider<AbsPaymentCommissionContractApi.AbsOpenPaymentCommissionContract> openPaymentCommissionContractApi;
    public ApiProvider<AbsInvoiceApi.AbsChooseInvoiceTitle> chooseInvoiceTitleApi;
    public ApiProvider<AbsAddressModule.AbsChooseAddress> chooseAddressApi;
    public ApiProvider<AbsLbsModule.AbsGetSelectedCityInfo> getSelectedCityInfoApi;
    public ApiProvider<AbsRiskManagementApi.AbsGetRiskControlFingerprint> getRiskControlFingerprintApi;
    public ApiProvider<AbsUtmModule.AbsGetUTMFromKNB> getUTMFromKNBApi;
    public ApiProvider<AbsCategoryEntryModule.AbsShowCategoryEntry> showCategoryEntryApi;
    /**
     * Static and eagerly initialized, so unlike the instance fields this provider is already set
     * when registerApis runs, whichever ApiRegistry instance calls it.
     */
    public static ApiProvider<UpdateHostAppModule.AbsUpdateHostApp> updateHostAppApi = UpdateHostAppProvider.getInstance();

    public final void registerApis() {
        // Scope list used only for the scanCode registration; it is built before the patch check,
        // so it is allocated even when the patched path returns early.
        String[] cameraScopeList = new String[]{"Camera"};

        // hot-patch dispatch
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d29f16ebe10660223ffdc7a5ade0affd", 4611686018427387904L)) {
            // When the check succeeds, the patched body runs instead, and the early return skips
            // extension loading and every registration below.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d29f16ebe10660223ffdc7a5ade0affd");
            return;
        }

        // Runs on each unpatched call, before any name below is registered.
        ExtensionApiLoader.load();

        // external
        MMPEnvHelper.registerWXApi("mtLogin", null, mtLoginApi);
        // Each call pairs an API name with its provider; the middle argument is a scope list,
        // which is null for every name except scanCode.
        MMPEnvHelper.registerWXApi("login", null, loginApi);
        MMPEnvHelper.registerWXApi("mtLogout", null, mtLogoutApi);
        MMPEnvHelper.registerWXApi("mtCheckSession", null, mtCheckSessionApi);
        MMPEnvHelper.registerWXApi("checkSession", null, checkSessionApi);
        MMPEnvHelper.registerWXApi("getUserInfo", null, getUserInfoApi);
        MMPEnvHelper.registerWXApi("getMTUserInfo", null, getMTUserInfoApi);
        MMPEnvHelper.registerWXApi("getPhoneNumber", null, getPhoneNumberApi);
        MMPEnvHelper.registerWXApi("authorizeFail", null, authorizeFailApi);

        MMPEnvHelper.registerWXApi("openLocation", null, openLocationApi);
        MMPEnvHelper.registerWXApi("openPOILocation", null, openPOILocationApi);
        MMPEnvHelper.registerWXApi("chooseLocation", null, chooseLocationApi);
        MMPEnvHelper.registerWXApi("mtShare", null, mtShareApi);
        MMPEnvHelper.registerWXApi("share", null, shareApi);
        // The only registration here that passes a scope, the single-element {"Camera"} list.
        MMPEnvHelper.registerWXApi("scanCode", cameraScopeList, scanCodeApi);
        MMPEnvHelper.registerWXApi("mtRequestPayment", null, mtRequestPaymentApi);
        MMPEnvHelper.registerWXApi("openPaymentCommissionContract", null, openPaymentCommissionContractApi);
        MMPEnvHelper.registerWXApi("chooseInvoiceTitle", null, chooseInvoiceTitleApi);
        MMPEnvHelper.registerWXApi("chooseAddress", null, chooseAddressApi);
        MMPEnvHelper.registerWXApi("getSelectedCityInfo", null, getSelectedCityInfoApi);
        MMPEnvHelper.registerWXApi("getRiskControlFingerprint", null, getRiskControlFingerprintApi);
        MMPEnvHelper.registerWXApi("getUTMFromKNB", null, getUTMFromKNBApi);
        // Passes the static, singleton-backed provider rather than an instance field.
        MMPEnvHelper.registerWXApi("updateHostApp", null, updateHostAppApi);

        // internal
        MMPEnvHelper.registerPrivateApi("showCategoryEntry", null, showCategoryEntryApi);

    }
}
