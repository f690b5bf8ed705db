package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's listener that applies an app's configuration: no mini-program engine runs here. */
public class ConfigApplier {
}
