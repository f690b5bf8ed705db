package com.meituan.rtmp.base.net.convert;

public class ApiException {
}
