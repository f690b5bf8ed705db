package com.meituan.qcs.r.module.im.inner.core;

import com.meituan.qcs.r.module.im.api.IMService;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.network.setting.EnvType;

/**
 * Supplies VCard data and environment mapping to the IM core. The fetches deliver their
 * result through the callback, not the return value.
 */
public interface IInfoProvider {

    /**
     * 获取用户的VCard信息
     *
     * @param uid userId
     * @return VCard信息
     */
    VCard getUserInfo(long uid);

    EnvType toEnvType(IMService.Environment environment);

    void fetchUserInfo(long uid, Callback<VCard> callback);

    void fetchGroupInfo(long groupId, Callback<VCard> callback);
}
