package com.meituan.mmp.lib;

/** Stand-in for the MMP engine's page stack of a mini-program: no mini-program engine runs here. */
public class PageManager {
}
