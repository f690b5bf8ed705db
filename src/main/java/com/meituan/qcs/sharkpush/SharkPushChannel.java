package com.meituan.qcs.sharkpush;

import java.util.List;

/**
 * The Shark push channel under the name the legacy shell's start uses: it listens on the given
 * topics for the device with the given token.
 */
public class SharkPushChannel extends SharkPushConnector {

    public SharkPushChannel(String token, List<String> topics) {
        super(token, topics);
    }
}
