package com.meituan.qcs.r.module.im.inner.core;

import com.meituan.qcs.r.module.im.api.IMService;
import com.sankuai.xm.network.setting.EnvType;

/**
 * Supplies VCard data and environment mapping to the IM core. Fetch and refresh deliver their
 * result through the callback, not the return value.
 */
public interface IInfoProvider {

    /**
     * 获取用户的VCard信息
     *
     * @param uid userId
     * @return VCard信息
     */
    com.sankuai.xm.im.vcard.entity.a getVCard(long uid);

    EnvType convertEnvironment(IMService.Environment environment);

    void fetchVCard(long uid, com.sankuai.xm.im.b<com.sankuai.xm.im.vcard.entity.a> callback);

    void refreshVCard(long uid, com.sankuai.xm.im.b<com.sankuai.xm.im.vcard.entity.a> callback);
}
