package com.meituan.qcs.r.module.homepage.flavor;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The pages that the homepage opens, as the app's flavor provides them (HomePageUrlImpl). An
 * empty string marks a page that the flavor does not offer.
 */
public interface IHomePageUrl {

    @NonNull
    String getDriverStatusUrl(String cityId, String actionSource, boolean isOpenGPS, int authStatus,
                              int qualificationStatus, int registerSource);

    String getDriverInfoUrl();

    String getCarInfoUrl();

    String getAchievementsUrl();

    String getDrawerCustomerServiceUrl();

    String getDriverStatusPageUrl();

    String getSettingUrl();

    List<String> getNotificationTypes();

    String getBindBankCardUrl();

    String getPassengerEvaluateUrl();
}
