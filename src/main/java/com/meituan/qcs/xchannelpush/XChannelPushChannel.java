package com.meituan.qcs.xchannelpush;

/**
 * The long-link push channel under the name the legacy shell's start uses.
 */
public class XChannelPushChannel extends RpushChannel {
}
