/*
 * Supplies fixed agreement page addresses to the agreement router. The register, privacy and
 * service getters ignore the business id, city id and extras, and each returns one constant.
 */
package com.meituan.qcs.r.android.general;

import com.meituan.qcs.r.module.general.api.IAgreementLegalRouter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class AgreementLegalImpl implements IAgreementLegalRouter {
    // Robust hotfix hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getRegisterAgreementUrl(String bizId, int cityId, Map<String, Object> extras) {
        return "https://pages.example/awp/hfe/block/ef9b29eddc1b/89662/index.html";
    }

    @Override
    public String getPrivacyPolicyUrl(String bizId, int cityId, Map<String, Object> extras) {
        return "https://pages.example/awp/hfe/block/8d052cc31ebd/89881/index.html";
    }

    @Override
    public String getServiceAgreementUrl(String bizId, int cityId, Map<String, Object> extras) {
        return "https://pages.example/awp/hfe/block/7092acf4fd1d/89652/index.html";
    }

    @Override
    public String getDefaultUrl(String scene, int bizId, Map<String, Object> extras) {
        // No scene has a default page here, so every call returns an empty string rather than
        // null.
        return "";
    }
}
