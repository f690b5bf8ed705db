package com.meituan.qcs.android.aop.interfaces;

/**
 * The host app's identifiers, sent by AopInterceptor as the optimus* request headers.
 */
public interface BizListener {
    String getAppId();

    String getPlatformCode();

    String getProductCode();

    String getAppVersion();

    String getBusinessId();

    String getClientType();

    /** optimusPartner */
    default String getPartner() {
        return getBusinessId();
    }

    /** optimusRiskLevel */
    default String getRiskLevel() {
        return getClientType();
    }

    /** optimusCode */
    default String getCode() {
        return getProductCode();
    }

    /** optimusVersion */
    default String getVersion() {
        return getAppVersion();
    }

    /** optimusApp */
    default String getApp() {
        return getAppId();
    }

    /** optimusPlatform */
    default String getPlatform() {
        return getPlatformCode();
    }
}
