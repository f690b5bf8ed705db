package com.meituan.qcs.r.module.im.api;

public class SendParams {
    public int count;
    public String text;
}
