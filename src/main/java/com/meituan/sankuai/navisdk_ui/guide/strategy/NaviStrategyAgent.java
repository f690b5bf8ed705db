/*
 * Announces the active route-planning strategy in the navigation notice bar. When navigation
 * starts, and whenever a "show_strategy_notice" message arrives on the whiteboard, the current
 * strategy id from Navigator is matched against a JSON strategy list kept in SettingStorage to get
 * a display name. The resulting styled text is then sent as a "notice_bar" query. The
 * start-navigation path skips strategy 0, while the whiteboard handler does not check the id and
 * can send empty text.
 */
package com.meituan.sankuai.navisdk_ui.guide.strategy;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.guide.notice.NaviNoticeBarAgent;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.strategy.model.StrategyInfo;

import java.util.List;

public class NaviStrategyAgent extends BaseNaviAgent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NaviStrategyAgent(AgentManager agentManager) {
        super(agentManager);
        Object[] params = {agentManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each method first asks PatchProxy whether a replacement is registered for this call; if
        // so, the call is dispatched there and the rest of the body, here including the handler
        // registration, is skipped.
        if (PatchProxy.isSupport(params, this, redirect, false, "1513e00a9faab5ded5b099fc07621cea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1513e00a9faab5ded5b099fc07621cea");
            return;
        }
        // Registered in the constructor so the handler exists for the agent's whole life; the
        // incoming data argument is ignored and the strategy is read again from Navigator on every
        // message.
        getWhiteboard().registerMessageHandler("show_strategy_notice", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object data) {
                Object[] handlerParams = {data};
                ChangeQuickRedirect handlerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(handlerParams, this, handlerRedirect, false, "07337e41d8d90ab94d042c6790ca5d51", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(handlerParams, this, handlerRedirect, false, "07337e41d8d90ab94d042c6790ca5d51");
                }
                NaviNoticeBarAgent.NoticeBarMessage noticeBarMessage = new NaviNoticeBarAgent.NoticeBarMessage();
                noticeBarMessage.message = NaviStrategyAgent.this.getStrategyString(Navigator.getInstance().getPathStrategy());
                NaviStrategyAgent.this.getWhiteboard().queryMessage("notice_bar", noticeBarMessage);
                return null;
            }
        });
    }

    @Override
    public void onStartNavigation() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "57f5841a9e0bb554d40ca744699330fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "57f5841a9e0bb554d40ca744699330fa");
            return;
        }
        // The base class handles the start first, and only then is the strategy notice shown.
        super.onStartNavigation();
        showStrategyNotice();
    }

    private void showStrategyNotice() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "64c634493967fbadcba0218881fe8f9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "64c634493967fbadcba0218881fe8f9a");
            return;
        }
        int pathStrategy = Navigator.getInstance().getPathStrategy();
        // An id of 0 shows nothing. Any other id, even one absent from the stored list, still
        // sends a message, whose text is then empty.
        if (pathStrategy == 0) {
            return;
        }
        NaviNoticeBarAgent.NoticeBarMessage noticeBarMessage = new NaviNoticeBarAgent.NoticeBarMessage();
        noticeBarMessage.message = getStrategyString(pathStrategy);
        getWhiteboard().queryMessage("notice_bar", noticeBarMessage);
    }

    private Spanned getStrategyString(int strategyId) {
        Object[] params = {Integer.valueOf(strategyId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f02db8133a69ac8770a6fa4c000a47d6", 4611686018427387904L)) {
            return (Spanned) PatchProxy.accessDispatch(params, this, redirect, false, "f02db8133a69ac8770a6fa4c000a47d6");
        }
        String strategyName = "";
        // The stored list is parsed anew on every call, so a changed setting takes effect at the
        // next notice; a missing setting falls back to the empty default string.
        List strategyList = GsonUtil.fromJson(SettingStorage.getString("navi_path_plan_strategy_list", ""), new TypeToken<List<StrategyInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
        });
        // Find the name of the strategy whose numeric id matches
        int index = 0;
        while (true) {
            // This is a linear search in which the first non-null entry whose numeric id equals
            // strategyId wins and null entries are skipped. For example, with id 2 and entries
            // with ids 1, 2, 2, the name of the second entry is used.
            if (index >= ListUtils.getCount(strategyList)) {
                break;
            }
            StrategyInfo strategyInfo = (StrategyInfo) ListUtils.getItem(strategyList, index);
            if (strategyInfo == null || strategyInfo.getNumId() != strategyId) {
                index++;
            } else {
                strategyName = strategyInfo.getName();
                break;
            }
        }
        // An unmatched id or an empty name gives an empty SpannableString rather than null, so
        // callers always get a value; otherwise the name is bolded through HTML inside a fixed
        // sentence.
        return TextUtils.isEmpty(strategyName) ? new SpannableString("") : Html.fromHtml("已使用 <b>" + strategyName + "</b> 路线方案");
    }
}
