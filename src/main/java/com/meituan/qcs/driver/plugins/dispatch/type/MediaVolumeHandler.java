/*
 * Reports the current media stream volume as a whole percentage of its maximum. The AudioManager
 * and the maximum volume are fetched on first use and cached in fields, so later calls only read
 * the current volume. a dispatches the single method name, and b lists it.
 */
package com.meituan.qcs.driver.plugins.dispatch.type;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.module.toolkit.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * @description: 向 Flutter 暴露获取系统媒体音量的方法
 */
public class MediaVolumeHandler implements c_2<Integer> {

    private static final String TAG = "Flutter-QcsrPageChannelService_Int";
    private AudioManager audioManager;
    /**
     * -1 means the maximum has not been read yet. Once fetched, it is kept for the life of this
     * instance.
     */
    private int maxVolume;

    public MediaVolumeHandler() {
        maxVolume = -1;
    }

    @Override
    public boolean a(String method, Map params, e<Integer> callback) {
        int returnType = -1;
        switch (method.hashCode()) {
            case 1307812713 : if(method.equals("getMediaVolumeValue")) returnType = 0; break;
        }
        switch (returnType) {
            case 0: getMediaVolumeValue(callback); break;
        }
        return true;
    }

    private void getMediaVolumeValue(e<Integer> callback) {
        if (audioManager == null) {
            // AppContext must already hold a context when the first call arrives.
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (maxVolume == -1) {
            // 获取系统媒体音量最大值
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // 获取系统媒体音量当前值
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Adding 0.0f forces float division, so the result is not truncated to 0. For example,
        // volume 7 of max 15 gives about 0.4667.
        float percent = (streamVolume + 0.0f) / (maxVolume + 0.0f);
        // The cast truncates, so 0.4667 becomes 46, not 47. Full volume gives 100.
        int resultPercent = (int) (100 * percent);
        Logger.trace(TAG,"max:" + maxVolume + ",streamVolume:" + streamVolume + ",percent:" + percent + ",resultPercent:" + resultPercent);
        callback.a(resultPercent);
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<String>();
        list.add("getMediaVolumeValue");
        return list;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new MediaVolumeHandler());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }
}
