/*
 * Holds one playback event as plain public fields: a kind code, a time and two indexes. The kind
 * codes are the int constants, which run from 0 to 17 plus -1, -2 and -3. copy duplicates an
 * event, and intentToString maps a code to a short Chinese label that getPlayBackIntentStr and
 * toString both reuse. PlayBackIntentDef lets Android lint check that arguments take one of its
 * listed codes; with SOURCE retention it leaves nothing at runtime.
 */
package com.meituan.sankuai.navisdk_playback.data;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class PlayBackIntent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PLAYBACK_INTENT_UPDATE_ROUTE_DATA = 0;
    public static final int PLAYBACK_INTENT_UPDATE_LOCATION = 1;
    public static final int PLAYBACK_INTENT_UPDATE_R_LINK = 2;
    public static final int PLAYBACK_INTENT_UPDATE_TRAFFIC = 3;
    public static final int PLAYBACK_INTENT_OVERVIEW = 4;
    public static final int PLAYBACK_INTENT_ISSUE = 5;
    public static final int PLAYBACK_INTENT_COMMON = 6;
    public static final int PLAYBACK_INTENT_TITLE = 7;
    public static final int PLAYBACK_INTENT_EXTRA_TTS = 8;
    public static final int PLAYBACK_INTENT_STOP_NAVIGATOR = 9;
    public static final int PLAYBACK_INTENT_PARALLEL_ROUTE = 10;
    public static final int PLAYBACK_INTENT_RECOVER = 11;
    public static final int PLAYBACK_INTENT_FIRST_CALCULATE_ROUTE = 12;
    public static final int PLAYBACK_INTENT_SELECT_PATH_ID = 13;
    public static final int PLAYBACK_INTENT_PLAY_NAVI_MANUAL = 14;
    public static final int PLAYBACK_INTENT_WAY_POINT = 15;
    public static final int PLAYBACK_INTENT_MULTI_PATH = 16;
    public static final int PLAYBACK_INTENT_DARK_MODE = 17;
    public static final int PLAYBACK_INTENT_CLEAR_R_LINK = -1;
    public static final int PLAYBACK_INTENT_START_NAVIGATOR = -2;
    public static final int PLAYBACK_INTENT_ISSUE_ALERT = -3;

    /**
     * The annotation lists 14 of the 21 codes, and lint checks calls such as intentToString
     * against this list, not against every constant declared above.
     */
    @IntDef({PLAYBACK_INTENT_UPDATE_ROUTE_DATA, PLAYBACK_INTENT_UPDATE_LOCATION,
            PLAYBACK_INTENT_UPDATE_R_LINK, PLAYBACK_INTENT_UPDATE_TRAFFIC,PLAYBACK_INTENT_OVERVIEW,
            PLAYBACK_INTENT_ISSUE,PLAYBACK_INTENT_COMMON,PLAYBACK_INTENT_TITLE,
    		PLAYBACK_INTENT_WAY_POINT,PLAYBACK_INTENT_SELECT_PATH_ID,PLAYBACK_INTENT_PLAY_NAVI_MANUAL,
    		PLAYBACK_INTENT_ISSUE_ALERT,PLAYBACK_INTENT_MULTI_PATH,PLAYBACK_INTENT_DARK_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayBackIntentDef {
    }

    /**
     * Boxed, so it may be null; toString then prints "time=null".
     */
    public Long time ;
    /**
     * intentIndex is neither carried over by copy nor shown by toString.
     */
    public int intentIndex;
    public int pointIndex;
    /**
     * Meant to hold one of the codes above, but nothing here checks the value on assignment.
     */
    public int playBackIntent;

    public PlayBackIntent copy(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f2beba3d915010a9ff7638da41ccb12", 4611686018427387904L)) { return (PlayBackIntent) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f2beba3d915010a9ff7638da41ccb12"); }

        // The new object receives pointIndex, time and playBackIntent; intentIndex keeps its
        // default 0. Long is immutable, so sharing the time reference does not link the two
        // objects.
        PlayBackIntent currentIntentClone = new PlayBackIntent();
        currentIntentClone.pointIndex = pointIndex;
        currentIntentClone.time = time;
        currentIntentClone.playBackIntent = playBackIntent;
        return currentIntentClone;
    }
    public String getPlayBackIntentStr(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "927df9f1c6c1fb3fb88f03fcd83d3e68", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "927df9f1c6c1fb3fb88f03fcd83d3e68"); }

        // Goes through the static lookup, so an unmapped code returns the default label.
        return intentToString(this.playBackIntent);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "47278779ff8d748178893446ea1735ac", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "47278779ff8d748178893446ea1735ac"); }

        // Prints the label rather than the raw code, so codes 6 and 15 look the same here.
        return "PlayBackIntent{" +
                "pointIndex=" + pointIndex +
                ", time=" + time +
                ", playBackIntent=" + intentToString(this.playBackIntent) +
                '}';
    }

    public static String intentToString(@PlayBackIntentDef  int intent){
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, "4d2830076839dbfb271b38fdcae51cae", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, "4d2830076839dbfb271b38fdcae51cae"); }

        // The switch covers 17 codes; 6, 7, 8 and 15, and any int outside -3 to 17, fall to the
        // default. For example intentToString(7) returns the default label, while
        // intentToString(-2) returns the label listed for that code.
        switch (intent){
            case PLAYBACK_INTENT_UPDATE_ROUTE_DATA:
                return "更新算路";
            case PLAYBACK_INTENT_UPDATE_LOCATION:
                return "更新定位";
            case PLAYBACK_INTENT_UPDATE_R_LINK:
                return "更新路网";
            case PLAYBACK_INTENT_UPDATE_TRAFFIC:
                return "更新路况";
            case PLAYBACK_INTENT_ISSUE:
                return "问题上报";
            case PLAYBACK_INTENT_OVERVIEW:
                return "进入全览";
            case PLAYBACK_INTENT_PARALLEL_ROUTE:
                return "平行路切换";
            case PLAYBACK_INTENT_RECOVER:
                return "解除全览";
            case PLAYBACK_INTENT_FIRST_CALCULATE_ROUTE:
                return "首次算路";
            case PLAYBACK_INTENT_STOP_NAVIGATOR:
                return "停止导航";
            case PLAYBACK_INTENT_SELECT_PATH_ID:
                return "选路";
            case PLAYBACK_INTENT_PLAY_NAVI_MANUAL:
                return "手动点击导航面板播报语音";
            case PLAYBACK_INTENT_MULTI_PATH:
                return "多备选路线";
            case PLAYBACK_INTENT_ISSUE_ALERT:
                return "问题上报-预警";
            case PLAYBACK_INTENT_CLEAR_R_LINK:
                return "清空上下文";
            case PLAYBACK_INTENT_START_NAVIGATOR:
                return "开始导航";
            case PLAYBACK_INTENT_DARK_MODE:
                return "深色模式";
            default:
                return "未知";
        }
    }
}
