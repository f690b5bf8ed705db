/*
 * Defines preference keys for a set of display and playback switches and mirrors their stored
 * values in public static fields. updatePref copies each stored value from the context's default
 * SharedPreferences into its field. Nothing here writes preferences or listens for changes, so the
 * fields only catch up when updatePref is called again.
 */
package com.meituan.sankuai.navisdk_playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Constants {
    public static final String DARK_MODE_VISIBLE = "dark_mode_visible";
    /**
     * Stored as an int under this key and read into sFastForward.
     */
    public static final String FAST_FORWARD_MS = "FastForwardMS";
    public static final String ISSUE_VISIBLE = "issue_visible";
    public static final String IS_FAST_MODE = "isFastMode";
    public static final String IS_FAST_SEEK_AUTO_ZOOM = "is_fast_seek_auto_zoom";
    public static final String IS_PLAY_NAVI_MANUAL_VISIBLE = "is_play_navi_manual_visible";
    public static final String IS_PLAY_NAVI_PATH_VISIBLE = "is_play_navi_path_visible";
    public static final String IS_PLAY_NAVI_WAYPOINT_VISIBLE = "is_play_navi_waypoint_visible";
    public static final String IS_QCS_MODE = "is_qcs_mode";
    public static final String MULTI_PATH_VISIBLE = "multi_path_visible";
    public static final String OVERVIEW_VISIBLE = "overview_visible";
    public static final String PARALLEL_VISIBLE = "parallel_visible";
    public static final String POLYLINE_VISIBLE = "polyline_visible";
    public static final String RLINK_VISIBLE = "rlink_visible";
    public static final String ROAD_CONDITION_VISIBLE = "road_condition_visible";
    public static final String TTS_VISIBLE = "tts_visible";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All flags are false until updatePref runs; after it, each holds its stored value, with true
     * for a missing key except isFastMode, which defaults to false.
     */
    public static boolean isDarkModeVisible;
    public static boolean isFastMode;
    public static boolean isFastSeekAutoZoom;
    public static boolean isIssueVisible;
    public static boolean isMultiPathVisible;
    public static boolean isNaviPathVisible;
    public static boolean isOverViewVisible;
    public static boolean isParallelVisible;
    public static boolean isPlayNaviManualVisible;
    public static boolean isPolylineVisible;
    public static boolean isQCSMode;
    public static boolean isRLinkVisible;
    public static boolean isRoadConditionVisible;
    public static boolean isTTSVisible;
    public static boolean isWayPointVisible;
    /**
     * 5000 stays in use until updatePref finds a stored value.
     */
    public static int sFastForward = 5000;

    public static void updatePref(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "034daeb987aa249552182537abdab684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "034daeb987aa249552182537abdab684");
            return;
        }
        // Uses the default SharedPreferences for the context's package, so every call reads the
        // same stored values whatever context is passed.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, so every switch from here through isQCSMode starts on until
        // a value is stored.
        isIssueVisible = defaultSharedPreferences.getBoolean(ISSUE_VISIBLE, true);
        isRLinkVisible = defaultSharedPreferences.getBoolean(RLINK_VISIBLE, true);
        isTTSVisible = defaultSharedPreferences.getBoolean(TTS_VISIBLE, true);
        isPolylineVisible = defaultSharedPreferences.getBoolean(POLYLINE_VISIBLE, true);
        isOverViewVisible = defaultSharedPreferences.getBoolean(OVERVIEW_VISIBLE, true);
        isRoadConditionVisible = defaultSharedPreferences.getBoolean(ROAD_CONDITION_VISIBLE, true);
        isPlayNaviManualVisible = defaultSharedPreferences.getBoolean(IS_PLAY_NAVI_MANUAL_VISIBLE, true);
        isNaviPathVisible = defaultSharedPreferences.getBoolean(IS_PLAY_NAVI_PATH_VISIBLE, true);
        isWayPointVisible = defaultSharedPreferences.getBoolean(IS_PLAY_NAVI_WAYPOINT_VISIBLE, true);
        isParallelVisible = defaultSharedPreferences.getBoolean(PARALLEL_VISIBLE, true);
        isMultiPathVisible = defaultSharedPreferences.getBoolean(MULTI_PATH_VISIBLE, true);
        isDarkModeVisible = defaultSharedPreferences.getBoolean(DARK_MODE_VISIBLE, true);
        isFastSeekAutoZoom = defaultSharedPreferences.getBoolean(IS_FAST_SEEK_AUTO_ZOOM, true);
        isQCSMode = defaultSharedPreferences.getBoolean(IS_QCS_MODE, true);
        // The literal key here is the same text as IS_FAST_MODE.
        isFastMode = defaultSharedPreferences.getBoolean("isFastMode", false);
        // The current field value serves as the default, so a missing key leaves sFastForward
        // unchanged, 5000 on the first call.
        sFastForward = defaultSharedPreferences.getInt(FAST_FORWARD_MS, sFastForward);
    }
}
