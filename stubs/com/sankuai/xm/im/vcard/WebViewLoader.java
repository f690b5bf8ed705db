package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.vcard.entity.VCard;

/**
 * Stand-in for the IM SDK's card loader callbacks.
 */
public class WebViewLoader {

    /** The session category that a message belongs to. */
    public static int getCategory(com.sankuai.xm.im.message.bean.Message message) {
        return message.getCategory();
    }

    /** Hands a card that the host found (or its failure) to the caller's callback. */
    public static class ResultCallback implements Callback<VCard> {
        private final Callback<VCard> callback;

        public ResultCallback(Callback<VCard> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(VCard card) {
            if (callback != null) {
                callback.onSuccess(card);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }
}
