package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;

/**
 * The host app's side of the long connection, handed to XChannelGlobal.init.
 */
public interface XChannelHost {

    @NonNull
    ChannelInfo getHostInfo();

    /**
     * Signs each handshake request before it goes out.
     */
    @NonNull
    RequestInterceptor getGuardAdapter();
}
