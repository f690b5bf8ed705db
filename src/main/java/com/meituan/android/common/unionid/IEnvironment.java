package com.meituan.android.common.unionid;

import java.util.Map;

/**
 * Supplies the environment fields (app, device, network) sent with the union id.
 */
public interface IEnvironment {
    Map<String, String> getDefaultEnvironment();
}
