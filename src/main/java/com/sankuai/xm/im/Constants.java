package com.sankuai.xm.im;

import com.sankuai.xm.im.message.MessageService;

/**
 * Constants of the IM core.
 */
public class Constants {

    /** Result codes of the core's operations. */
    public static class ResultCode {
        public static final int SUCCESS = MessageService.CODE_SUCCESS;
        public static final int ERR_NOT_CONNECTED = MessageService.CODE_NOT_CONNECTED;
        public static final int ERR_INVALID_MESSAGE = MessageService.CODE_INVALID_MESSAGE;
    }
}
