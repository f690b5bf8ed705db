package com.meituan.mmp.lib.devtools;

/** Stand-in for the MMP engine's dev-tools session: no mini-program engine runs here. */
public interface DevToolsListener {
}
