package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * Stand-in for the MMP engine's service-side API base: the API names that a module answers (the
 * service loader lists it under each) and the call with the page's data and callback.
 */
public abstract class ServiceApi {

    public abstract String[] getSupportedApis();

    public abstract void invoke(String apiName, JSONObject data, IApiCallback callback);
}
