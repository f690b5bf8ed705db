/*
 * Defines integer codes for a record directory's state and for types of recorded navigation data,
 * and maps each data type to a string key, a playback data class and a display label. init fills
 * the two static maps and must run before any lookup in them, or every get returns null.
 * getRecordTypeStr needs no setup because it works from a switch over the same constants. The maps
 * and the switch cover different code sets, so a code can have a label but no map entry, or the
 * reverse: TITLE has only a label, and PARALLEL_ROUTE has only map entries.
 */
package com.meituan.sankuai.navisdk.record;

import android.support.annotation.IntDef;

import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.playback.data.CommonInfoPlayback;
import com.meituan.sankuai.navisdk.playback.data.DarkModePlayback;
import com.meituan.sankuai.navisdk.playback.data.IssueReportPlayback;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.MultiPathsPlayBack;
import com.meituan.sankuai.navisdk.playback.data.NaviPathPlayback;
import com.meituan.sankuai.navisdk.playback.data.OverviewPlayback;
import com.meituan.sankuai.navisdk.playback.data.ParallelRoutePlayback;
import com.meituan.sankuai.navisdk.playback.data.PlayNaviManualPlayback;
import com.meituan.sankuai.navisdk.playback.data.RLinkPlayback;
import com.meituan.sankuai.navisdk.playback.data.TTSMsgExtra;
import com.meituan.sankuai.navisdk.playback.data.TbtMsgExtra;
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;
import com.meituan.sankuai.navisdk.playback.data.WayPointPlayback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class RecordTypeParams {

    /**
     * Lint-only marker for directory-state ints; with source retention it is gone after
     * compilation and checks nothing at run time.
     */
    @IntDef({RECORDING, RECORDED, UPLOADED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordDirType {
    }

    /**
     * Directory state codes 0, 1 and 2, the only values RecordDirType admits.
     */
    public static final int RECORDING = 0;
    public static final int RECORDED = 1;
    public static final int UPLOADED = 2;


    /**
     * Lets lint flag an int outside this set where RecordType is expected; like RecordDirType it
     * has source retention.
     */
    @IntDef({NAVIPATH, LOCATION, RLINK, TRAFFIC, ISSUE, COMMON, TITLE, OVERVIEW, EXTRA_TTS, STOP_NAVIGATOR, PARALLEL_ROUTE, CALCULATE_ROUTE, OVERVIEW_RECOVER, SELECT_PATH_ID, PLAY_NAVI_MANUAL, WAY_POINT, MULTI_PATHS, DARK_MODE, EXTRA_TBT_MSG, NAVI_SCENE_EXTRA_INFO, NAVI_CASE_EXTRA_INFO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordType {
    }

    /**
     * Codes are neither contiguous nor in declaration order, running 0 to 18 and then 96 and 97;
     * each must stay unique, because 16 of the 21 serve as case labels in getRecordTypeStr and as
     * map keys, where a duplicate would fail to compile or overwrite an entry.
     */
    public static final int NAVIPATH = 0;//路线数据
    public static final int LOCATION = 1;//定位数据
    public static final int RLINK = 2;//路网数据
    public static final int TRAFFIC = 3;////路况数据
    public static final int OVERVIEW = 4;//全览数据
    public static final int ISSUE = 5;//issue数据
    public static final int COMMON = 6;//通用参数
    public static final int TITLE = 7;//标题
    public static final int EXTRA_TTS = 8;//额外的TTS播报信息
    /**
     * Value 18 is declared among the lower codes, so the next free code below 96 is 19, not 10.
     */
    public static final int EXTRA_TBT_MSG = 18;//额外的TBT文案
    public static final int STOP_NAVIGATOR = 9;//终止导航

    public static final int PARALLEL_ROUTE = 10;//平行路线数据
    public static final int CALCULATE_ROUTE = 12;//算路回调数据
    public static final int OVERVIEW_RECOVER = 11;//全览复原按钮数据

    public static final int SELECT_PATH_ID = 13;//备选路线选择结果回调
    public static final int PLAY_NAVI_MANUAL = 14;//手动播报面板信息

    public static final int WAY_POINT = 15;//可添加途经点数据

    public static final int MULTI_PATHS = 16;//备选路线
    public static final int DARK_MODE = 17;//深色模式

    /**
     * Maps a record code to its string key; it is filled only by init, with 16 entries.
     */
    public static final HashMap<Integer, String> recordType = new HashMap<>();

    public static final int NAVI_SCENE_EXTRA_INFO = 96;// SCENE
    public static final int NAVI_CASE_EXTRA_INFO = 97;// CASE

    /**
     * Maps a record code to its playback data class, with the same 16 keys as recordType; the raw
     * Class type gives callers no generic checking.
     */
    public static final HashMap<Integer, Class> classTypeMap = new HashMap<>();

    /**
     * TITLE, STOP_NAVIGATOR, OVERVIEW_RECOVER, CALCULATE_ROUTE and SELECT_PATH_ID get no entry in
     * either map, so get on them returns null; HashMap.put replaces values, so calling init again
     * leaves both maps unchanged.
     */
    public static void init() {
        recordType.put(NAVIPATH, "naviPathPlaybacks");
        recordType.put(LOCATION, "locationPlaybacks");
        recordType.put(RLINK, "rLinkPlaybacks");
        recordType.put(TRAFFIC, "trafficPlaybacks");
        recordType.put(OVERVIEW, "overviewPlaybacks");
        recordType.put(PARALLEL_ROUTE, "parallelRoutePlaybacks");
        recordType.put(ISSUE, "issueReportPlaybacks");
        recordType.put(COMMON, "commonInfoPlaybacks");
        recordType.put(EXTRA_TTS, "extraTTS");
        recordType.put(EXTRA_TBT_MSG, "extraTBTMsg");
        recordType.put(PLAY_NAVI_MANUAL, "playNaviManualPlaybacks");
        recordType.put(WAY_POINT, "wayPointPlaybacks");
        recordType.put(MULTI_PATHS, "multiPathsPlayBacks");
        recordType.put(DARK_MODE, "darkModePlayBacks");
        recordType.put(NAVI_SCENE_EXTRA_INFO, "navi_scene_extra_info");
        recordType.put(NAVI_CASE_EXTRA_INFO, "navi_case_extra_info");

        classTypeMap.put(NAVIPATH, NaviPathPlayback.class);
        classTypeMap.put(LOCATION, LocationPlayback.class);
        classTypeMap.put(RLINK, RLinkPlayback.class);
        classTypeMap.put(TRAFFIC, TrafficPlayback.class);
        classTypeMap.put(OVERVIEW, OverviewPlayback.class);
        classTypeMap.put(PARALLEL_ROUTE, ParallelRoutePlayback.class);
        classTypeMap.put(ISSUE, IssueReportPlayback.class);
        classTypeMap.put(COMMON, CommonInfoPlayback.class);
        classTypeMap.put(EXTRA_TTS, TTSMsgExtra.class);
        classTypeMap.put(PLAY_NAVI_MANUAL, PlayNaviManualPlayback.class);
        classTypeMap.put(WAY_POINT, WayPointPlayback.class);
        classTypeMap.put(MULTI_PATHS, MultiPathsPlayBack.class);
        classTypeMap.put(DARK_MODE, DarkModePlayback.class);
        classTypeMap.put(NAVI_SCENE_EXTRA_INFO, BaseSceneExtraInfo.class);
        classTypeMap.put(NAVI_CASE_EXTRA_INFO, BaseCaseExtraInfo.class);
        classTypeMap.put(EXTRA_TBT_MSG, TbtMsgExtra.class);
    }

    /**
     * Codes with no case fall to default: PARALLEL_ROUTE (10) gives unknown_10, and 9, 11, 12 and
     * 13 do the same.
     */
    public static String getRecordTypeStr(@RecordType int type) {
        switch (type) {
            case NAVIPATH: {
                return "路线";
            }
            case LOCATION: {
                return "定位";
            }
            case RLINK: {
                return "路网";
            }
            case TRAFFIC: {
                return "路况";
            }
            case OVERVIEW: {
                return "全览";
            }
            case ISSUE: {
                return "ISSUE";
            }
            case COMMON: {
                return "COMMON";
            }
            case TITLE: {
                return "TITLE";
            }
            case EXTRA_TTS: {
                return "tts";
            }
            case EXTRA_TBT_MSG: {
                return "TbtMsg";
            }
            case WAY_POINT: {
                return "途经点";
            }
            case PLAY_NAVI_MANUAL: {
                return "手动诱导面板播报";
            }
            case MULTI_PATHS: {
                return "多备选路线";
            }
            case DARK_MODE: {
                return "深色模式";
            }
            case NAVI_SCENE_EXTRA_INFO: {
                return "SCENE_EXTRA_INFO";
            }
            case NAVI_CASE_EXTRA_INFO: {
                return "CASE_EXTRA_INFO";
            }
            // The annotation is not enforced at run time, so any int is accepted; -1 gives
            // unknown_-1.
            default: {
                return "unknown_" + type;
            }
        }
    }
}
