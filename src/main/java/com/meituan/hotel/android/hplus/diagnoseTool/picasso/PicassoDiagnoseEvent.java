/*
 * Diagnosis event for a list page, created with a page name and an optional start time and
 * configured by chainable withTiming and withExtras calls before finish. The constructors only log
 * their arguments through logTag; the public fields keep their defaults until a caller assigns
 * them, and getEventStartTime returns 0 whatever start time was given.
 */
package com.meituan.hotel.android.hplus.diagnoseTool.picasso;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PicassoDiagnoseEvent {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 列表页url
     */
    public String url;
    /**
     * 列表页名称
     */
    public String pageName;
    /**
     * 诊断类型
     */
    public String fmpType;
    /**
     * 弹层诊断模板名称
     */
    public String viewName;
    private String logTag;

    {
        // Instance initializer, so logTag is already set when the log call in the two-argument
        // constructor runs, on both construction paths.
        logTag = PicassoDiagnoseEvent.class.getSimpleName();
    }

    /**
     * @param pageName    列表页名称
     */
    public PicassoDiagnoseEvent(String pageName) {
        // Delegates first, so the two-argument constructor's patch check and log line run with
        // start time 0 before this constructor's own check; new PicassoDiagnoseEvent("list") logs
        // eventStartTime = [0].
        this(pageName, 0);
        if (PatchProxy.isSupport(new Object[]{pageName}, this, patchRedirect, false, "ebbaa56ab3f7004e49daca02bccc5f96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName}, this, patchRedirect, false, "ebbaa56ab3f7004e49daca02bccc5f96");
        }
    }

    /**
     * @param pageName            列表页名称
     * @param eventStartTimeMillis 记录event发生的时间戳
     */
    public PicassoDiagnoseEvent(String pageName, long eventStartTimeMillis) {
        // The long is boxed into a Long so it fits the Object[] handed to PatchProxy; a dispatched
        // patch skips the log line.
        if (PatchProxy.isSupport(new Object[]{pageName, new Long(eventStartTimeMillis)}, this, patchRedirect, false, "a348cf2fe3b2c8765a18eb20dea565a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName, new Long(eventStartTimeMillis)}, this, patchRedirect, false, "a348cf2fe3b2c8765a18eb20dea565a1");
            return;
        }

        Log.d(logTag, "【trimVersion】PicassoDiagnoseEvent() called with: pageName = [" + pageName + "], eventStartTime = [" + eventStartTimeMillis + "]");
    }

    /**
     * @param errorCode 错误code
     */
    public PicassoDiagnoseEvent withTiming(int errorCode, long errorContact, HashMap<String, String> extraInfo) {
        // Returns the same object so calls can be chained; none of the arguments are kept.
        return this;
    }

    /**
     * @param errorCode 错误code
     */
    public PicassoDiagnoseEvent withExtras(int errorCode, HashMap<String, String> extraInfo) {
        return this;
    }

    public void finish() {
    }

    public long getEventStartTime() {
        return 0;
    }
}
