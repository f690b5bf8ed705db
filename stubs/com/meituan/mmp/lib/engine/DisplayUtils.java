package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's service bridge (the type that the engine context names for it): no mini-program engine runs here. */
public class DisplayUtils {
}
