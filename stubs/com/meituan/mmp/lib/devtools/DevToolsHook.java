package com.meituan.mmp.lib.devtools;

/** Stand-in for the MMP engine's dev-tools hook: no mini-program engine runs here. */
public interface DevToolsHook {
}
