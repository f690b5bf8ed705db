package com.meituan.passport.pojo;

import java.io.Serializable;

/**
 * The signed-in user's bindings to the third-party platforms (null for a platform that the
 * server did not list), handed to the binding screen as its "bind_info" extra.
 */
public class BindInfo implements Serializable {
    public BindStatus weixin;
    public BindStatus tencent;
    public BindStatus sina;
}
