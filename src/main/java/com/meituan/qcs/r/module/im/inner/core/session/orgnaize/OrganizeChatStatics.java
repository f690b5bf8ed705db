/*
 * Reports page views for one page. getPageCid supplies the page id, and reportChatIds sends a
 * page-view event with a group id and a chat id through StatisticsHelper, keyed by the
 * mPageInfoKey inherited from PageStatistics.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class OrganizeChatStatics extends PageStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPageCid() {
        return "c_qcs_lapdelis";
    }

    public void reportChatIds(String groupId, String userId) {
        if (PatchProxy.isSupport(
                new Object[]{groupId, userId},
                this,
                changeQuickRedirect,
                false,
                "f6ed846d0ae57004d6fea239e0e95d46",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{groupId, userId},
                    this,
                    changeQuickRedirect,
                    false,
                    "f6ed846d0ae57004d6fea239e0e95d46");
            return;
        }

        // HashMap accepts null values, so a null groupId or userId is still sent under its key.
        Map<String, Object> param = new HashMap<>();
        param.put("zzh_Groupid", groupId);
        param.put("zzh_Chatid", userId);
        // The page id is read through getPageCid, so a subclass that overrides it changes the
        // reported id as well.
        StatisticsHelper.trackPageView(mPageInfoKey, getPageCid(), param);
    }
}
