package com.meituan.mss.net;

/**
 * The voice service's envelope: code 1 is success, and data carries the signed string for an auth
 * request.
 */
public class MssResponse {
    public int code;
    public String msg;
    public String data;
}
