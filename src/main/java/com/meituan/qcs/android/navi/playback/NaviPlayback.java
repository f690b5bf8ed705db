/*
 * Public entry point for navigation playback. It declares three int mode constants bound by the
 * PlayBackMode annotation, plus static methods to initialise, switch between recording, replay and
 * disabled, tag scenes, and open playback screens. Every method body here is empty, so calls
 * return at once without effect and no state is held.
 */
package com.meituan.qcs.android.navi.playback;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class NaviPlayback {
    /**
     * Source-retention IntDef: lint checks that values marked with PlayBackMode are one of the
     * three constants. Nothing of it remains at runtime.
     */
    @IntDef({STATUS_DISABLE, STATUS_RECORD, STATUS_REPLAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayBackMode{
    }

    /**
     * Values 0 to 2 make up the whole range accepted by PlayBackMode.
     */
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_RECORD = 1;
    public static final int STATUS_REPLAY = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {

    }

    public static void resetStatus() {
    }

    /**
     * 启动回放模式
     */
    public static void enableToReplaying() {
    }

    /**
     * 启动记录模式
     */
    public static void enableToRecording() {
    }

    /**
     * 禁用回放功能
     */
    public static void disable() {
    }

    /**
     * sdk内部预留的相关逻辑处理
     */
    public static void recordNavigationExtraInfo(String extraInfo) {
    }

    /**
     * 记录场景信息
     */
    public static void recordSceneryExtraInfo(String extraInfo) {
    }

    /**
     * 启动实验场景
     */
    public static void startScenery(String sceneName) {
    }

    /**
     * 结束试验场景
     */
    public static void stopScenery(String sceneName) {
    }

    /**
     * 打开回放页面
     */
    public static void openPlaybackActivity(Context context) {

    }

    /**
     * The parameter is a plain int without PlayBackMode, so lint does not restrict the values
     * passed in.
     */
    private static void changeMode(int mode) {
    }

    public static void openPlaybackTestActivity(Context context) {

    }
}
