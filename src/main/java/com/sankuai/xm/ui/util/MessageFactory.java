package com.sankuai.xm.ui.util;

import com.sankuai.xm.im.message.bean.FileMessage;

import java.io.File;

/**
 * Makes the messages that the chat page sends.
 */
public final class MessageFactory {

    private MessageFactory() {
    }

    /** A file message of a local file: its name as shown, size, and where the file is (sent by the transfer). */
    public static FileMessage createFileMessage(String path, String name, String mimeType) {
        FileMessage message = new FileMessage();
        message.setName(name);
        message.setSize(new File(path).length());
        message.setUrl(path);
        return message;
    }
}
