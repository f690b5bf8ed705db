package com.meituan.android.common.horn.extra.sharkpush;

/**
 * The delegate that {@link SharkPushManager} uses unless a patch replaces it.
 */
public class DefaultSharkPushDelegate implements SharkPushDelegate {
}
