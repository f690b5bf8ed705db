package com.sankuai.xm.im.desensitization;

import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCard2;

/**
 * Binds the generic desensitizer to VCard2 values and VCardManager, adding no members.
 */
public interface VCardDesensitizer extends Desensitizer<VCard2, VCardManager> {
}
