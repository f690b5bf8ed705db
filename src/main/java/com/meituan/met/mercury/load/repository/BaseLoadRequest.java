package com.meituan.met.mercury.load.repository;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadListener;

/** A load request: its tag, where it loads from, its parameters and its listener, kept as passed. */
public class BaseLoadRequest {
    public String tag;
    public DDLoadStrategy strategy;
    public DDLoadParams params;
    public LoadListener listener;

    public BaseLoadRequest(String tag) {
        this.tag = tag;
    }

    public BaseLoadRequest(String tag, DDLoadStrategy strategy, DDLoadParams params, LoadListener listener) {
        this.tag = tag;
        this.strategy = strategy;
        this.params = params;
        this.listener = listener;
    }
}
