package com.sankuai.xm.imui.controller.vcard;

import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the contact-card server as the chat UI reaches it: keeps the cards that it is
 * told of, per channel, type and uid, and answers queries from them (null for an unknown one).
 */
public class VCardController {
    private static final VCardController INSTANCE = new VCardController();

    private final Map<String, VCard> cards = new HashMap<>();

    public static VCardController getInstance() {
        return INSTANCE;
    }

    private static String key(short channel, long uid, short type) {
        return channel + "_" + uid + "_" + type;
    }

    public synchronized void updateVCard(short channel, VCard card) {
        cards.put(key(channel, card.uid, card.type), card);
    }

    public void queryVCard(short channel, long uid, short type, OperationCallback callback) {
        VCard card;
        synchronized (this) {
            card = cards.get(key(channel, uid, type));
        }
        if (callback != null) {
            callback.onResult(card);
        }
    }
}
