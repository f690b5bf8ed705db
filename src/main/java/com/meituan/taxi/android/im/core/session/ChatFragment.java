/*
 * A chat session screen built on SessionFragment that also serves as the view for the
 * virtual-phone presenter. onCreate takes ChatParams from ChatLauncher's session params and
 * creates the presenter, and onActivityCreated closes the activity if no ChatParams was found.
 * onStart and onStop time how long the screen is shown, and onStop reports that span together with
 * sendCount and the params' status. Outgoing messages get the params' session id before they are
 * sent. The presenter's callbacks refresh the IM data, show a call dialog or an error, or send a
 * card message and set whether input is allowed. onDestroy clears the listeners stored under key
 * 1005 and detaches the presenter.
 */
package com.meituan.taxi.android.im.core.session;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.time.ServerTime;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.im.impl.ImManager;
import com.meituan.taxi.android.report.EventReporter;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelModel;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelPresenterImpl;
import com.meituan.taxi.android.utils.DialUtils;
import com.meituan.taxi.android.utils.MapAppLauncher;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.ui.ChatLauncher;
import com.sankuai.xm.ui.chatbridge.ChatBridge;
import com.sankuai.xm.ui.session.SessionContext;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.util.MessageUtils;

import java.util.Calendar;
import java.util.HashMap;

