/*
 * Chat screen built on the IM UI SessionFragment. onCreate reads the order context into
 * BundleSessionParams. That context drives the title, the extension JSON attached to outgoing
 * messages, a locally inserted tip message and the title bar. The fragment also hosts a
 * VirtualTelPresenter for the order: requestCall either shows a privacy dialog or requests a
 * virtual number directly, and results come back through showVirtualTel and showErrorCode.
 * Lifecycle callbacks forward page start, view and disappear events to ImCatReporter, and forward
 * visibility to a ChatPresenter supplied from outside.
 */
package com.meituan.qcs.r.module.im.inner.core.session;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QcsAudioAdapter;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QcsCommonAdapter;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QcsGeneralMsgAdapter;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QcsMsgListAdapter;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QcsSendPanelAdapter;
import com.meituan.qcs.r.module.im.inner.core.session.adapter.QscTitleBarAdapter;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.report.IMCatReport;
import com.meituan.qcs.r.module.im.inner.report.ImCatReporter;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.moudle.virtualtelprotect.VirtualTelContract;
import com.meituan.qcs.r.moudle.virtualtelprotect.VirtualTelPresenter;
import com.meituan.qcs.r.moudle.virtualtelprotect.VirtualTelRemoteDataSource;
import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.sankuai.xm.im.message.bean.n;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.common.adapter.IMsgListAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.Calendar;

public class ChatFragment extends SessionFragment implements VirtualTelContract.View2 {
    /**
     * Stays null when onCreate finds no parameters; onActivityCreated then finishes the host
     * activity.
     */
    private BundleSessionParams sessionInfo;
    /**
     * Supplied only through setChatPresenter and may remain null, which is why onResume and
     * onPause check it.
     */
    private ChatPresenter chatPresenter;
    private IMCatReport imCatReport;
    private VirtualTelPresenter virtualTelPresenter;

