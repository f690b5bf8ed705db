/*
 * Drives one instant-messaging conversation screen built on the IM library's SessionFragment, with
 * a banner, title bar, send panel and message adapter supplied through factory overrides. onCreate
 * reads the SessionId from the host activity's intent, stores its category and chatId, builds the
 * presenter, subscribes to forwarded messages and attaches page statistics. Later lifecycle calls
 * feed those statistics. The banner container is created lazily by bannerAdapter and filled
 * through the main-thread Handler by showGroupInfo and showUserInfo, each replacing what was shown
 * before. Most branches pick their action by testing category with IMSdkUtils.isTypeTwo or
 * isTypeOne. initTitleBar depends on onCreate having already set presenter.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log.OrganizeLogger;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.widgets.DriverServiceInfoView;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.widgets.GroupAnnouncementView;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;
import com.meituan.qcs.r.module.im.inner.report.IMCatReport;
import com.meituan.qcs.r.module.im.inner.utils.IMSdkUtils;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.EventCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.panel.plugin.CameraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PanelPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.SessionEventBus;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.event.message.ForwardMessageEvent;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the object that OrganizeChatPresenter and OrganizeChatICommonAdapter are
 * constructed with, so the on*Click and show* methods below are entry points those objects can
 * call.
 */
public class OrganizeChatFragment extends SessionFragment implements
        OrganizeChatContract.OrganizeChatPresenter {
    /**
     * Read by every method's opening PatchProxy check: when PatchProxy.isSupport reports a
     * replacement for the method, the call goes to accessDispatch and the body below it does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OrganizeChatFragment";
    /**
     * Null until onCreate. Most uses check it and log on null, but initTitleBar and the title-bar
     * click listener dereference it directly.
     */
    private OrganizeChatContract.OrganizeChatView presenter;
    /**
     * Written by onGroupClick on the main thread and read by onVirtualPhoneClick to fill the
     * dialog text. Until the first onGroupClick it is null, and the dialog then gets an empty
     * string in its place.
     */
    private String sessionTitle;
    /**
     * Created in initTitleBar. When it is still null, onGroupClick keeps the new title in
     * sessionTitle but only logs instead of showing it.
     */
    private DefaultTitleBarAdapter titleBarAdapter;
    /**
     * The single banner adapter for this fragment, created once in the constructor and handed out
     * by getBannerAdapter.
     */
    public IBannerAdapter bannerAdapter;
    /**
     * Shared between the banner adapter, which creates and discards it, and the runnables posted
     * by showGroupInfo and showUserInfo, which replace its children. All of these run on the main
     * thread, so they see one consistent value.
     */
    private FrameLayout bannerContainer;
    private IWebViewService webViewService;
    /**
     * Stays -1 until onCreate copies it from the SessionId. The isTypeTwo and isTypeOne tests on
     * it choose the banner request, the title icon, the reported chat-id slot and the title-bar
     * and input-panel actions.
     */
    private int category;
    /**
     * Stays 0 until onCreate. It is passed on as a decimal string, so chatId 42 becomes "42".
     */
    public long chatId;
    /**
     * Bound to the main looper, so view updates posted through it run on the UI thread whatever
     * thread calls showGroupInfo, onGroupClick or showUserInfo.
     */
    private Handler mainHandler;
    /**
     * Attached in onCreate and detached in onDestroy. onStart, onResume and onPause report page
     * events through it in between.
     */
    private OrganizeChatStatics pageInfoReporter;
    private IFlutterRouter flutterRouter;
    private IMCatReport imCatReport;
    /**
     * Opened through webViewService after a forwarded-message event has stored its messages in
     * ImManager.
     */
    private static final String FORWARD_USER_LIST_URL = "meituanqcsr://qcs.meituan.com/forwardUserList";

    /**
     * Resolves its services through ServiceLocator at construction, so they exist before any
     * lifecycle call. category and chatId keep their placeholder values until onCreate.
     */
    public OrganizeChatFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32808e3b6dd4f9beaff4383a38f36812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32808e3b6dd4f9beaff4383a38f36812");
            return;
        }
        // May be null. Every method that uses it checks first and logs the URL it could not open.
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.category = -1;
        this.chatId = 0L;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pageInfoReporter = new OrganizeChatStatics();
        this.flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        this.imCatReport = ServiceLocator.getDefaultService(IMCatReport.class);
        // The banner view is one FrameLayout that this adapter creates on demand. Content comes
        // later from the presenter through showGroupInfo or showUserInfo.
        this.bannerAdapter = new IBannerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean isOverlay() {
                return false;
            }

            @Override
            public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                Object[] objArr2 = {layoutInflater, viewGroup};
                ChangeQuickRedirect changeQuickRedirect3 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "612c4dfb91f236be3b570a839249a588", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "612c4dfb91f236be3b570a839249a588");
                }
                if (OrganizeChatFragment.this.bannerContainer == null) {
                    OrganizeChatFragment organizeChatFragment = OrganizeChatFragment.this;
                    organizeChatFragment.bannerContainer = new FrameLayout(organizeChatFragment.getContext());
                }
                if (OrganizeChatFragment.this.presenter != null) {
                    // isTypeTwo is tested first, so a category that passes both tests takes the
                    // showError branch. A category that passes neither makes no request, and the
                    // banner stays empty.
                    if (IMSdkUtils.isTypeTwo(OrganizeChatFragment.this.category)) {
                        OrganizeChatFragment.this.presenter.showError(OrganizeChatFragment.this.category, String.valueOf(OrganizeChatFragment.this.chatId));
                    } else if (IMSdkUtils.isTypeOne(OrganizeChatFragment.this.category)) {
                        OrganizeChatFragment.this.presenter.showLink(String.valueOf(OrganizeChatFragment.this.chatId));
                    }
                } else {
                    // Without a presenter the container is still returned, but nothing will fill
                    // it.
                    OrganizeLogger.error(OrganizeChatFragment.TAG, "requestGroupAnnouncementIfGroup presenter is null: chatId:" + OrganizeChatFragment.this.chatId);
                }
                return OrganizeChatFragment.this.bannerContainer;
            }

            @Override
            public void onDestroy() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "10ea556f0b47f10cb51009e2825ac47a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "10ea556f0b47f10cb51009e2825ac47a");
                    return;
                }
                if (OrganizeChatFragment.this.bannerContainer != null) {
                    OrganizeChatFragment.this.bannerContainer.removeAllViews();
                }
                OrganizeChatFragment.this.bannerContainer = null;
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83a085fab1091c127872ea87c05283c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83a085fab1091c127872ea87c05283c2");
            return;
        }
        super.onCreate(bundle);
        // Requires the host activity's intent to carry a SessionId parcelable under the key
        // "SessionId". Both category and chatId come only from it.
        SessionId sessionId = (SessionId) getActivity().getIntent().getParcelableExtra("SessionId");
        this.category = sessionId.getCategory();
        this.chatId = sessionId.getChatId();
        OrganizeLogger.info(TAG, "organizeChatFragment: mCategory:" + this.category + ",chatId:" + this.chatId);
        this.presenter = new OrganizeChatPresenter(this, new OrganizeChatRepository());
        // Subscribes through getContext(), so this has to run once the fragment is attached, which
        // it is during onCreate.
        initForwardListener();
        // Attaching here pairs with the detach in onDestroy.
        this.pageInfoReporter.attach(this);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61cc2e17ea5aeeea0fde7ba73bda8823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61cc2e17ea5aeeea0fde7ba73bda8823");
            return;
        }
        super.onStart();
        this.pageInfoReporter.addPageInfo();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c22f715382652200d573a7a073f253d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c22f715382652200d573a7a073f253d6");
            return;
        }
        super.onResume();
        if (IMSdkUtils.isTypeTwo(this.category)) {
            this.pageInfoReporter.reportChatIds(String.valueOf(this.chatId), "");
        } else {
            this.pageInfoReporter.reportChatIds("", String.valueOf(this.chatId));
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d365055a7aadbf525050184fe9a0926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d365055a7aadbf525050184fe9a0926");
            return;
        }
        super.onPause();
        this.pageInfoReporter.pageDisappear();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c67f55a9ab88a6e63a3727eac22fc30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c67f55a9ab88a6e63a3727eac22fc30");
            return;
        }
        super.onDestroy();
        OrganizeChatContract.OrganizeChatView organizeChatView = this.presenter;
        if (organizeChatView != null) {
            organizeChatView.onDetachView(this);
        }
        OrganizeChatStatics organizeChatStatics = this.pageInfoReporter;
        if (organizeChatStatics != null) {
            organizeChatStatics.detach();
        }
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean onSendMessage(int i, MessageEntity message) {
        Object[] objArr = {Integer.valueOf(i), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da3d1fbf1b536f9b4ca1bfaa1b83491c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da3d1fbf1b536f9b4ca1bfaa1b83491c")).booleanValue();
        }
        IMCatReport iMCatReport = this.imCatReport;
        if (iMCatReport != null) {
            iMCatReport.report("qcs.r.im.send", i);
        }
        return false;
    }

    @Override
    public void showGroupInfo(final NoticeInfo noticeInfo) {
        Object[] objArr = {noticeInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3169bfdbe4fa86f9d5c728a71156a94e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3169bfdbe4fa86f9d5c728a71156a94e");
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74e0b41086036ac452fe306b72fc62d0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74e0b41086036ac452fe306b72fc62d0");
                        return;
                    }
                    if (OrganizeChatFragment.this.bannerContainer != null) {
                        // Any previous banner content, such as a driver service view, is removed
                        // first. A null notice, or one with empty content, therefore just clears
                        // the banner.
                        OrganizeChatFragment.this.bannerContainer.removeAllViews();
                        NoticeInfo info = noticeInfo;
                        if (info != null && !TextUtils.isEmpty(info.content)) {
                            GroupAnnouncementView groupAnnouncementView = new GroupAnnouncementView(OrganizeChatFragment.this.getContext());
                            groupAnnouncementView.setNotice(noticeInfo);
                            // The banner spans the full width and is as tall as its content.
                            OrganizeChatFragment.this.bannerContainer.addView(groupAnnouncementView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        // When the container is missing, the notice is dropped: a failure metric
                        // is reported and an error is logged, and nothing is retried.
                        MetricsReporter.getInstance().report("qcs_r", "model_im_group_announcement", "failure_banner_view_null");
                        OrganizeLogger.error("IM-IMSdkUtils", "showGroupAnnouncement:,bannerContainer == null");
                    }
                }
            });
        }
    }

    @Override
    public void onGroupClick(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8ccb46e1330e6d4a68380d1a0e9e778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8ccb46e1330e6d4a68380d1a0e9e778");
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "039532a5e7b876b4659338bd417a08de", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "039532a5e7b876b4659338bd417a08de");
                        return;
                    }
                    OrganizeChatFragment.this.sessionTitle = str;
                    if (OrganizeChatFragment.this.titleBarAdapter != null) {
                        OrganizeChatFragment.this.titleBarAdapter.setTitle((CharSequence) str);
                    } else {
                        OrganizeLogger.error("IM-IMSdkUtils", "showSessionTitle,defaultTitleBar is null");
                    }
                }
            });
        }
    }

    @Override
    public void onUserDetailClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eac326f1b8ed974af4d1b4c1d7ac71f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eac326f1b8ed974af4d1b4c1d7ac71f");
        } else if (this.webViewService != null) {
            this.webViewService.openUrl(getActivity(), str);
        } else {
            OrganizeLogger.error(TAG, "onJumpToUserDetail webViewService is null:" + str);
        }
    }

    @Override
    public void onGroupDetailClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "836c068a9d14007f77f6fd5c9895fbd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "836c068a9d14007f77f6fd5c9895fbd4");
        } else if (this.webViewService != null) {
            this.webViewService.openUrl(getActivity(), str);
        } else {
            OrganizeLogger.error(TAG, "onJumpToGroupDetail webViewService is null:" + str);
        }
    }

    @Override
    public void onDriverStatusClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb42da3aae56b6f775d209a474bda40d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb42da3aae56b6f775d209a474bda40d");
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = getContext().getString(R.string.default_jump_error);
        }
        ToastHelper.show(getActivity(), str);
        OrganizeLogger.error(TAG, "onJumpError errMsg is:" + str);
    }

    @Override
    public void onAvatarClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb3b730f9761fa6b84c1eea347cd57a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb3b730f9761fa6b84c1eea347cd57a3");
            return;
        }
        OrganizeChatContract.OrganizeChatView organizeChatView = this.presenter;
        if (organizeChatView != null) {
            organizeChatView.showTitle(str);
        } else {
            OrganizeLogger.error(TAG, "onAvatarClick  mPresenter is null imId:" + str);
        }
    }

    @Override
    public void onUserClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f969c317565fcbc8dd9395c2524ba7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f969c317565fcbc8dd9395c2524ba7e7");
        } else if (getActivity() != null) {
            try {
                getActivity().startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str)));
            } catch (Exception e) {
                OrganizeLogger.error(TAG, "goto dial action failure reason = " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void showUserInfo(final DriverServiceStatus driverServiceStatus) {
        Object[] objArr = {driverServiceStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "629e0c4987b5ab162c880f8d1311639b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "629e0c4987b5ab162c880f8d1311639b");
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81855c8d118ec1c034cce6208f4e6d53", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81855c8d118ec1c034cce6208f4e6d53");
                        return;
                    }
                    if (OrganizeChatFragment.this.bannerContainer != null) {
                        OrganizeChatFragment.this.bannerContainer.removeAllViews();
                        if (driverServiceStatus != null) {
                            DriverServiceInfoView driverServiceInfoView = new DriverServiceInfoView(OrganizeChatFragment.this.getContext());
                            driverServiceInfoView.setDriverServiceInfo(driverServiceStatus);
                            OrganizeChatFragment.this.bannerContainer.addView(driverServiceInfoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        MetricsReporter.getInstance().report("qcs_r", "model_im_driver_service_status", "failure_banner_view_null");
                        OrganizeLogger.error("IM-IMSdkUtils", "showDriverServiceInfo:,bannerContainer == null");
                    }
                }
            });
        }
    }

    @Override
    public boolean onTextLinkClick(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9633a670be32e8ae920e6292ea69d0a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9633a670be32e8ae920e6292ea69d0a7")).booleanValue();
        }
        OrganizeChatContract.OrganizeChatView organizeChatView = this.presenter;
        if (organizeChatView != null) {
            return organizeChatView.isLinkOpenable(str);
        }
        OrganizeLogger.error(TAG, "checkVirtualPhoneLinkValid  mPresenter is null url = " + str);
        return false;
    }

    @Override
    public void onVirtualPhoneClick(final String str, final String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f50d1776b9c761a3430994168052a495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f50d1776b9c761a3430994168052a495");
            return;
        }
        QcsDialog.Builder builder = new QcsDialog.Builder(getActivity(), "提示");
        TextContentView textContentView = new TextContentView(getActivity());
        textContentView.setContentDetail(String.format("将使用虚拟号拨打%s的手机号", new Object[]{TextUtils.isEmpty(this.sessionTitle) ? "" : this.sessionTitle}));
        builder.setNegativeText("取消").setCustomViewObject(textContentView).setPositiveText("确认").setButtonClickListener(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5758811f6f9616033ca45b8c40a4000b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5758811f6f9616033ca45b8c40a4000b");
                    return;
                }
                // The dialog is dismissed for every button. Only -1, which is
                // DialogInterface.BUTTON_POSITIVE, goes on to pass both strings to
                // presenter.showSubtitle.
                dialogInterface.dismiss();
                if (i == -1) {
                    if (OrganizeChatFragment.this.presenter != null) {
                        OrganizeChatFragment.this.presenter.showSubtitle(str, str2);
                    } else {
                        OrganizeLogger.error(OrganizeChatFragment.TAG, "showVirtualNumberDialog  mPresenter is null url = ");
                    }
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onTextCopy(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "127d6abbaa506b6e93e356ff4a21cbcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "127d6abbaa506b6e93e356ff4a21cbcf");
        } else {
            ToastHelper.show(getActivity(), str);
        }
    }

    @Override
    public TitleBarAdapter initTitleBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2da659aa58aa678e434268f63e48926b", 4611686018427387904L)) {
            return (TitleBarAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2da659aa58aa678e434268f63e48926b");
        }
        this.titleBarAdapter = new DefaultTitleBarAdapter();
        this.titleBarAdapter.setRightImage(getTitleIconRes());
        this.titleBarAdapter.showRightView();
        this.titleBarAdapter.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "62643236bfbcb3dab67cd4404c1765b5", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "62643236bfbcb3dab67cd4404c1765b5");
                    return;
                }
                // The right-hand button sends the chat id as a string to showAvatar for an
                // isTypeTwo category and to showTitle for any other.
                if (IMSdkUtils.isTypeTwo(OrganizeChatFragment.this.category)) {
                    OrganizeChatFragment.this.presenter.showAvatar(String.valueOf(OrganizeChatFragment.this.chatId));
                } else {
                    OrganizeChatFragment.this.presenter.showTitle(String.valueOf(OrganizeChatFragment.this.chatId));
                }
            }
        });
        // Starts a presenter request with the fixed code 1005 and the current chatId and category,
        // once the right-hand view is set up.
        this.presenter.showRetryState((short) 1005, this.chatId, this.category);
        return this.titleBarAdapter;
    }

    @Override
    public IBannerAdapter getBannerAdapter() {
        return this.bannerAdapter;
    }

    @Override
    public ISendPanelAdapter createSendPanelAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c726d47fc4a45059507e1cce38483e8", 4611686018427387904L)) {
            return (ISendPanelAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c726d47fc4a45059507e1cce38483e8");
        }
        return new DefaultSendPanelAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPluginEvent(PanelPlugin panelPlugin, int i, Object obj) {
                Object[] objArr = {panelPlugin, Integer.valueOf(i), obj};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09b862e26e983007fedcc60c1de0685c", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09b862e26e983007fedcc60c1de0685c")).booleanValue();
                }
                // Only an InputEditorPlugin event with code 3, in an isTypeTwo category, is
                // handled here. Every other event goes to the default adapter unchanged.
                if (!(panelPlugin instanceof InputEditorPlugin) || i != 3 || !IMSdkUtils.isTypeTwo(OrganizeChatFragment.this.category)) {
                    return super.onPluginEvent(panelPlugin, i, obj);
                }
                // Opens the Flutter page "atMemberSelectPage" with request code 0 and returns true
                // for this event. flutterRouter is used without a null check.
                Intent flutterIntent = OrganizeChatFragment.this.flutterRouter.getFlutterIntent(panelPlugin.getContext(), "atMemberSelectPage", "");
                // Restricting the intent to this app's own package keeps it from resolving to
                // another app.
                flutterIntent.setPackage(OrganizeChatFragment.this.getContext().getPackageName());
                panelPlugin.startActivityForResult(flutterIntent, 0);
                Logger.trace(OrganizeChatFragment.TAG, "onPluginEvent inGroup");
                return true;
            }

            @Override
            public View createView(Context context, ViewGroup viewGroup) {
                Object[] objArr = {context, viewGroup};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1c0d8d8f394fac48ceb76d9c488ae19f", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1c0d8d8f394fac48ceb76d9c488ae19f");
                }
                View createView = super.createView(context, viewGroup);
                // Expects the default panel layout to contain an ExtraPlugin with id extra_plugin.
                // Its plugin list is replaced by exactly two entries, photo then camera.
                ExtraPlugin extraPlugin = (ExtraPlugin) createView.findViewById(R.id.extra_plugin);
                List<PanelPlugin> arrayList = new ArrayList<>();
                arrayList.add(new PhotoPlugin(context));
                arrayList.add(new CameraPlugin(context));
                extraPlugin.setPlugins(arrayList);
                return createView;
            }
        };
    }

    @Override
    public IMsgViewAdapter createMsgViewAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cd89227f12d287e05174b691d55966e", 4611686018427387904L)) {
            return (IMsgViewAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cd89227f12d287e05174b691d55966e");
        }
        return new MsgViewAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public ICommonAdapter getCommonAdapter() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f07d2984235c618115cb24c2364d9e35", 4611686018427387904L)) {
                    return (ICommonAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f07d2984235c618115cb24c2364d9e35");
                }
                return new OrganizeChatICommonAdapter(OrganizeChatFragment.this);
            }
        };
    }

    @Override
    public void onAccountError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bd3af54c7936580e0a8cc8a9d2aa20a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bd3af54c7936580e0a8cc8a9d2aa20a");
            return;
        }
        if (getContext() != null) {
            ImManager.getInstance().connectWithUserId();
            ImManager.getInstance().uploadUserInfo();
            OrganizeLogger.error(TAG, "onAccountError in OrganizeChatFragment:");
        }
        MetricsReporter.getInstance().report("qcs_r", "model_im_organize_account_error", "failure_account");
    }

    private int getTitleIconRes() {
        // Chooses the right-hand title-bar icon: im_session_group for an isTypeTwo category,
        // otherwise im_session_personal.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd6e2074a8e2ae31a385f557785b1e54", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd6e2074a8e2ae31a385f557785b1e54")).intValue();
        }
        if (IMSdkUtils.isTypeTwo(this.category)) {
            return R.drawable.im_session_group;
        }
        return R.drawable.im_session_personal;
    }

    private void initForwardListener() {
        // Subscribes only when the remote config flag enableImForward is true. The flag is read
        // with true as its default, so a missing value still enables forwarding.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e51995c3525cad3df47213ab1f737516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e51995c3525cad3df47213ab1f737516");
            return;
        }
        if (HornConfigManager.getInstance().getStatisticsInstance().getBoolean("enableImForward", true)) {
            SessionEventBus.from(getContext()).subscribe(ForwardMessageEvent.class, new EventCallback<ForwardMessageEvent>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onEvent(ForwardMessageEvent event) {
                    Object[] objArr = {event};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aaef82f845a8d6370f21576ef9ac84ee", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aaef82f845a8d6370f21576ef9ac84ee")).booleanValue();
                    }
                    // The event's messages are put into the ImManager singleton before the forward
                    // page opens. This fragment keeps no copy of them.
                    ImManager.getInstance().setMessages(event.getData());
                    if (OrganizeChatFragment.this.webViewService != null) {
                        OrganizeChatFragment.this.webViewService.openUrl(OrganizeChatFragment.this.getActivity(), OrganizeChatFragment.FORWARD_USER_LIST_URL);
                    } else {
                        OrganizeLogger.error(OrganizeChatFragment.TAG, "onJumpToForwardMessage webViewService is null");
                    }
                    // Returns false after every handled event, whether or not the page could be
                    // opened.
                    return false;
                }
            }, true);
        }
    }
}