public class ChatFragment extends SessionFragment implements VirtualTelContract.VirtualTelView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null unless ChatLauncher's session params are a ChatParams, which is why most methods
     * check it before use.
     */
    public ChatParams chatParams;
    public VirtualTelPresenterImpl presenter;
    /**
     * Starts at 1 in the constructor and becomes 0 once any send result arrives; no shown code
     * raises it again, so the reported value is either 1 or 0.
     */
    private int sendCount;
    /**
     * Set in onStart and read in onStop as the start of the reported span.
     */
    private long startTime;

    public ChatFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6026793b444e104eea9b3c4535a5b8e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6026793b444e104eea9b3c4535a5b8e1", new Class[0], Void.TYPE);
            return;
        }
        this.sendCount = 1;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42332e338dd969564296e83478332cc2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42332e338dd969564296e83478332cc2", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Start and end both come from ServerTime, so the reported times use the same clock.
        this.startTime = ServerTime.currentTimeMillis();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e821fcf7abe5bef8df32fd11a065e06a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e821fcf7abe5bef8df32fd11a065e06a", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // With no ChatParams there is no status or page id to report, so nothing is logged.
        if (this.chatParams != null) {
            // Report how long the chat page was shown.
            long endTime = ServerTime.currentTimeMillis();
            // The values are copied into locals before the reporting code, and the same values are
            // passed on if that reporting is dispatched through PatchProxy.
            int sendCount = this.sendCount;
            int status = this.chatParams.status;
            String reportPageId = this.chatParams.reportPageId;
            long startTime = this.startTime;
            if (PatchProxy.isSupport(new Object[]{new Integer(sendCount), new Integer(status), reportPageId, new Long(startTime), new Long(endTime)}, null, ReportHelper.changeQuickRedirect, true, "8c72331f509d05419db9a3f68605270b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(sendCount), new Integer(status), reportPageId, new Long(startTime), new Long(endTime)}, null, ReportHelper.changeQuickRedirect, true, "8c72331f509d05419db9a3f68605270b", new Class[]{Integer.TYPE, Integer.TYPE, String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
                // This return only skips building the local map below; super.onStop has already
                // run.
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("send_massage", Integer.valueOf(sendCount));
            hashMap.put("status", Integer.valueOf(status));
            hashMap.put("start_time", Long.valueOf(startTime));
            hashMap.put("end_time", Long.valueOf(endTime));
            // The event carries the send counter, the status, and the start and end times under
            // the page id from ChatParams.
            EventReporter.logEvent("b_hnvzbky1", reportPageId, hashMap);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "b940f25feebf0f121d1a8fe0d8435242", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "b940f25feebf0f121d1a8fe0d8435242", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The instanceof test already rules out null; any other params type leaves chatParams
        // null, and onActivityCreated then finishes the activity.
        if (ChatLauncher.getInstance().getSessionParams() != null && ChatLauncher.getInstance().getSessionParams() instanceof ChatParams) {
            this.chatParams = (ChatParams) ChatLauncher.getInstance().getSessionParams();
        }
        // The presenter gets this fragment as its view; onDestroy detaches it.
        this.presenter = new VirtualTelPresenterImpl(this, new VirtualTelModel());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "61973bde305292cb62e056683bd08f31", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "61973bde305292cb62e056683bd08f31", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // This runs after super.onCreateView, and it replaces the drawable of the list's loading
        // layout with R.drawable.im_loading.
        listView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.im_loading));
        return onCreateView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dd390d5f627d0850d8351fc631520b22", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dd390d5f627d0850d8351fc631520b22", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        if (this.chatParams == null) {
            // Without ChatParams the chat cannot be set up, so the host activity is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7324bcad23c19ddcf8c5ff07dc05f83a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7324bcad23c19ddcf8c5ff07dc05f83a", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Clears the chat and session listeners held under key 1005 by both ChatLauncher and
        // ChatBridge.
        ChatLauncher.getInstance().setChatListener((short) 1005, null);
        ChatLauncher.getInstance().setSessionListener((short) 1005, null);
        ChatBridge.getInstance().setSessionListener((short) 1005, null);
        if (this.presenter != null) {
            this.presenter.detachView(this);
        }
    }

    @Override
    public final boolean onPreSendMessage(Message2 message2) {
        if (PatchProxy.isSupport(new Object[]{message2}, this, changeQuickRedirect, false, "8be62fd69dcc06a63a6882ba51016274", 4611686018427387904L, new Class[]{Message2.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message2}, this, changeQuickRedirect, false, "8be62fd69dcc06a63a6882ba51016274", new Class[]{Message2.class}, Boolean.TYPE)).booleanValue();
        }
        // The session id is overwritten only when the message, ChatParams and its sessionId are
        // all non-null; the method returns true in every case.
        if (!(message2 == null || this.chatParams == null || this.chatParams.sessionId == null)) {
            message2.setSessionId(this.chatParams.sessionId);
        }
        return true;
    }

    @Override
    public final boolean onSendMessageResult(int i, Message2 message2) {
        // Any result, whatever its code i, resets the counter to 0.
        this.sendCount = 0;
        return false;
    }

    @Override // com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract.VirtualTelView
    public void setPresenter(Presenter presenter) {
    }

    @Override // com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract.VirtualTelView
    public final void refreshIm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f5765f5cfc4684cd582c95f5ff53ee8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f5765f5cfc4684cd582c95f5ff53ee8", new Class[0], Void.TYPE);
        } else if (getContext() != null) {
            ImManager.getInstance().refresh();
        }
    }

    @Override // com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract.VirtualTelView
    public final void showCallDialog(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "1f9df44a3dfb827789f2e8008f067f01", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "1f9df44a3dfb827789f2e8008f067f01", new Class[]{String.class}, Void.TYPE);
        } else if (getActivity() != null && !TextUtils.isEmpty(phone)) {
            // The title is the formatted number, and the dialog is not cancelable, so it closes
            // only through one of its two buttons; the positive button dials the number exactly as
            // it was passed in.
            Dialog dialog = new SimpleDialogBuilder(getActivity()).setTitle(DialUtils.formatPhoneNumber(phone).toString()).setCancelable(false).setPositiveButton(R.string.virtual_tel_no_make_call, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "a223ecc510102a643d7961dd0b93868c", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "a223ecc510102a643d7961dd0b93868c", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    MapAppLauncher.call(ChatFragment.this.getActivity(), phone);
                }
            }).setNegativeButton(R.string.virtual_tel_no_cancel_call, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "fed5db78104ab84758b749da7b55e6e9", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "fed5db78104ab84758b749da7b55e6e9", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else if (!ChatFragment.this.getActivity().isFinishing()) {
                        dialogInterface.dismiss();
                    }
                }
            }).create();
            // The dialog is shown only if the activity is not finishing, because it is built on
            // that activity.
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override // com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract.VirtualTelView
    public final void showError(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "debbb97db1710b6dbc28f1c9105df713", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "debbb97db1710b6dbc28f1c9105df713", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The error code is passed straight to DialUtils, which shows it against the current
            // activity.
            DialUtils.showError(getActivity(), i);
        }
    }

    @Override // com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract.VirtualTelView
    public final void onVirtualTelChecked(boolean z) {
        // Input stays enabled unless the ChatParams checks below turn it off.
        boolean inputEnabled = true;
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "11af8436b6800eb4c5ada10175db8bd1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "11af8436b6800eb4c5ada10175db8bd1", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Send the card message built from the chat params.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff72a0f3e1726758746a9da0da03877d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff72a0f3e1726758746a9da0da03877d", new Class[0], Void.TYPE);
        } else if (this.chatParams != null && !TextUtils.isEmpty(this.chatParams.cardContent)) {
            // Sending happens only when ChatParams has non-empty cardContent.
            Message2 message = MessageUtils.createMessage(this.chatParams.cardContent);
            // The session id fills both the session id and the chat id, and the app id fills both
            // the sender and receiver app ids.
            message.setSessionId(SessionContext.getInstance().getSessionId());
            message.setToUid(SessionContext.getInstance().getPeerUid());
            message.setFromUid(SessionContext.getInstance().getMyUid());
            message.setChatId(SessionContext.getInstance().getSessionId());
            message.setFromAppId(SessionContext.getInstance().getAppId());
            message.setToAppId(SessionContext.getInstance().getAppId());
            message.setMsgType(9);
            message.setFromName(SessionContext.getInstance().getUserInfo().getNickname());
            // The timestamp comes from the device clock via Calendar, unlike the ServerTime values
            // used for reporting.
            message.setTimestamp(Calendar.getInstance().getTimeInMillis());
            sendNewMessage(message);
        }
        if (this.chatParams != null) {
            // An empty or null disabledHint is replaced by a built-in default hint.
            String hint = TextUtils.isEmpty(this.chatParams.disabledHint) ? "禁止输入" : this.chatParams.disabledHint;
            ChatLauncher launcher = ChatLauncher.getInstance();
            // Input is turned off when inputDisabled is set or peerUid is 0; for example,
            // inputDisabled false with peerUid 0 gives setInputEnabled(false, hint).
            if (this.chatParams.inputDisabled || this.chatParams.peerUid == 0) {
                inputEnabled = false;
            }
            launcher.setInputEnabled(inputEnabled, hint);
            return;
        }
        // With no ChatParams, input is always disabled, with a fixed hint about bad session
        // parameters.
        ChatLauncher.getInstance().setInputEnabled(false, "会话参数错误");
    }
}
