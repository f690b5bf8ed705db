package com.sankuai.xm.integration.map;

import android.content.Context;

import com.sankuai.xm.integration.IIntegrable;

/**
 * The host's map: shows a place (registered as "xm_sdk_integration_map").
 */
public interface IMap extends IIntegrable {
    void show(Context context, MapParams params);
}
