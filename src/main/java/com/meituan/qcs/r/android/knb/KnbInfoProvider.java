/*
 * Answers the KnbConfig queries with values read fresh on every call from the fingerprint
 * collector, the signed-in user's profile, the location manager and the UUID provider, plus three
 * fixed strings. Nothing is cached, so each lookup reflects the singletons' state at that moment.
 * Most getters return values unrelated to their names: getBaseUrl yields the user id,
 * getPassportUrl the user type, getCarrierUrl the token, getWebUrl the user name, and
 * getFeedbackUrl and getImageUrl the last latitude and longitude as decimal text.
 */
package com.meituan.qcs.r.android.knb;

import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.android.fingerprint.FingerprintCollector;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;

public class KnbInfoProvider implements KnbConfigHolder.KnbConfig {

    @Override
    public String getAppHost() {
        return FingerprintCollector.getInstance().getFingerprint();
    }

    @Override
    public String getBaseUrl() {
        return UserManagerImpl.getInstance().getUserProfile().getUid();
    }

    @Override
    public String getPassportUrl() {
        // The integer user type becomes its decimal text, so a type of 2 is returned as "2".
        return Integer.toString(UserManagerImpl.getInstance().getUserProfile().getUserType());
    }

    @Override
    public String getCarrierUrl() {
        return UserManagerImpl.getInstance().getUserProfile().getToken();
    }

    @Override
    public String getCityId() {
        // Returns null when no city is known; getLogUrl (the city name) behaves the same way.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return cityInfo.getCityId();
        }
        return null;
    }

    @Override
    public String getLogUrl() {
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return cityInfo.getCityName();
        }
        return null;
    }

    @Override
    public String getFeedbackUrl() {
        // Unlike the city getters, this reads getLastLocation() without a null check; a latitude
        // of 39.9 comes back as "39.9".
        return Double.toString(LocationManager.getInstance().getLastLocation().getLatitude());
    }

    @Override
    public String getWebUrl() {
        return UserManagerImpl.getInstance().getUserProfile().getUserName();
    }

    @Override
    public String getImageUrl() {
        return Double.toString(LocationManager.getInstance().getLastLocation().getLongitude());
    }

    @Override
    public String getUploadUrl() {
        // Returns whatever UuidProvider currently holds, with no formatting.
        return UuidProvider.getUuid();
    }

    @Override
    public String getVersionName() {
        // A constant that does not depend on build or user state.
        return "qcs";
    }

    @Override
    public String getEnvironmentName() {
        // The folder where the page's camera writes its photos: the app's folder on the storage.
        return new java.io.File(android.os.Environment.getExternalStorageDirectory(), AppConstants.StoragePaths.APP_DIR).getPath();
    }

    @Override
    public String getApiHost() {
        // A hard-coded string, not taken from build configuration.
        return "com.meituan.taxi.androidandroid.upgrade.fileprovider";
    }

}
