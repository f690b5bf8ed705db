package com.meituan.qcs.r.module.xvoice.facade;

import android.support.annotation.Nullable;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PackageUtils;

/**
 * The application's side of the voice engine (MApplication.initXVoice): its identity and the
 * driver's token. The values that the engine reads as a VoiceOrder come from these (the app id is
 * the cat id) and, for the driver and the device, from the user profile and the package.
 */
public abstract class XVoiceFacade implements VoiceOrder {

    @Nullable
    public abstract String getUserToken();

    public abstract int getCatId();

    @Override
    public abstract String getAppName();

    @Override
    public abstract int getPlatform();

    public abstract String getBizType();

    public abstract String getAppKey();

    public abstract String getScene();

    public abstract String getSource();

    public abstract String getAppVersion();

    @Override
    public String getAppId() {
        return String.valueOf(getCatId());
    }

    @Override
    public int getVersionCode() {
        return PackageUtils.getVersionCode();
    }

    @Override
    public String getChannel() {
        return ChannelReader.getChannel(AppContext.getContext());
    }

    @Override
    public String getUserId() {
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        return profile != null ? profile.getDriverId() : null;
    }

    @Override
    public String getCityId() {
        UserProfile profile = UserManagerImpl.getInstance().getUserProfile();
        return profile != null ? String.valueOf(profile.getDriverCityId()) : null;
    }
}
