/*
 * Acts as a push client fed by the xchannel connection: constructing it subscribes to the "rpush"
 * topic and hands each message payload, decoded as UTF-8, to the shared PushClientDelegate with
 * itself as source. Initialisation, alias and debug calls do nothing, and no token is reported.
 */
package com.meituan.qcs.xchannelpush;

import android.content.Context;

import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.xchannel.push.PushCallback;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;

public class RpushChannel implements PushClient {

    @Override
    public void init(Context context) {
        // do nothing
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void initWithAlias(Context context, String alias) {
        // do nothing
    }

    @Override
    public void setDebugMode(boolean debug) {
        // do nothing
    }

    public RpushChannel() {
        // Each new instance registers its own callback for this topic.
        PushManager.registerTopic("rpush", new PushCallback() {
            @Override
            public void onMessage(PushMessage.Message message) {
                PushClientDelegate.getInstance().dispatchMessage(RpushChannel.this, message.getPayload().toStringUtf8());
            }
        });
    }
}
