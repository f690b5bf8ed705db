package com.sankuai.android.share.interfaces;

/**
 * Stand-in for TODO.
 */
public interface OnShareListener {
}
