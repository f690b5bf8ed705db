/*
 * Process-wide playback switches and constants, held in static mutable fields. Each feature is
 * gated by a local flag and a remote flag set from Horn config. isEnabled and
 * isUploadWhenFinishEnable require both flags, while error-navigation upload depends on the Horn
 * flag alone. It also builds the task-check URL, defines navigation, location and
 * route-calculation type codes, and maps navigation types to display labels.
 */
package com.meituan.sankuai.navisdk.playback;

import android.support.annotation.IntDef;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlaybackConstants {

    public static final String KEY_PLAYBACK_WITH_HORN_SUCCESS = "mt_navi_playback_with_horn_success";

    public static final float CODE_HORN_SUCCESS = 0f;
    public static final float CODE_HORN_FAIL = 1f;
    /**
     * Local upload switch, on by default; uploading after finishing also needs
     * isHornUploadWhenFinish, which starts false.
     */
    public static boolean isUploadWhenFinish = true;
    public static boolean isHornUploadWhenFinish = false;
    public static boolean isHornUploadErrorNavWhenFinish = false;
    public static boolean isHornUploadIgnoreNaviType = false;
    public static long selectId;
    public static boolean showReportBtn = false;
    public static volatile boolean isPlayingBackEnabled = true;
    /**
     * Starts false, so isEnabled stays false until a Horn config turns it on, even though the
     * local flag starts true.
     */
    public static volatile boolean isHornPlayingBackEnabled = false;
    /**
     * Set only after a Horn config string parses to a non-null result; nothing here resets it.
     */
    public static volatile boolean isHornInit = false;

    public static volatile boolean isPlayingBack = false;

    public static volatile boolean handledFirstNaviPathData = false;
    public static TaskPlayback sTaskPlaybackToConsume;

    /**
     * Both flags must be true: with the defaults (local true, Horn false) playback is off.
     */
    public static boolean isEnabled(){
        return isPlayingBackEnabled && isHornPlayingBackEnabled;
    }

    public static boolean isUploadWhenFinishEnable(){
        return isUploadWhenFinish && isHornUploadWhenFinish;
    }

    /**
     * Unlike the finish-upload check, no local flag takes part here.
     */
    public static boolean isUploadErrorNavWhenFinishEnable(){
        return isHornUploadErrorNavWhenFinish;
    }



    public static void setHornInit(){
        isHornInit = true;
    }

    public static void setEnabled(boolean isPlayBackEnabled){
        isPlayingBackEnabled = isPlayBackEnabled;
    }

    public static void setHornEnabled(boolean isPlayBackEnabled){
        isHornPlayingBackEnabled = isPlayBackEnabled;
    }

    public static void setUploadWhenFinishEnabled(boolean enable){
        isUploadWhenFinish = enable;
    }

    public static void setHornUploadWhenFinishEnabled(boolean enable){
        isHornUploadWhenFinish = enable;
    }

    public static void setHornUploadErrorNavWhenFinishEnabled(boolean enable){
        isHornUploadErrorNavWhenFinish = enable;
    }

    public static boolean isHornUploadIgnoreNaviType() {
        return isHornUploadIgnoreNaviType;
    }

    public static void setHornUploadIgnoreNaviType(boolean hornUploadIgnoreNaviType) {
        isHornUploadIgnoreNaviType = hornUploadIgnoreNaviType;
    }

    public static boolean isIsPlayingBack() {
        return isPlayingBack;
    }

    public static void setIsPlayingBack(boolean playingBack) {
        isPlayingBack = playingBack;
    }

    public static void setHandledFirstNaviPathData(boolean handledData) {
        handledFirstNaviPathData = handledData;
    }

    /**
     * Returns true only when playback is enabled, currently playing back, the task has at least
     * one rLinkPlayback, and the task's dataServerVersion equals the navigator's current one. Any
     * other case, including a null task, returns false.
     */
    public static boolean isPlayBackDataVersionMatch(TaskPlayback taskPlayback){
        if(!isEnabled()){
            return false;
        }
        if (isIsPlayingBack() && taskPlayback != null && !ListUtils.isEmpty(taskPlayback.rLinkPlaybacks)
         && taskPlayback.indexInfo.dataServerVersion == Navigator.getInstance().getDataServerVersion()
        ) {
            return true;
        }

        return false;

    }

    public static boolean isShowReportBtn() {
        return showReportBtn;
    }

    public static void setShowReportBtn(boolean showReportBtn) {
        PlaybackConstants.showReportBtn = showReportBtn;
    }

    public static class APIConstants{

        public static final String GET_TASK_BASE_URL = "https://playback-tasks.example/";
        public static final String POST_RECORD_URL = "https://playback-tasks.example/";
        public static final String API_NAVI_TASK = "api/navi/taskV2";
        public static final String API_NAVI_NAVI_TOOL_PLAYBACK_POST = "api/navi/navi_tool/playback/postV2";
        public static final String API_NAVI_TASKLIST = "api/navi/tasklistV2";
        public static final String API_NAVI_TASK_DEVICES = "api/navi/task/devicesV2";

        /**
         * The three parts are joined by %23, the percent-encoded '#'. For example, taskId 42,
         * dataServerVersion 7 and naviEngineVersion 3 give task_id=42%237%233, read by the server
         * as 42#7#3. A null version appears as the text null.
         */
        public  static String getCheckUrl( String taskId,Long dataServerVersion,Long naviEngineVersion){
            return GET_TASK_BASE_URL + API_NAVI_TASK + "?task_id="+taskId+"%23"+ dataServerVersion +"%23"+naviEngineVersion;
        }

    }

    //导航类型(0空 1真导航 2模拟导航 3巡航)
    public static final int NAVI_TYPE_NONE = 0;
    public static final int NAVI_TYPE_GPS = 1;
    public static final int NAVI_TYPE_EMULATOR = 2;
    public static final int NAVI_TYPE_CRUISE = 3;
    /**
     * Codes 4 and 5 extend the list in the comment above, and NaviTypeToStr labels them too.
     */
    public static final int NAVI_TYPE_SCOUT = 4;
    public static final int NAVI_TYPE_TEST_NEVI = 5;

    //引擎定位 0:驾车 1:骑行 2:步行
    public static final int LOC_TYPE_DRIVING = 0;
    public static final int LOC_TYPE_RIDING = 1;
    public static final int LOC_TYPE_WALKING = 2;

    //引擎算路枚举
    public static final int NAVI_ROUTE_CALCULATE_TYPE_DEFAULT = 0;
    public static final int NAVI_ROUTE_CALCULATE_TYPE_YAW = 1;
    public static final int NAVI_ROUTE_CALCULATE_TYPE_JAM = 2;
    public static final int NAVI_ROUTE_CALCULATE_TYPE_REFRESH = 3;
    public static boolean SHOW_TOAST = false;

    /**
     * Source-only annotation that restricts int parameters to the four route-calculation codes.
     */
    @IntDef({NAVI_ROUTE_CALCULATE_TYPE_DEFAULT, NAVI_ROUTE_CALCULATE_TYPE_YAW, NAVI_ROUTE_CALCULATE_TYPE_JAM
        , NAVI_ROUTE_CALCULATE_TYPE_REFRESH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NaviRouteCalculateTypeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NaviType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NaviRouteMode {
    }

    /**
     * Returns a label for each known navigation type. Code 0 gives its constant name, and an
     * unknown code, say 9, gives NAVI_TYPE_UNKNOWN9.
     */
    public static String NaviTypeToStr(@NaviType int naviType) {

        switch (naviType) {
            case NAVI_TYPE_NONE:
                return "NAVI_TYPE_NONE";
            case NAVI_TYPE_EMULATOR:
                return "模拟导航";
            case NAVI_TYPE_GPS:
                return "真实导航";
            case NAVI_TYPE_TEST_NEVI:
                return "回溯";
            case NAVI_TYPE_SCOUT:
                return "探路";
            case NAVI_TYPE_CRUISE:
                return "巡航";
            default:
                return "NAVI_TYPE_UNKNOWN" + naviType;

        }

    }

}
