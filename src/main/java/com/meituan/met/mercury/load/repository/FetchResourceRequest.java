package com.meituan.met.mercury.load.repository;

/** A request that fetches resources. */
public class FetchResourceRequest extends BaseLoadRequest {
    public FetchResourceRequest(String tag) {
        super(tag);
    }
}
