package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.vcard.entity.VCard;

/**
 * Stand-in for the IM SDK's hook through which the host app supplies contact cards. A query
 * returns false when the hook started none (the callback is then never called).
 */
public interface FingerprintHook {
    VCard getVCard(VCardManager key);

    boolean queryVCard(VCardManager key, Callback<VCard> callback);

    boolean queryVCardForMessage(Message message, Callback<VCard> callback);
}
