/*
 * Implements MmpManager.MmpEnvInfo for the host app. Context, uuid, user id, channel, the
 * weixin_key string and city are looked up from the app's singletons and resources on every call.
 * App name, code, id, version, production flag and mobile app id are fixed constants. It keeps no
 * state of its own, so values follow whatever the app holds at call time.
 */
package com.meituan.qcs.rider.android.mmp;

import android.content.Context;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MmpEnvImpl implements MmpManager.MmpEnvInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Context getApplicationContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31fe964f28e460743a69c218dfc5da7b", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31fe964f28e460743a69c218dfc5da7b");
        }
        return MApplication.getContext();
    }

    @Override
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8ddf323fec5a3981386f7273773dcb8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8ddf323fec5a3981386f7273773dcb8");
        }
        return UuidProvider.getUuid();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "990e157bc4cc95463c585ee159d8ff54", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "990e157bc4cc95463c585ee159d8ff54");
        }
        // Read from UserManagerImpl's current profile on every call; nothing is stored here.
        final String userId = UserManagerImpl.getInstance().getUserProfile().getUserId();
        return userId;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "236a0c9a2561d21e31ebebe5de7f61d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "236a0c9a2561d21e31ebebe5de7f61d6");
        }
        // ChannelReader reads the channel from the application context on each call.
        return ChannelReader.getChannel(getApplicationContext());
    }

    @Override
    public String getAppName() {
        // getAppName and getAppCode return the same string.
        return "qcs_taxi";
    }

    @Override
    public String getAppCode() {
        return "qcs_taxi";
    }

    @Override
    public String getAppId() {
        return "YOUR_MMP_APP_ID";
    }

    @Override
    public String getAppVersionName() {
        return "2.8.41";
    }

    @Override
    public int getAppVersionCode() {
        return 20841;
    }

    @Override
    public boolean isProdEnv() {
        return true;
    }

    @Override
    public int getMobileAppId() {
        return 75;
    }

    @Override
    public String getWXAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d045f0f9fc551948fd8ee80fc32a5e4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d045f0f9fc551948fd8ee80fc32a5e4");
        }
        // Looked up from the app's string resources through the application context on each call;
        // the value lives in the weixin_key resource, not in code.
        return MApplication.getContext().getString(R.string.weixin_key);
    }

    @Override
    public long getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "608b9d35b0b7d51d7d54252eda3c503a", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "608b9d35b0b7d51d7d54252eda3c503a");
        }
        long id;
        // Any exception while reading or parsing the id gives -1. A city id of "110" yields 110,
        // while a null city, a null id or text such as "abc" all end in -1.
        try {
            id = Long.parseLong(LocationManager.getInstance().getCity().getCityId());
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }

    @Override
    public String getCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ce32d06ea9b474ece5f109a4be9dd48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ce32d06ea9b474ece5f109a4be9dd48");
        }
        // A null city gives an empty string; otherwise the city's own name is returned as is,
        // which may itself be null.
        return LocationManager.getInstance().getCity() == null ? "" : LocationManager.getInstance().getCity().getCityName();
    }

}
