package com.meituan.qcs.xchannel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.publish.XChannelHost;

/**
 * The long link's start as the legacy shell's application calls it: debug mode is the link's
 * log switch, and init hands the app's host to XChannelGlobal.
 */
public final class XChannelSetup {

    private XChannelSetup() {
    }

    public static void setDebug(boolean debug) {
        XChannelGlobal.setLogEnabled(debug);
    }

    public static void init(@NonNull Context context, @NonNull XChannelHost host) {
        XChannelGlobal.init(context, host);
    }
}
