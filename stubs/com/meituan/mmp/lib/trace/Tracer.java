package com.meituan.mmp.lib.trace;

/** Stand-in for the MMP engine's launch tracer: no mini-program engine runs here. */
public class Tracer {
}
