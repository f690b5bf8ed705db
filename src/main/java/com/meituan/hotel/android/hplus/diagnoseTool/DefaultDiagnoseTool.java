/*
 * Singleton DiagnoseTool offering a broad recording API for pairs, ranges, flags, values, states,
 * marks and events, each of which accepts its arguments and returns at once. Accessors yield fixed
 * results: the JSON builders and getActivityName return an empty string, getPageName and
 * createLogItem return null, and isEnabled reports false. Only getInstance consults a patch hook,
 * and unlike AsyncDiagnoseTool none of the instance methods are synchronized.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 默认诊断工具
 */
public class DefaultDiagnoseTool extends DiagnoseTool {

    public static ChangeQuickRedirect patchRedirect5;

    private static DefaultDiagnoseTool instance;

    /**
     * Synchronized on the class, so concurrent first calls still produce a single instance; every
     * later call returns that same object.
     */
    public synchronized static DefaultDiagnoseTool getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect5, true, "fa55607becf51948a9fa284656917034", 4611686018427387904L)) {
            return (DefaultDiagnoseTool) PatchProxy.accessDispatch(new Object[0], null, patchRedirect5, true, "fa55607becf51948a9fa284656917034");
        }
        if (instance == null) {
            instance = new DefaultDiagnoseTool();
        }
        return instance;
    }

    /**
     * Returns an empty string, not null, for any data and businessName, including null arguments.
     */
    public String buildJsonString(JSONObject data, String businessName) {
        return "";
    }

    public String buildPayload(JSONObject data, String businessName) {
        return "";
    }

    public void setDuration(long duration) {
    }

    public void setTimeout(long timeout) {
    }

    public void setLevel(int level) {
    }

    /**
     * Gives an empty string for any activity, while getPageName below gives null, so the two need
     * different checks.
     */
    public String getActivityName(Activity context) {
        return "";
    }

    public void recordPair(String key, String key2, double value, double value2) {
    }

    public void recordPairWithLabel(String key, String key2, double value, double value2, String tab) {
    }

    public void recordPairFlag(String key, String key2, double value, double value2, boolean f) {
    }

    public void recordFlag(String key, double value, boolean f) {
    }

    public void recordFlagWithCode(String key, double value, boolean f, int code) {
    }

    public void recordRange(String key, double lower, double upper) {
    }

    public void recordRangeWithLabel(String key, double lower, double upper, String label) {
    }

    public void recordBoolean(String key, boolean f) {
    }

    public void recordObjectEvent(Object obj, String event) {
    }

    public void recordIndexes(Object obj, ArrayList<Integer> is) {
    }

    public void recordValue(String key, double value) {
    }

    public void recordState(String state, boolean f) {
    }

    /**
     * Deprecated; like the other record methods it ignores both the view and the flag.
     */
    @Deprecated
    public void recordViewState(View view, int flag) {
    }

    public void recordMark(String event) {
    }

    public void recordEvent(String event) {
    }

    @Override
    public void onActivityEvent(Activity activity, String event) {
    }

    /**
     * Returns null for every key and value, so a caller must check the result before using it.
     */
    public DiagnoseLog.LogItem createLogItem(String key, double value) {
        return null;
    }

    /**
     * Static and fixed at false, independent of anything passed to DiagnoseTool.setEnabled.
     */
    public static boolean isEnabled() {
        return false;
    }

    public String getPageName(Context context) {
        return null;
    }


    /**
     * Static, and it leaves the shared instance in place, so getInstance returns the same object
     * after a reset.
     */
    public static void reset() {
    }

}
