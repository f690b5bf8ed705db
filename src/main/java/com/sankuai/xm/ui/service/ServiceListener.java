package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.UploadTask;

import java.util.List;

/**
 * Hears the chat UI's message service: how sent messages fare, received messages, file transfers.
 */
public interface ServiceListener {
    void onSendSuccess(Message2 message);

    void onSendFailed(Message2 message, int code);

    void onMessageStatusChanged(Message2 message, int status);

    void onRecvMessageResult(List<Message2> messages);

    void onFileStatus(String uuid, int status, String callback);

    void onFileProgress(String uuid, int progress);

    void onUploadProgress(UploadTask task, double current, double total);
}
