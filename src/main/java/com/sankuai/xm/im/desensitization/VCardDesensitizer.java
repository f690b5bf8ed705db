package com.sankuai.xm.im.desensitization;

import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCard;

/**
 * Binds the generic desensitizer to VCard values and VCardManager, adding no members.
 */
public interface VCardDesensitizer extends Desensitizer<VCard, VCardManager> {
}
