package com.meituan.qcs.r.module.im.api;

public class SessionConfig {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public IMService.Environment environment;
    public short appId;
    public int type;

    public SessionConfig(IMService.Environment environment, short appId, int type) {
        this.environment = environment;
        this.appId = appId;
        this.type = type;
    }
}
