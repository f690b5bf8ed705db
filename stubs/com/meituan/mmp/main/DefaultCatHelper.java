package com.meituan.mmp.main;

/**
 * Stand-in for the MMP mini-program SDK's default reporter to the CAT monitoring service. There is
 * no monitoring service here, so it reports nothing.
 */
public class DefaultCatHelper {
}
