package com.meituan.android.yoda.plugins;

/** Stand-in for the Yoda verification SDK's network-environment plugin: which server environment to use. */
public abstract class NetEnvPlugin {
    public abstract int getNetEnv();
}
