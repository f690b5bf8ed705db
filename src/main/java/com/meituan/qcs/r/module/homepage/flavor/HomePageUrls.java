/*
 * Exposes the home page's URLs as static getters that each hand off to one IHomePageUrl service,
 * looked up from ServiceLocator when the class initializes. Every getter except getFlavor first
 * asks the Robust PatchProxy whether a patch covers it and, if so, returns the patch's result
 * without touching the service. Several getters forward to a service method of another name, for
 * example getHelpUrl returns getPassengerEvaluateUrl, so this class is where that mapping is kept.
 */
package com.meituan.qcs.r.module.homepage.flavor;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 首页模块需要接入的URL接口
 */
public class HomePageUrls {

    /**
     * Shared patch hook handed to each PatchProxy check below; whenever isSupport returns false,
     * the getter falls through to the service call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Resolved a single time during class initialization and shared by all getters; nothing
     * reassigns it afterwards.
     */
    private static IHomePageUrl homePageUrl = ServiceLocator.getDefaultService(IHomePageUrl.class);

    public static String getWorkbenchUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ffad556128f0b925dbcfdba88ed011e5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ffad556128f0b925dbcfdba88ed011e5");
        }
        return homePageUrl.getDriverInfoUrl();
    }

    public static String getHelpUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ceca1c1199b1061f2eb5ddc7e0f134b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ceca1c1199b1061f2eb5ddc7e0f134b7");
        }
        return homePageUrl.getPassengerEvaluateUrl();
    }

    public static String getMessageUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0123739e0faf972001baa29122ebe544", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0123739e0faf972001baa29122ebe544");
        }
        return homePageUrl.getAchievementsUrl();
    }

    public static String getNoticeUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e72e2e5a7bffcd4a89f2680d70912ab7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "e72e2e5a7bffcd4a89f2680d70912ab7");
        }
        return homePageUrl.getDrawerCustomerServiceUrl();
    }

    public static String buildUrl(String path, String rawParams, boolean needEncoding, int type, int source, int level) {
        String str = path;
        String str2 = rawParams;
        // Packs the six arguments in declaration order for the patch proxy, with needEncoding
        // carried as a Byte because the array holds objects; needEncoding true and type 2 give
        // {path, rawParams, 1, 2, source, level}.
        Object[] objArr = {str, str2, Byte.valueOf(needEncoding ? (byte) 1 : 0), Integer.valueOf(type), Integer.valueOf(source), Integer.valueOf(level)};
        if (PatchProxy.isSupport(objArr, null, patchRedirect, true, "3ca22e6b36293371d315cb56ed35312b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, patchRedirect, true, "3ca22e6b36293371d315cb56ed35312b");
        }
        // The unpatched path forwards all six original arguments unchanged to getDriverStatusUrl;
        // path and rawParams are not checked here, so null or empty values reach the service as
        // given.
        return homePageUrl.getDriverStatusUrl(path, rawParams, needEncoding, type, source, level);
    }

    public static String getPrivacyUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "dfa276893c1a315cb9b005914e13cebc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "dfa276893c1a315cb9b005914e13cebc");
        }
        return homePageUrl.getCarInfoUrl();
    }

    public static String getAgreementUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d10912ed40b7eee38576c302e4fd7de1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d10912ed40b7eee38576c302e4fd7de1");
        }
        return homePageUrl.getBindBankCardUrl();
    }

    public static String getFeedbackUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7099310dc46e29660fff559016ab299d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7099310dc46e29660fff559016ab299d");
        }
        return homePageUrl.getDriverStatusPageUrl();
    }

    public static List<String> getBannerUrls() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "4fd512491c11465497c2a7f6001f24d7", 4611686018427387904L)) {
            // The patch result is cast to a raw List, so element types are not checked here; a
            // non-String element would only fail when a caller reads it as a String.
            return (List) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "4fd512491c11465497c2a7f6001f24d7");
        }
        return homePageUrl.getNotificationTypes();
    }

    public static String getServiceUrl() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e2ce9db3bc9f4f9a147357104ce344f7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "e2ce9db3bc9f4f9a147357104ce344f7");
        }
        return homePageUrl.getSettingUrl();
    }

    /** The homepage module's build flavor. */
    public static String getFlavor() {
        // There is no PatchProxy check here, so no patch can redirect this getter; it returns the
        // compile-time FLAVOR constant of the homepage build config.
        return com.meituan.qcs.r.module.homepage.HomepageBuildConfig.FLAVOR;
    }
}
