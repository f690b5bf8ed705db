package com.meituan.mmp.lib.engine;

/** Stand-in for the MMP engine's page renderer: no mini-program engine runs here. */
public class Renderer {
}
