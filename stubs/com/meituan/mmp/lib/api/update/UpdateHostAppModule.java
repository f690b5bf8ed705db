package com.meituan.mmp.lib.api.update;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's update-host-app API: its declaration and the SDK's own implementation
 * (no mini-program engine runs, so it is never dispatched here).
 */
public abstract class UpdateHostAppModule {

    public abstract static class AbsUpdateHostApp extends ApiFunction<JSONObject, JSONObject> {
    }

    public static class UpdateHostApp extends AbsUpdateHostApp {
    }
}
