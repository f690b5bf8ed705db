/*
 * Holds the channel and main-looper name constants; the base isEnabled reports false unless a
 * subclass overrides it.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ChannelConfig {
    public static ChangeQuickRedirect patchRedirect;
    public static final String channelName = "aurora_channel";
    public static final String mainLooperName = "mainlooper";

    public boolean isEnabled() {
        return false;
    }
}
