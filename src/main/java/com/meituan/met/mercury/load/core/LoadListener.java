package com.meituan.met.mercury.load.core;

/** Listens to one load request. */
public interface LoadListener {
}
