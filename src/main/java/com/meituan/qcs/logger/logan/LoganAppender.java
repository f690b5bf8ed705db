package com.meituan.qcs.logger.logan;

import android.content.Context;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.PackageUtils;

import dianping.com.nvlinker.NVLinker;

/**
 * The Logan log writer under the form the legacy shell's start uses: it reports under the app's
 * channel and version, for the device's UUID and the city of the last location.
 */
public class LoganAppender extends LoganLogger {

    public LoganAppender(Context context, int appId, String uuid) {
        super(context, appId, ChannelReader.getChannel(context), PackageUtils.getVersionName(), new NVLinker.ILikner() {
            @Override
            public String getUnionID() {
                return uuid;
            }

            @Override
            public String getCityID() {
                CityInfo city = LocationManager.getInstance().getCity();
                return city == null ? "" : city.getCityId();
            }
        });
    }
}
