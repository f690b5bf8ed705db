package com.tencent.map.geolocation.routematch.net;

/** Stand-in for the Tencent location SDK's download callback. */
public interface NetResultCallback<T> {
    void onSuccess(T result);

    void onFail(String message);
}
