package com.meituan.met.mercury.load.bean;

/** The bundle that a download request carries. */
public class BundleData {
}
