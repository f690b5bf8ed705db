package com.meituan.android.common.horn.extra.sharkpush;

/**
 * What {@link SharkPushManager} hands out for Horn's shark push channel.
 */
public interface SharkPushDelegate {
}
