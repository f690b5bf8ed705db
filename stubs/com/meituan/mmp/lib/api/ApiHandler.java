package com.meituan.mmp.lib.api;

/** Stand-in for the MMP engine's API dispatcher: no mini-program engine runs here. */
public class ApiHandler {
}
