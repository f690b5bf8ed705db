/*
 * Tracks the state of route calculation and publishes a simpler outward loading state on the
 * whiteboard. Route-calculation callbacks and the first navigation-info update feed an inner state
 * into sendStatusChangeMsg. That method maps the inner state through getOuterLoadingStatus and
 * posts a LoadingMsg only when the outward state changes. The listener and the "get_is_loading"
 * handler are attached in onViewBind and detached in onViewUnBind, so events only arrive while the
 * view is bound.
 */
package com.meituan.sankuai.navisdk_ui.guide.loading;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MTNaviLoadingDispatchAgent extends BaseNaviAgent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LOADING_TYPE_UNKNOWN = 0;//未初始状态
    public static final int LOADING_TYPE_DEFAULT = 1;//默认/初始状态
    public static final int LOADING_TYPE_LOADING = 2;//加载中态
    public static final int LOADING_TYPE_SUCCESS = 3;//加载成功
    public static final int LOADING_TYPE_ERROR = 4;//加载失败态

    /**
     * One instance is reused and overwritten before each post, so a receiver that keeps the
     * reference sees later values.
     */
    public static class LoadingMsg {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int naviRouteCalculateType;
        public int loadingState;
        public String errorMsg;
    }

    //首条导航信息是否已返回
    private boolean mFirstNaviInfoResponse;
    //导航SDK外部Loading态
    private int mOuterLoadingStatus;
    //算路SDK内部Loading状态
    private int mInnerLoadingStatus;
    //算路SDK当前算路类型
    private int mNaviRouteCalculateType;
    //算路报错时是否对外保持Loading态
    private boolean mKeepLoadingStatus;
    private LoadingMsg loadingMsg;

    //算路回调监听器
    private ICalculateRouteListener mCalculateRouteListener;

    /**
     * Answers "get_is_loading" with true only while the outward state is LOADING.
     */
    private Whiteboard.MessageHandler mGetIsLoadingHandler;

    public MTNaviLoadingDispatchAgent(AgentManager agentManager, View contentView) {
        super(agentManager, contentView);

        loadingMsg = new LoadingMsg();

        mFirstNaviInfoResponse = false;
        mInnerLoadingStatus = LOADING_TYPE_DEFAULT;
        mOuterLoadingStatus = LOADING_TYPE_DEFAULT;
        // A value of -1 means no calculation has been seen yet; if navigation info arrives first,
        // success is posted with type -1.
        mNaviRouteCalculateType = -1;

        mCalculateRouteListener = new ICalculateRouteListener() {
            @Override
            public void onCalculateRouteStart(int type, int callbackId) {
                loadingStart(type);
            }

            @Override
            public void onCalculateRouteSuccess(@Nullable List<NaviPath> paths, int type, int callbackId) {
                // Success is withheld until the first navigation info arrives; onNaviInfoUpdate
                // then reports it with the last recorded type.
                if (mFirstNaviInfoResponse) {
                    loadingSuccess(type);
                }
            }

            @Override
            public void onCalculateRouteError(NaviError error, int type, int callbackId) {
                loadingError(error.errorCode, error.message, type);
            }
        };

        mGetIsLoadingHandler = new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                return mOuterLoadingStatus == LOADING_TYPE_LOADING;
            }
        };
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);

        // Only the first update after construction triggers success; later updates return here.
        if (mFirstNaviInfoResponse) {
            return;
        }
        mFirstNaviInfoResponse = true;
        loadingSuccess(mNaviRouteCalculateType);
    }

    /**
     * Maps the inner state to the outward one; UNKNOWN, DEFAULT and SUCCESS pass through
     * unchanged. For example, inner LOADING with type 1 and no keep flag returns the previous
     * inner state, so SUCCESS stays SUCCESS during such a recalculation.
     */
    private int getOuterLoadingStatus(int previousInnerLoadingStatus) {
        if (mInnerLoadingStatus == LOADING_TYPE_UNKNOWN
                || mInnerLoadingStatus == LOADING_TYPE_DEFAULT
                || mInnerLoadingStatus == LOADING_TYPE_SUCCESS) {
            return mInnerLoadingStatus;
        } else {
            // The keep flag overrides both LOADING and ERROR, so a kept error is shown outward as
            // LOADING.
            if (mKeepLoadingStatus) {
                return LOADING_TYPE_LOADING;
            }
            //更新过的错误态就返回更新的
            if (mInnerLoadingStatus == LOADING_TYPE_ERROR) {
                return mInnerLoadingStatus;
            }
            //算路类型为1时返回上一次的内部状态
            if (mNaviRouteCalculateType == 1) {
                return previousInnerLoadingStatus;
            }
            //其它算路返回Loading
            return LOADING_TYPE_LOADING;
        }
    }


    @Override
    public void onViewBind() {
        Navigator.getInstance().addCalculateRouteListener(mCalculateRouteListener);
        getWhiteboard().registerMessageHandler("get_is_loading", mGetIsLoadingHandler);
    }

    @Override
    public void onViewUnBind() {
        Navigator.getInstance().removeCalculateRouteListener(mCalculateRouteListener);
        getWhiteboard().unregisterMessageHandler("get_is_loading", mGetIsLoadingHandler);
    }

    private void loadingStart(int calculateRouteType) {
        sendStatusChangeMsg(null, calculateRouteType, LOADING_TYPE_LOADING);
    }

    private void loadingSuccess(int calculateRouteType) {
        mKeepLoadingStatus = false;
        sendStatusChangeMsg(null, calculateRouteType, LOADING_TYPE_SUCCESS);
    }

    private void loadingError(int errorCode, String errorMsg, int calculateRouteType) {
        // Error 10111 with type 1 clears the keep flag, so the error is shown. Any other type-1
        // error sets the flag; once set, it stays set for errors of any type until loadingSuccess
        // clears it. For example, a type-1 error with code 5 sets the flag, and the outward state
        // becomes LOADING.
        if (errorCode == 10111 && calculateRouteType == 1) {
            mKeepLoadingStatus = false;
        } else if (mKeepLoadingStatus || calculateRouteType == 1) {
            mKeepLoadingStatus = true;
        }
        sendStatusChangeMsg(errorMsg, calculateRouteType, LOADING_TYPE_ERROR);
    }

    private void sendStatusChangeMsg(String errorMsg, int calculateRouteType, int mInnerLoadingStatusArg) {
        // The previous inner state is captured before it is overwritten, because the type-1
        // mapping returns it.
        int preInnerLoadingStatus = mInnerLoadingStatus;
        mInnerLoadingStatus = mInnerLoadingStatusArg;
        this.mNaviRouteCalculateType = calculateRouteType;
        int newOuterStatus = getOuterLoadingStatus(preInnerLoadingStatus);
        // Repeated outward states post nothing, so the message of a second consecutive error is
        // dropped.
        if (newOuterStatus == mOuterLoadingStatus) {
            return;
        }
        mOuterLoadingStatus = newOuterStatus;

        loadingMsg.loadingState = mOuterLoadingStatus;
        loadingMsg.naviRouteCalculateType = mNaviRouteCalculateType;
        loadingMsg.errorMsg = errorMsg;
        // Publishes the shared loadingMsg under "msg_key_loading".
        getWhiteboard().queryMessage("msg_key_loading", loadingMsg);
    }
}
