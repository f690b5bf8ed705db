package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's app life cycle: no mini-program engine runs here. */
public class Lifecycle {
}
