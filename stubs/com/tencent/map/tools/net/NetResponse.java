package com.tencent.map.tools.net;

/** Stand-in for the Tencent SDK's HTTP answer: status code and body. */
public class NetResponse {
    public int statusCode;
    public byte[] data;

    public NetResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public String toString() {
        return "NetResponse{statusCode=" + statusCode + ", length=" + (data == null ? 0 : data.length) + "}";
    }
}
