package com.sankuai.xm.imui.listener;

import com.sankuai.xm.im.IMClient;

/**
 * Stand-in for the chat UI's download listener: the IM client's download events (progress, end,
 * failure, each named by the file's address) as a screen takes them.
 */
public interface DownloadListener extends IMClient.DownloadListener {
}
