/*
 * The platform code is read once in create, while the uuid is read again on every getUnionid call.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;

import com.dianping.monitor.impl.a;

/**
 * 长连接请求的统计上报（pv4），按宿主的平台号上报，unionId 取宿主的 uuid
 */
public class StatsReporter extends a {

    private StatsReporter(Context context, int appId) {
        super(context, appId);
    }

    public static StatsReporter create(Context context) {
        return new StatsReporter(context, XChannelGlobal.getPublisher().getPlatformCode());
    }

    @Override
    public String getUnionid() {
        return XChannelGlobal.getPublisher().getUuid();
    }
}
