package com.meituan.taxi.android.push.handlers.other;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.pushmodule.model.PushMsg;

/**
 * Pushes of a command that no other handler takes (command 100): they are only written to the
 * local log, with their message id and title.
 */
public class DefaultPushHandler implements PushHandler<PushMsg> {
    static final String TAG = "DefaultPushHandler";

    @Override
    public void handle(PushMsg data) {
        if (data != null) {
            Logger.log(TAG, "unhandled push " + data.extraDataMessageId + ": " + data.title);
        }
    }

    @Override
    public void handleMessage(CommonPushMessage<PushMsg> message) {
        if (message != null) {
            Logger.log(TAG, "unhandled push " + message.extraDataMessageId + ": " + message.title);
        }
    }
}
