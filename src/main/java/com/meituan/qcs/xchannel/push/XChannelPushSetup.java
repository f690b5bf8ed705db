package com.meituan.qcs.xchannel.push;

/**
 * The long link's push topics' start as the legacy shell's application calls it.
 */
public final class XChannelPushSetup {

    private XChannelPushSetup() {
    }

    public static void init() {
        PushManager.init();
    }
}
