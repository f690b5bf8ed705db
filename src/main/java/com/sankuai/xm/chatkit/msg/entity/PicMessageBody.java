package com.sankuai.xm.chatkit.msg.entity;

/**
 * Body of a picture message: where the picture is on the server and on the device, and its format
 * ("gif" is shown by the animated view).
 */
public class PicMessageBody {
    public String url;
    public String localPath;
    public String format;
}
