package com.meituan.met.mercury.load.core;

/** Extra parameters of one load request. */
public class DDLoadParams {
}
