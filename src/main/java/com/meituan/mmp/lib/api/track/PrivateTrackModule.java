/*
 * Declares an abstract JSON-in, JSON-out API function base for private tracking.
 */
package com.meituan.mmp.lib.api.track;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

public class PrivateTrackModule {
    public abstract static class AbsPrivateTrack extends ApiFunction<JSONObject, JSONObject> {
    }
}