    public ChatFragment() {
        // Looked up once per instance and may be null, so onSendMessage checks it before
        // reporting.
        imCatReport = ServiceLocator.getDefaultService(IMCatReport.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (n() != null && n().j() != null) {
            sessionInfo = new BundleSessionParams(n().j());
        }
        // Without session info the presenter still gets built, with a null order id and the
        // UNKNOWN status value.
        String orderId = null;
        int orderStatus = OrderStatus.UNKNOWN.getValue();
        if (sessionInfo != null) {
            orderId = sessionInfo.getOrderId();
            orderStatus = sessionInfo.getStatus();
        }
        // A new presenter is created on each onCreate with this fragment as its view; onDestroy
        // detaches it again.
        virtualTelPresenter = new VirtualTelPresenter(this, new VirtualTelRemoteDataSource(), orderId, orderStatus);
        virtualTelPresenter.onAttachView(this);
        ImCatReporter.getInstance().attach(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A chat without parameters cannot be shown, so the activity is closed instead.
        if (sessionInfo == null) {
            getActivity().finish();
            return;
        }
    }

    public void requestCall(String phone) {
        if (virtualTelPresenter != null) {
            // Outstanding presenter requests are cancelled before a new request or dialog starts.
            virtualTelPresenter.cancelRequests(this);
        }
        // The preference defaults to true when unset, so the privacy dialog is shown instead of a
        // direct request until something stores false under that key.
        if (PreferenceStore.getDefault().getBoolean("virtual_tel_no_is_first", true)) {
            VirtualTelProtectUtils.showPrivacyDialog(getActivity(), virtualTelPresenter, phone);
        } else {
            if (virtualTelPresenter != null) {
                virtualTelPresenter.requestVirtualTel(phone);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // The background is applied to the view the superclass built, so the layout itself is left
        // unchanged.
        view.setBackgroundColor(getResources().getColor(R.color.imMsgPageBg));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String uiName;
        if (sessionInfo == null) {
            // With no parameters the first argument is false and the error text stands in for the
            // title.
            a(false, getString(R.string.im_chat_param_error));
        } else {
            // Example: a null or "" title yields the im_chat_param_error string, while "Driver" is
            // used as is.
            uiName = TextUtils.isEmpty(sessionInfo.getTitle()) ? getString(R.string.im_chat_param_error) // 未设置名称时显示参数错误提示
                    : sessionInfo.getTitle();

            a(sessionInfo.isValid(), uiName);
        }
    }

    @Override
    public void a(boolean isCustomTitle) {
        sendLocalTip();
    }

    @Override
    public boolean a(MessageEntity message) {
        // Outgoing messages get the session's extension JSON when one exists; the method returns
        // false in every case.
        if (message != null) {
            if (sessionInfo != null && sessionInfo.getExtendJson() != null) {
                message.getMessage().setExtension(sessionInfo.getExtendJson());
            }
        }
        return false;
    }

    @Override
    public boolean onSendMessage(int errorCode, MessageEntity message) {
        // Only 10007 shows a toast, but every code is reported under "qcs.r.im.send" when the
        // reporter exists.
        if (errorCode == 10007) {
            ToastHelper.show(getActivity(), R.string.im_send_msg_fail);
        }
        if (imCatReport != null) {
            imCatReport.report("qcs.r.im.send", errorCode);
        }
        return false;
    }

    private void sendLocalTip() {
        // No tip is inserted without session info or with empty event text.
        if (sessionInfo == null || TextUtils.isEmpty(sessionInfo.getEventMsg())) {
            return;
        }
        n message = MessageUtils.b(sessionInfo.getEventMsg());
        SessionId session = IMUIManager.getInstance().getSessionId();
        // The message is addressed from the current IMUIManager session: the recipient uid is the
        // chat id, and one app id fills both app id fields.
        message.setChatId(session.getChatId());
        message.setCategory(session.getCategory());
        message.setPeerUid(session.getPeerUid());
        message.setToUid(session.getChatId());
        message.setToAppId(session.getAppId());
        message.setPeerAppId(session.getAppId());
        message.setMsgStatus(9);
        message.setChannel(session.getChannel());
        // The timestamp is the current wall-clock time in milliseconds.
        message.setCts(Calendar.getInstance().getTimeInMillis());
        IMUIManager.getInstance().c(message);
    }

    @Override
    public void onAccountError() {
        // Skipped once the fragment has no context. The driver is connected again before the user
        // info is uploaded.
        if (getContext() != null) {
            ImManager.getInstance().connectWithUserId();
            ImManager.getInstance().uploadUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page info is added on start, before onResume reports the page view.
        ImCatReporter.getInstance().addPageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImCatReporter.getInstance().pageView();
        if (chatPresenter != null) {
            // Visibility follows resume and pause, so the presenter sees false while the page is
            // covered.
            chatPresenter.setPageVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ImCatReporter.getInstance().pageDisappear();
        if (chatPresenter != null) {
            chatPresenter.setPageVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (virtualTelPresenter != null) {
            // Matches the onAttachView call made in onCreate.
            virtualTelPresenter.onDetachView(this);
        }
    }

    @Override
    public void showVirtualTel(String phone) {
        // Nothing is shown once the fragment is detached or when the returned number is empty.
        if (getActivity() == null ||
                TextUtils.isEmpty(phone)) {
            return;
        }
        VirtualTelProtectUtils.showMakeCallDialog(getActivity(), phone);
    }

    @Override
    public void showErrorCode(int errorCode) {
        VirtualTelProtectUtils.showRequestFailedToast(getActivity(), errorCode);
    }

    public void setChatPresenter(ChatPresenter chatPresenter) {
        this.chatPresenter = chatPresenter;
    }

    @Override
    public TitleBarAdapter initTitleBar() {
        QscTitleBarAdapter adapter = new QscTitleBarAdapter();
        // sessionInfo is passed as is and can be null here.
        adapter.bindTitleBar(getResources(), this, sessionInfo);
        return adapter;
    }

    @Override
    public IMsgListAdapter d() {
        return new QcsMsgListAdapter();
    }

    @Override
    public IMsgViewAdapter createMsgViewAdapter() {
        // A fresh adapter is built per call, overriding only the common adapter and the
        // per-view-type extra adapter.
        return new MsgViewAdapter() {
            @Override
            public ICommonAdapter getCommonAdapter() {
                return new QcsCommonAdapter();
            }

            @Override
            public IExtraAdapter getExtraAdapter(int viewType) {
                // viewType 16 uses QcsGeneralMsgAdapter, 1 uses QcsAudioAdapter, and any other
                // value falls back to the superclass choice.
                if (viewType == 16) {
                    return new QcsGeneralMsgAdapter();
                } else if (viewType == 1) {
                    return new QcsAudioAdapter();
                }
                return super.getExtraAdapter(viewType);
            }
        };
    }

    @Override
    public ISendPanelAdapter createSendPanelAdapter() {
        return new QcsSendPanelAdapter();
    }

    /**
     * The argument is ignored; the chat presenter only arrives through setChatPresenter.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        //do nothing
    }

    @Override
    public boolean b() {
        return true;
    }
}
