package com.tencent.map.geolocation.routematch.net;

/** Stand-in for the Tencent location SDK's route data download answer: the bytes received. */
public class NetResponse {
    public byte[] responseData;
}
