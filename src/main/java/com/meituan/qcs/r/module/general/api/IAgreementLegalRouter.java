/*
 * Gives the web addresses of the driver's legal agreements, each looked up from a business id, a
 * city and extra parameters.
 */
package com.meituan.qcs.r.module.general.api;

import java.util.Map;

/**
 * The addresses of the legal agreements a driver signs.
 */
public interface IAgreementLegalRouter {

    String getRegisterAgreementUrl(String bizId, int cityId, Map<String, Object> extras);

    String getPrivacyPolicyUrl(String bizId, int cityId, Map<String, Object> extras);

    String getServiceAgreementUrl(String bizId, int cityId, Map<String, Object> extras);

    /**
     * Unlike the others, this is keyed by a scene with an int bizId and takes no city.
     */
    String getDefaultUrl(String scene, int bizId, Map<String, Object> extras);
}
