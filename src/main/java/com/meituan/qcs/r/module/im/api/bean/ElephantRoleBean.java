package com.meituan.qcs.r.module.im.api.bean;

/**
 * A chat member's card (Elephant IM user): uid, name and avatar address.
 */
public class ElephantRoleBean {
    public long uid;
    public String name;
    public String avatar;
}
