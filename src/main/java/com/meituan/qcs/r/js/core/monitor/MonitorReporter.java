/*
 * Turns script load and error events into monitoring records. Each public report method builds a
 * JSON payload with buildPayload, which adds the script id and environment fields from
 * JsScriptManager. It then hands sendReport a tag, an int in the loadTime slot, that payload and
 * an int value. Reports are sent only when the constructor received a positive appId; otherwise
 * monitor stays null and every report is dropped quietly. Each method first asks PatchProxy
 * whether a replacement is registered on quickRedirect and, if so, delegates to it and returns
 * without running its own body.
 */
package com.meituan.qcs.r.js.core.monitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorReporter implements ReportMonitor {
	public static ChangeQuickRedirect quickRedirect;
    private static final String EMPTY_TAG_1 = "";
    private static final String EMPTY_TAG_2 = "";
    private static final String EMPTY_TAG_3 = "";
    private static final String EMPTY_TAG_4 = "";

    /**
     * Null when appId was not positive; sendReport checks this before every send, so a reporter
     * built with appId 0 can still be called but reports nothing.
     */
    @Nullable
    private com.dianping.monitor.impl.a monitor;

    public MonitorReporter(@NonNull final Context context, int appId) {
    	if (PatchProxy.isSupport(new Object[]{context, appId}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{context, appId}, this, quickRedirect, false, "");
    		return;
    	}
        // Non-positive ids skip creating the monitor entirely, leaving monitor null for the
        // reporter's whole life.
        if (appId <= 0) {
            return;
        }
        // The anonymous subclass overrides getUnionid so that the id it returns comes from GetUUID
        // for the constructor's context, which is captured as final for this purpose.
        monitor = new com.dianping.monitor.impl.a(context, appId) {
        	public static ChangeQuickRedirect quickRedirect;
            @Override
            public String getUnionid() {
            	if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "", 4611686018427387904L)) {
            		return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "");
            	}
                return GetUUID.getInstance().getUUID(context);
            }
        };
    }

    @Override
    public void reportEvent(@NonNull String scriptId, int loadTime) {
    	if (PatchProxy.isSupport(new Object[]{scriptId, loadTime}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{scriptId, loadTime}, this, quickRedirect, false, "");
    		return;
    	}
        // Plain events carry no version, location or source, and their value is always 0; source
        // -1 is not above 0, so buildPayload leaves the source key out.
        sendReport(EMPTY_TAG_1, loadTime, buildPayload(scriptId, null, null, -1), 0);
    }

    @Override
    public void reportEventWithCode(@NonNull String scriptId, int loadTime, int errorCode, int source) {
    	if (PatchProxy.isSupport(new Object[]{scriptId, loadTime, errorCode, source}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{scriptId, loadTime, errorCode, source}, this, quickRedirect, false, "");
    		return;
    	}
        // errorCode goes out as the value, and source is put in the payload only when above 0. For
        // example, source 2 adds "source":2, while 0 or any negative source leaves the key out.
        sendReport(EMPTY_TAG_2, loadTime, buildPayload(scriptId, null, null, source), errorCode);
    }

    @Override
    public void reportEventWithMessage(@NonNull String scriptId, @NonNull String scriptRev, int loadTime, int isSuccess) {
    	if (PatchProxy.isSupport(new Object[]{scriptId, scriptRev, loadTime, isSuccess}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{scriptId, scriptRev, loadTime, isSuccess}, this, quickRedirect, false, "");
    		return;
    	}
        // scriptRev is declared non-null here, so the payload gains a scriptVersion field;
        // isSuccess is sent as the value.
        sendReport(EMPTY_TAG_3, loadTime, buildPayload(scriptId, scriptRev, null, -1), isSuccess);
    }

    @Override
    public void reportErrorEvent(@NonNull String scriptId, @Nullable String location, int errorCode, int source) {
    	if (PatchProxy.isSupport(new Object[]{scriptId, location, errorCode, source}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{scriptId, location, errorCode, source}, this, quickRedirect, false, "");
    		return;
    	}
        // errorCode is passed in the loadTime position and source as the value. A non-null
        // location becomes the payload's method field.
        sendReport(EMPTY_TAG_4, errorCode, buildPayload(scriptId, null, location, -1), source);
    }

    public void sendReport(@NonNull String tag, int loadTime, String payload, int value) {
    	if (PatchProxy.isSupport(new Object[]{tag, loadTime, payload, value}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{tag, loadTime, payload, value}, this, quickRedirect, false, "");
    		return;
    	}
        // Drops the report when no monitor was built.
        if (monitor == null) {
            return;
        }

        long now = com.meituan.android.time.e.b();
        try {
            // Any Throwable from the send is swallowed, so a reporting failure never reaches the
            // caller.
            monitor.pv4(now, tag, 0, 0, loadTime, 0, 0, value, null, payload, 100);
        } catch (Throwable e) {
            // ignore
        }

    }

    private String buildPayload(@NonNull String scriptId, @Nullable String scriptRev, @Nullable String location,
            int source) {
    	if (PatchProxy.isSupport(new Object[]{scriptId, scriptRev, location, source}, this, quickRedirect, false, "", 4611686018427387904L)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{scriptId, scriptRev, location, source}, this, quickRedirect, false, "");
    	}
        JSONObject object = new JSONObject();
        // Env info is read fresh for every payload, so a change of user, version or city shows up
        // in the next report.
        JsScriptManager.EnvInfo envInfo = JsScriptManager.getInstance().getEnvInfo();
        // A JSONException stops filling but keeps the keys already put, so a partial object is
        // still returned as a string.
        try {
            object.put("scriptId", scriptId);

            if (scriptRev != null) {
                object.put("scriptVersion", scriptRev);
            }

            object.put("userId", envInfo.getUserId());
            object.put("appType", envInfo.getBusinessType());
            object.put("appVersion", envInfo.getVersionName());
            object.put("", envInfo.getCityId());
            if (location != null) {
                object.put("method", location);
            }
            // Only positive sources are recorded; callers pass -1 to mean there is none.
            if (source > 0) {
                object.put("source", source);
            }
        } catch (JSONException e) {
            // Ignore
        }

        return object.toString();
    }
}
