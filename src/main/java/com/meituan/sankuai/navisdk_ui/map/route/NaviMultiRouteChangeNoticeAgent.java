/*
 * Shows a notice bar saying the route was switched, with the time, distance and traffic-light
 * differences from the old route. Two whiteboard handlers share one field. "multi_route_bubble"
 * stores the latest array of backup-route differences. "msg_key_calculate_success" checks whether
 * a main-path switch happened. If it did, the handler picks the stored entry whose path id matches
 * the navigator's current route and sends it to "notice_bar". If no array has been stored yet, or
 * none of its entries matches, the lookup yields null and no notice is sent.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.text.Html;
import android.text.TextUtils;

import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.guide.notice.NaviNoticeBarAgent;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 算路成功后若主路线切换到了备选路线，在通知栏提示与原路线的差异
 */
public class NaviMultiRouteChangeNoticeAgent extends BaseNaviAgent {

    /**
     * Holds the array from the most recent "multi_route_bubble" message and is null until one
     * arrives.
     */
    private BackupRoadDiffInfo[] mBackupRoadDiffInfo;

    public NaviMultiRouteChangeNoticeAgent(AgentManager agentManager) {
        super(agentManager);

        getWhiteboard().registerMessageHandler("msg_key_calculate_success",
                new Whiteboard.MessageHandler() {
                    @Override
                    public Object handleMessage(Object msg) {
                        // A null bean is treated as no switch by isEnterBackUpRoute, so no notice
                        // follows.
                        final CalculateRouteSuccessBean bean =
                                TypeUtil.safeCast(msg, CalculateRouteSuccessBean.class);
                        if (isEnterBackUpRoute(bean)) {
                            sendNoticeBarMessage(getBackUpDiffInfoByPath());
                        }
                        return null;
                    }
                });

        getWhiteboard().registerMessageHandler("multi_route_bubble",
                new Whiteboard.MessageHandler() {
                    @Override
                    public Object handleMessage(Object msg) {
                        // Replaces the whole array rather than merging it, so later lookups only
                        // see entries from the latest bubble message.
                        mBackupRoadDiffInfo =
                                TypeUtil.safeCast(msg, BackupRoadDiffInfo[].class);
                        return null;
                    }
                });

    }

    private void sendNoticeBarMessage(BackupRoadDiffInfo bean) {
        if (bean == null) {
            return;
        }

        // The message goes through the whiteboard under the "notice_bar" key, and the query's
        // return value is not used.
        getWhiteboard().querySingleMessage("notice_bar",
                buildNoticeBarMessage(bean),
                NaviNoticeBarAgent.NoticeBarMessage.class);
    }

    private NaviNoticeBarAgent.NoticeBarMessage buildNoticeBarMessage(@NotNull BackupRoadDiffInfo bean) {
        NaviNoticeBarAgent.NoticeBarMessage message = new NaviNoticeBarAgent.NoticeBarMessage();

        // Each difference is sign-flipped before formatting; for example, getDiffTime() of -120
        // passes 120 to calculateMultiPathSaveTime.
        int diffTime = -bean.getDiffTime();
        int diffDist = -bean.getDiffDist();
        int diffLocalLight = -bean.getDiffLight();
        message.message = Html.fromHtml("<b>已为您切换路线</b>");
        String calculateSaveTrafficLight = UIConvertUtils.calculateSaveTrafficLight(diffLocalLight);
        // The traffic-light segment is optional. When calculateSaveTrafficLight returns empty or
        // null text, the content keeps only the time and distance segments joined by "·".
        if (!TextUtils.isEmpty(calculateSaveTrafficLight)) {
            message.content = String.format(Locale.getDefault(), "%1$s·%2$s·红绿灯%3$s",
                    UIConvertUtils.calculateMultiPathSaveTime(diffTime),
                    UIConvertUtils.calculateSaveDistance(diffDist),
                    calculateSaveTrafficLight);
        } else {
            message.content = String.format(Locale.getDefault(), "%1$s·%2$s",
                    UIConvertUtils.calculateMultiPathSaveTime(diffTime),
                    UIConvertUtils.calculateSaveDistance(diffDist));
        }
        return message;
    }

    /**
     * Returns the first non-null entry whose path id equals the current route's pathID. It returns
     * null when the array is empty, the current route is null or no id matches.
     */
    private BackupRoadDiffInfo getBackUpDiffInfoByPath() {
        if (ListUtils.isEmpty(mBackupRoadDiffInfo)) {
            return null;
        }
        NaviPath currentRoute = Navigator.getInstance().getCurrentRoute();
        if (currentRoute == null) {
            return null;
        }
        for (int i = 0; i < ListUtils.getCount(mBackupRoadDiffInfo); i++) {
            BackupRoadDiffInfo backupRoadDiffInfo = ListUtils.getItem(mBackupRoadDiffInfo, i);
            if (backupRoadDiffInfo != null
                    && backupRoadDiffInfo.getPathId() == currentRoute.pathID) {
                return backupRoadDiffInfo;
            }
        }

        return null;
    }

    /**
     * 算路成功后判断是否发生了路线切换
     * 如果切换就需要展示bar
     */
    private boolean isEnterBackUpRoute(CalculateRouteSuccessBean bean) {
        if (bean == null) {
            return false;
        }
        // All three conditions must hold; for example, a main-path change that also has
        // isRouteRecommendChanged true shows no bar.
        return bean.routeType == 4
                && bean.isMainPathChanged
                && !bean.isRouteRecommendChanged;
    }
}
