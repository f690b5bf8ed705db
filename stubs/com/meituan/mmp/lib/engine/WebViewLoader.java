package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's page web view loader: no mini-program engine runs here. */
public class WebViewLoader {
}
