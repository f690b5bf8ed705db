package com.meituan.android.common.horn.extra.uuid;

/**
 * What {@link UuidManager} hands out for Horn's uuid source.
 */
public interface UuidDelegate {
}
