/*
 * Turns route-calculation results posted on the whiteboard into navigation view-state changes and
 * failure snackbars. onCreate registers two handlers: a success message carrying a
 * CalculateRouteSuccessBean picks, by route type, between the partial-immerse path and the
 * overview path of the state machine controller, and a failure message carrying an Integer picks a
 * snackbar text. Both paths return without action when common data reports the open SDK mode, and
 * payloads of the wrong type are dropped before either runs. Every method first checks PatchProxy
 * and, when a replacement is registered, dispatches to it instead of running the body.
 */
package com.meituan.sankuai.navisdk_ui.guide.calculate;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.route.CalculateRouteSuccessBean;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;

public class CalculateRouteFinishAgent extends BaseNaviAgent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor registers nothing; messages posted before onCreate reach no handler of this
     * agent.
     */
    public CalculateRouteFinishAgent(AgentManager agentManager, View itemView) {
        super(agentManager, itemView);
        if (PatchProxy.isSupport(new Object[]{agentManager, itemView}, this, changeQuickRedirect, false, "37c5e9b7b41e896dbc8cc59c137e6cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager, itemView}, this, changeQuickRedirect, false, "37c5e9b7b41e896dbc8cc59c137e6cdc");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b18914b0003246b7cf1fe7c53c6ff13c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b18914b0003246b7cf1fe7c53c6ff13c");
            return;
        }
        super.onCreate(savedInstanceState);

        // Both handlers always return null, so senders get no result back from this agent.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "77dbdf54b5ee5bba8a41528d26999a43", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "77dbdf54b5ee5bba8a41528d26999a43");
                }
                // Whenever safeCast yields null the message is ignored without touching the view
                // state.
                CalculateRouteSuccessBean safeCalculateBean = TypeUtil.safeCast(value, CalculateRouteSuccessBean.class);
                if (safeCalculateBean == null) {
                    return null;
                }
                onCalculateSuccess(safeCalculateBean);
                return null;
            }
        });

        getWhiteboard().registerMessageHandler("msg_key_calculate_fail", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "0881b9811bcf3e48988f3f531d54c7c8", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "0881b9811bcf3e48988f3f531d54c7c8");
                }
                Integer failType = TypeUtil.safeCast(value, Integer.class);
                if (failType == null) {
                    return null;
                }
                // failType is known to be non-null here, so unboxing it into the int parameter
                // cannot throw.
                onCalculateFail(failType);
                return null;
            }
        });
    }


    private void onCalculateSuccess(CalculateRouteSuccessBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, "7de02aa1c16a785dbf369d218203dbe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, "7de02aa1c16a785dbf369d218203dbe4");
            return;
        }
        ICommonData commonData = Navigator.getInstance().getCommonData();
        // A null commonData does not count as open SDK mode, so the switch still runs.
        if (commonData != null && commonData.isOpenSDK()) {
            return;
        }
        // Route types not listed change nothing; type 4 with isMainPathChanged false likewise
        // leaves the state as it is.
        switch (bean.routeType) {
            case 4: // 偏航算路成功
                if (bean.isMainPathChanged) { // 主路线有变更时才恢复局部沉浸
                    enterPartImmerse();
                }
                break;
            case 1: // 切换算路成功
            case 5:
                // 切换与偏航主路线变化时100%进行局部沉浸
                enterPartImmerse();
                break;
            case 2: // 重新规划算路成功
            case 20: //概览模式重新规划
                enterOverImmerse();
                break;
            case 21://概览模式偏航
                // Uses a fixed 3000 in place of the configured getAutoLockCarTime value.
                enterOverImmerse(3000);
                break;
        }
    }

    private void onCalculateFail(int failType) {
        if (PatchProxy.isSupport(new Object[]{failType}, this, changeQuickRedirect, false, "02ff4cbd2215c43faf11981a3b8de00f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{failType}, this, changeQuickRedirect, false, "02ff4cbd2215c43faf11981a3b8de00f");
            return;
        }
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData != null && commonData.isOpenSDK()) {
            return;
        }
        // Types 2 and 21 show the same text and type 5 a different one; any other code shows
        // nothing.
        switch (failType) {
            case 2:
                ToastUtil.snackbar(getView(), "算路失败", false);
                break;
            case 5:
                ToastUtil.snackbar(getView(), "切换失败", false);
                break;
            case 21:
                ToastUtil.snackbar(getView(), "算路失败", false);
                break;
        }
    }


    private void enterPartImmerse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9055f3a3753997b76e1d7ad8b29d2da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9055f3a3753997b76e1d7ad8b29d2da");
            return;
        }
        // Both calls pass false and zero for every numeric argument, whereas enterOverImmerse
        // passes the auto-lock time to one of them.
        getStateMachineAdapterController().submitOperateStatus(false, 0);
        getStateMachineAdapterController().submitOverViewStatus(false, false, 0, 0);
    }

    private void enterOverImmerse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "931dea4230c7bf66a2f09ba90681d1c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "931dea4230c7bf66a2f09ba90681d1c1");
            return;
        }
        // Takes the delay from the view options, so route types 2 and 20 follow the configured
        // auto-lock time while type 21 uses its own.
        enterOverImmerse(getNaviViewOptions().getAutoLockCarTime());
    }

    private void enterOverImmerse(int autoLockTime) {
        if (PatchProxy.isSupport(new Object[]{autoLockTime}, this, changeQuickRedirect, false, "b76e4fb3d61c2f25fd5c508ceefdf9f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{autoLockTime}, this, changeQuickRedirect, false, "b76e4fb3d61c2f25fd5c508ceefdf9f8");
            return;
        }
        // Example with autoLockTime 3000: when already in overview, only
        // submitOperateStatus(false, 3000) is sent and the overview status is left as is;
        // otherwise submitOperateStatus(false, 0) is followed by submitOverViewStatus(true,
        // showMapCard, 0, 3000).
        if (getStateMachine().isOverViewState()) {
            // 当前为概览态时在自动锁车时间后进行锁车
            getStateMachineAdapterController().submitOperateStatus(false, autoLockTime);
        } else {
            getStateMachineAdapterController().submitOperateStatus(false, 0);
            // Read on every call, so a changed cloud config takes effect on the next
            // recalculation. A null commonData leaves the map card hidden.
            ICommonData commonData = Navigator.getInstance().getCommonData();
            // The chain needs getCloudData and getBusinessConfig to return non-null objects
            // whenever commonData exists.
            boolean showMapCard = commonData != null && commonData.getCloudData().getBusinessConfig().mt_navi_overview_remain;
            getStateMachineAdapterController().submitOverViewStatus(true, showMapCard, 0, autoLockTime);
        }
    }
}
