package com.meituan.met.mercury.load.repository;

/** A request that checks resources. */
public class CheckResourceRequest extends BaseLoadRequest {
    public CheckResourceRequest(String tag) {
        super(tag);
    }
}
