package com.sankuai.xm.network.setting;

/**
 * Stand-in for the IM SDK's server environments.
 */
public enum EnvType {
    ENV_TEST,
    ENV_STAGING,
    ENV_RELEASE
}
