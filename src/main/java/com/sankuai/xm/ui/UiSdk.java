package com.sankuai.xm.ui;

import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.vcard.WebViewLoader;
import com.sankuai.xm.im.vcard.entity.VCard;

/**
 * What the host app plugs into the chat UI.
 */
public class UiSdk {

    /** The host's source of contact cards: a card at hand, or one fetched into the callback. */
    public interface SplashView {
        VCard getVCard(long id, int type);

        void queryVCard(long id, int type, WebViewLoader.ResultCallback callback);

        void queryVCardForMessage(Message message, WebViewLoader.ResultCallback callback);
    }
}
