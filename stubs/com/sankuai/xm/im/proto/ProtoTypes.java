package com.sankuai.xm.im.proto;

/**
 * Stand-in for the IM SDK's protocol families: the ones that a login listener of the IM core
 * takes.
 */
public class ProtoTypes {
    public static final int IM = 1;
    public static final int[] IM_TYPES = {IM};
}
