/*
 * Summarizes one recorded navigation session, with its start and end times, distances, location
 * and issue counts and navigation type, as text. toString builds a JSON-like fragment keyed
 * "TitlePlayback" that embeds a check URL built from the device UUID and the time range.
 * buildTitle builds a short multi-line caption. Both turn naviType into a label through
 * PlaybackConstants.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.utils.TimeUtil;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;

@Keep
public class TitlePlayback {
    public long startTime;
    public long endTime;
    public float traceDistance;
    public String sessionId;
    public float lineDistance;
    public int naviType;
    public int locationSize;
    public int issueSize;

    @Override
    public String toString() {
        // The application context comes from the Navigator singleton; without it no UUID can be
        // read, so checkUrl is left null and concatenated as the text null.
        Context context = Navigator.getInstance().getCommonData().getApplicationContext();
        String checkUrl;
        if(context != null) {
            checkUrl = PlaybackConstants.APIConstants.getCheckUrl(DeviceInfoUtil.getUUID(context), startTime, endTime);
        } else {
            checkUrl = null;
        }

        //返回Json format string
        String result = "\"TitlePlayback\":{" +
                "\"sessionId\":\"" + sessionId + "\", " +
                "\"naviType\":\"" + getNaviTypeStr() + "\", " +
                "\"checkUrl\":\"(" + checkUrl + ")\", " +
                "\"locationSize\":" + locationSize + ", " +
                "\"traceDistance\":" + traceDistance + ", " +
                "\"lineDistance\":" + lineDistance + ", " +
                "\"startTime\":" + startTime + ", " +
                "\"endTime\":" + endTime + ", " +
                "\"issueSize\":" + issueSize + "}";
        return result;
    }

    private String getNaviTypeStr() {
        return PlaybackConstants.NaviTypeToStr(naviType);
    }

    public String buildTitle() {
        // Starts with a newline so the caption begins on its own line; distances print in float
        // form, so 1234.5 appears as "1234.5米".
        String title = "\n" + TimeUtil.getChineseTime(startTime) + //开始时间
                ", 耗时 " + TimeUtil.getTaskTotalTime(startTime, endTime) +//整个任务耗时
                "\n" + locationSize + "个GPS, " + traceDistance + "米" + //GPS个数
                "\n启止距 " + lineDistance + "米, " + getNaviTypeStr();//启止距
        return title;
    }
}
