package com.meituan.taxi.android.ui.onroad.fragments;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.im.commonwords.TripChatCommonWords;
import com.meituan.taxi.android.im.core.session.Session;
import com.meituan.taxi.android.im.impl.ImManager;
import com.meituan.taxi.android.model.chat.ArrivePassengerIMExtraMessage;
import com.meituan.taxi.android.model.chat.TripChatMetaInfo;
import com.meituan.taxi.android.network.api.IChatService;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelModel;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelPresenterImpl;
import com.meituan.taxi.android.ui.widget.TipDialog;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.utils.DialUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TopBarFragment extends BaseFragment implements View.OnClickListener, VirtualTelContract.VirtualTelView {
    public static ChangeQuickRedirect patchRedirect13;
    private TextView beginPlaceView;
    private ImageView callPassengerButton;
    private boolean chatInitialized;
    private TextView customerTelView;
    private TextView endPlaceView;
    private String hintMessage;
    private ImageView imButton;
    private TextView imMessageCountView;
    private Subscription imMessageSubscription;
    private Subscription metaInfoSubscription;
    private String orderId;
    private int orderStatus;
    private VirtualTelContract.VirtualTelPresenter presenter;
    private TipDialog tipDialog;
    private Subscription tripChatSubscription;
    private TripChatMetaInfo tripChatInfo;
    private String virtualPhone;

    private IDriverInfoManagerService driverInfoService;

    public TopBarFragment() {
        // When PatchProxy reports support for this signature, the dispatched call runs instead of
        // the body. This guard repeats at the top of each method below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "812fcd63fcc1772f652d7658dd376641", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "812fcd63fcc1772f652d7658dd376641", new Class[0], Void.TYPE);
        } else {
            // Looked up once per fragment. The value may be null, and the chat path checks for
            // that before use.
            driverInfoService = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect13, false, "e9d68ab011ad27e2efd2ff4f67622ada", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect13, false, "e9d68ab011ad27e2efd2ff4f67622ada", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The IM and call button listeners are wired in onViewCreated, not here.
        return inflater.inflate(R.layout.fragment_top_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect13, false, "7b3b66d300ce892cb7b7b91c901abe93", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect13, false, "7b3b66d300ce892cb7b7b91c901abe93", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.beginPlaceView = (TextView) view.findViewById(R.id.tv_begin_place);
        this.endPlaceView = (TextView) view.findViewById(R.id.tv_end_place);
        this.callPassengerButton = (ImageView) view.findViewById(R.id.iv_call_passenger);
        this.callPassengerButton.setOnClickListener(this);
        this.callPassengerButton.setEnabled(false);
        this.imButton = (ImageView) view.findViewById(R.id.iv_im);
        this.imButton.setOnClickListener(this);
        this.imMessageCountView = (TextView) view.findViewById(R.id.tv_im_message_count);
        this.customerTelView = (TextView) view.findViewById(R.id.tv_customer_tel_no);
        // The presenter is created on every view creation, and onDestroy detaches it.
        setPresenter(new VirtualTelPresenterImpl(this, new VirtualTelModel()));
    }

    @Override
    public void setPresenter(Presenter presenter2) {
        // A presenter of any other type fails here with ClassCastException.
        this.presenter = (VirtualTelContract.VirtualTelPresenter) presenter2;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect13, false, "5c0ee9794347370bcef8e73746829049", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect13, false, "5c0ee9794347370bcef8e73746829049", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_call_passenger:
                // Both reports are sent before dialing, whichever dial path is taken.
                ReportHelper.reportCallPassengerClick(this.orderStatus, this.orderId);
                reportMobileChatEvent();
                // The preference defaults to true, so until it is stored as false every call goes
                // through DialUtils.dialVirtual. After that the presenter dials directly, and
                // nothing happens if the presenter is null.
                if (PreferenceStore.getInstance("taxipreference").getBoolean("virtual_tel_no_is_first", true)) {
                    DialUtils.dialVirtual(getActivity(), this.presenter, this.orderId, this.virtualPhone);
                    return;
                } else if (this.presenter != null) {
                    this.presenter.callVirtualPhone(this.orderId, this.virtualPhone);
                    return;
                } else {
                    return;
                }
            case R.id.iv_im:
                if (this.chatInitialized) {
                    // Without chatInitialized, a toast is shown instead, and the tip dialog is
                    // dismissed on both paths.
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "248e02df49d1810ba8e9f0ae31075cc5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "248e02df49d1810ba8e9f0ae31075cc5", new Class[0], Void.TYPE);
                    } else {
                        ReportHelper.reportChatClick(this.orderStatus, this.orderId, this.imMessageCountView.getVisibility() == View.VISIBLE);
                        // A null tripChatInfo, whether not loaded yet or failed, opens a session
                        // with zero app id and chat uid and the generic error as both hints.
                        if (this.tripChatInfo == null) {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "e526a0bca2b2dce4015fcaeb4da69744", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "e526a0bca2b2dce4015fcaeb4da69744", new Class[0], Void.TYPE);
                            } else {
                                Session.SessionBuilder builder = new Session.SessionBuilder(getContext().getApplicationContext());
                                builder.setAppId((short) 0).setChatUid(0L).setPrimaryHint(getString(R.string.im_exception_msg)).setSecondaryHint(getString(R.string.im_exception_msg));
                                ImManager.getInstance().imClient.openSession(getActivity(), builder.config, new TripChatCommonWords(this.tripChatInfo));
                            }
                        } else {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("orderId", this.orderId);
                            jsonObject.addProperty("orderStatus", Integer.valueOf(this.orderStatus));
                            // identity, bizType and osType are fixed values. orderId and
                            // orderStatus come from the last updateOrderInfo, not from
                            // tripChatInfo.
                            jsonObject.addProperty("identity", (Number) 2);
                            jsonObject.addProperty("bizType", (Number) 2);
                            jsonObject.addProperty("osType", (Number) 1);

                            jsonObject.addProperty("driverMtAccountId", this.tripChatInfo.driverId);
                            jsonObject.addProperty("passengerMtAccountId", this.tripChatInfo.passengerId);

                            QcsDriver qcsDriver;
                            // driverName is added only when both the service and its current
                            // driver are available. Otherwise the key is left out.
                            if(driverInfoService != null && (qcsDriver = driverInfoService.getDriverInfoManager().getDriver()) != null){
                                jsonObject.addProperty("driverName", qcsDriver.getUserName());
                            }

                            String json = GsonProvider.getGson().toJson(jsonObject);
                            Session.SessionCallback sessionCallback = new Session.SessionCallback() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public final void onClosed() {
                                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "111c87aaa611ad799148a1b9f8f884cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "111c87aaa611ad799148a1b9f8f884cf", new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ReportHelper.reportChatEnd(TopBarFragment.getOrderStatus(TopBarFragment.this), TopBarFragment.getOrderId(TopBarFragment.this));
                                    TopBarFragment.reportMobileChatEvent(TopBarFragment.this);
                                }
                            };
                            Session.SessionBuilder sessionBuilder = new Session.SessionBuilder(getContext().getApplicationContext());
                            Session.SessionBuilder chatBuilder = sessionBuilder.setAppId((short) this.tripChatInfo.appid).setChatUid(this.tripChatInfo.chatUid);
                            if (PatchProxy.isSupport(new Object[]{json}, chatBuilder, Session.SessionBuilder.patchRedirect, false, "7c59e811f99d4822cddf7a2f82e5ea1e", 4611686018427387904L, new Class[]{String.class}, Session.SessionBuilder.class)) {
                                chatBuilder = (Session.SessionBuilder) PatchProxy.accessDispatch(new Object[]{json}, chatBuilder, Session.SessionBuilder.patchRedirect, false, "7c59e811f99d4822cddf7a2f82e5ea1e", new Class[]{String.class}, Session.SessionBuilder.class);
                            } else {
                                Session.setExtraJson(chatBuilder.config, json);
                            }
                            // hasHint is false for both null and "", and the same hintMessage is
                            // then used as both the primary and the secondary hint.
                            boolean hasHint = !TextUtils.isEmpty(this.hintMessage);
                            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasHint ? (byte) 1 : 0)}, chatBuilder, Session.SessionBuilder.patchRedirect, false, "e1b67948b49256b0ac315040c987bac0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Session.SessionBuilder.class)) {
                                chatBuilder = (Session.SessionBuilder) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasHint ? (byte) 1 : 0)}, chatBuilder, Session.SessionBuilder.patchRedirect, false, "e1b67948b49256b0ac315040c987bac0", new Class[]{Boolean.TYPE}, Session.SessionBuilder.class);
                            } else {
                                Session.setHasHint(chatBuilder.config, hasHint);
                            }
                            Session.SessionBuilder hintBuilder = chatBuilder.setPrimaryHint(this.hintMessage).setSecondaryHint(this.hintMessage);
                            // Order status and order id for the session come from the chat meta
                            // info, which may differ from the fragment's own orderStatus and
                            // orderId.
                            int i = this.tripChatInfo.orderStatus;
                            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "5f1a5582c92d9af012bd2b4e5e1e1fe2", 4611686018427387904L, new Class[]{Integer.TYPE}, Session.SessionBuilder.class)) {
                                hintBuilder = (Session.SessionBuilder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "5f1a5582c92d9af012bd2b4e5e1e1fe2", new Class[]{Integer.TYPE}, Session.SessionBuilder.class);
                            } else {
                                Session.setOrderStatus(hintBuilder.config, i);
                            }
                            String str = this.tripChatInfo.orderId;
                            if (PatchProxy.isSupport(new Object[]{str}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "7a10c5482b7b67419375ca553fd03766", 4611686018427387904L, new Class[]{String.class}, Session.SessionBuilder.class)) {
                                hintBuilder = (Session.SessionBuilder) PatchProxy.accessDispatch(new Object[]{str}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "7a10c5482b7b67419375ca553fd03766", new Class[]{String.class}, Session.SessionBuilder.class);
                            } else {
                                Session.setOrderId(hintBuilder.config, str);
                            }
                            if (PatchProxy.isSupport(new Object[]{sessionCallback}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "45ca878116336b2781b85c757632cf1f", 4611686018427387904L, new Class[]{Session.SessionCallback.class}, Session.SessionBuilder.class)) {
                                PatchProxy.accessDispatch(new Object[]{sessionCallback}, hintBuilder, Session.SessionBuilder.patchRedirect, false, "45ca878116336b2781b85c757632cf1f", new Class[]{Session.SessionCallback.class}, Session.SessionBuilder.class);
                            } else {
                                Session.setCallback(hintBuilder.config, sessionCallback);
                            }
                            // The virtual phone goes into the session only when the call button is
                            // VISIBLE. initChat hides that button for city ids 2 and 5.
                            if (this.callPassengerButton.getVisibility() == View.VISIBLE) {
                                String str2 = this.tripChatInfo.virtualPhone;
                                if (PatchProxy.isSupport(new Object[]{str2}, sessionBuilder, Session.SessionBuilder.patchRedirect, false, "f271c9cb80a236024d9f7528e4cba8da", 4611686018427387904L, new Class[]{String.class}, Session.SessionBuilder.class)) {
                                    PatchProxy.accessDispatch(new Object[]{str2}, sessionBuilder, Session.SessionBuilder.patchRedirect, false, "f271c9cb80a236024d9f7528e4cba8da", new Class[]{String.class}, Session.SessionBuilder.class);
                                } else {
                                    Session.setVirtualPhone(sessionBuilder.config, str2);
                                }
                            }
                            // The title shows the last four characters of the passenger mobile,
                            // e.g. "13800001234" gives "1234". Null or four-or-fewer characters
                            // use the default title.
                            if (this.tripChatInfo.passengerMobile == null || this.tripChatInfo.passengerMobile.length() <= 4) {
                                sessionBuilder.setTitle(getString(R.string.im_title_default));
                            } else {
                                sessionBuilder.setTitle(getString(R.string.im_title_format, this.tripChatInfo.passengerMobile.substring(this.tripChatInfo.passengerMobile.length() - 4)));
                            }
                            // openSession receives sessionBuilder.config, the builder that all the
                            // setters above were chained from.
                            ImManager.getInstance().imClient.openSession(getActivity(), sessionBuilder.config, new TripChatCommonWords(this.tripChatInfo));
                        }
                    }
                } else {
                    ToastUtils.show(getContext(), R.string.im_loading);
                }
                dismissTipDialog();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "1d21f4a7189fecd5b1dd81b1f8559ef2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "1d21f4a7189fecd5b1dd81b1f8559ef2", new Class[0], Void.TYPE);
            return;
        }
        // Subscriptions are ended here because their callbacks write to this fragment's views and
        // fields after the requests complete.
        super.onDestroy();
        dismissTipDialog();
        // If PatchProxy reports support, the dispatched call replaces the tripChatSubscription
        // cleanup. The remaining cleanups still run.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "ce55a7a6e5a3ee41f97efc476f4cd102", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "ce55a7a6e5a3ee41f97efc476f4cd102", new Class[0], Void.TYPE);
        } else if (this.tripChatSubscription != null && !this.tripChatSubscription.isUnsubscribed()) {
            this.tripChatSubscription.unsubscribe();
        }
        if (this.presenter != null) {
            this.presenter.detachView(this);
        }
        if (this.metaInfoSubscription != null && !this.metaInfoSubscription.isUnsubscribed()) {
            this.metaInfoSubscription.unsubscribe();
        }
        if (this.imMessageSubscription != null && !this.imMessageSubscription.isUnsubscribed()) {
            this.imMessageSubscription.unsubscribe();
        }
    }

    @Override
    public final void dialCode(int dialCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dialCode)}, this, patchRedirect13, false, "8d4da4b7ba2e4ee57855310b4635f67d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dialCode)}, this, patchRedirect13, false, "8d4da4b7ba2e4ee57855310b4635f67d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            DialUtils.handleDialCode(getActivity(), dialCode);
        }
    }

    @Override
    public final void dial(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, this, patchRedirect13, false, "19855bc3f953e72f8c429b515421aebb", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{number}, this, patchRedirect13, false, "19855bc3f953e72f8c429b515421aebb", new Class[]{String.class}, Void.TYPE);
        } else {
            DialUtils.dial(getActivity(), number);
        }
    }

    public final void updateOrderInfo(OrderInfo orderInfo) {
        int resId;
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect13, false, "03584133660be643d3ee364d07275da6", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, patchRedirect13, false, "03584133660be643d3ee364d07275da6", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
        }
        this.orderId = orderInfo.getOrderId();
        this.orderStatus = orderInfo.getOrderStatus();
        TravelInfo travelInfo = orderInfo.travelInfo;
        OrderStatus orderStatus2 = OrderStatus.fromValue(orderInfo.orderStatus);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.beginPlaceView.getLayoutParams();
        // The compact layout (33dp margins, start icon only, destination hidden) applies only
        // while PIKING or WAITING and only when the config exists and is enabled. Every other case
        // shows the destination with a 20dp top margin.
        if ((orderStatus2 == OrderStatus.PIKING || orderStatus2 == OrderStatus.WAITING) && ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().needHiddenDestination) {
            layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 33.0f);
            layoutParams.bottomMargin = DensityUtils.dpToPx(getActivity(), 33.0f);
            resId = R.drawable.ic_start_location;
            this.endPlaceView.setVisibility(View.GONE);
        } else {
            layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 20.0f);
            layoutParams.bottomMargin = 0;
            resId = R.drawable.ic_start_location_dot;
            this.endPlaceView.setVisibility(View.VISIBLE);
            this.endPlaceView.setText(travelInfo.destination);
        }
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.beginPlaceView.setCompoundDrawables(drawable, null, null, null);
        this.beginPlaceView.setText(travelInfo.departure);
        this.virtualPhone = orderInfo.virtualPhone;
        // The call button is enabled only with a non-empty virtual phone. onViewCreated starts it
        // disabled until this runs.
        if (TextUtils.isEmpty(this.virtualPhone)) {
            this.callPassengerButton.setEnabled(false);
        } else {
            this.callPassengerButton.setEnabled(true);
        }
        String passengerPhone = orderInfo.passengerPhone;
        // Only the last four characters are shown when there are at least four. Exactly four shows
        // the whole value, and shorter, empty or null values are passed to the format unchanged.
        if (!TextUtils.isEmpty(passengerPhone) && passengerPhone.length() >= 4) {
            passengerPhone = passengerPhone.substring(passengerPhone.length() - 4);
        }
        this.customerTelView.setText(getString(R.string.tel_info_format, passengerPhone));
    }

    // Static helpers used by the anonymous callbacks.
    public static int getOrderStatus(TopBarFragment topBarFragment) {
        return topBarFragment.orderStatus;
    }

    public static void updateMessageCount(TopBarFragment topBarFragment, int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, topBarFragment, patchRedirect13, false, "49b5face1c1ca454dc74ec3dbc701a32", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, topBarFragment, patchRedirect13, false, "49b5face1c1ca454dc74ec3dbc701a32", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0) {
            topBarFragment.imMessageCountView.setVisibility(View.GONE);
        } else {
            topBarFragment.imMessageCountView.setVisibility(View.VISIBLE);
            if (i > 99) {
                topBarFragment.imMessageCountView.setText(topBarFragment.getString(R.string.im_too_many_messages));
            } else {
                topBarFragment.imMessageCountView.setText(String.valueOf(i));
            }
        }
    }

    public static void setTripChatInfo(TopBarFragment topBarFragment, TripChatMetaInfo tripChatMetaInfo) {
        topBarFragment.tripChatInfo = tripChatMetaInfo;
    }

    public static void updateHintMessage(TopBarFragment topBarFragment, String str) {
        topBarFragment.setHintMessage(str);
    }

    public static String getOrderId(TopBarFragment topBarFragment) {
        return topBarFragment.orderId;
    }

    public static void reportMobileChatEvent(TopBarFragment topBarFragment) {
        topBarFragment.reportMobileChatEvent();
    }

    public static void refreshHintMessage(TopBarFragment topBarFragment) {
        if (PatchProxy.isSupport(new Object[0], topBarFragment, patchRedirect13, false, "02d2c018a7e3736a800a99dd67baffc2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], topBarFragment, patchRedirect13, false, "02d2c018a7e3736a800a99dd67baffc2", new Class[0], Void.TYPE);
        } else if (topBarFragment.isAdded()) {
            if (topBarFragment.tripChatInfo != null) {
                // Result code 0 clears the hint unless the order status is at or past USER_CANCEL.
                // 8303 and 8304 map to their own hints. Any other code, or a null tripChatInfo,
                // falls through to the generic error hint.
                switch (topBarFragment.tripChatInfo.resultCode) {
                    case 0:
                        if (topBarFragment.tripChatInfo.orderStatus >= OrderStatus.USER_CANCEL.getValue()) {
                            topBarFragment.setHintMessage(topBarFragment.getString(R.string.im_order_cancel_msg));
                            return;
                        } else {
                            topBarFragment.setHintMessage((String) null);
                            return;
                        }
                    case 8303:
                        topBarFragment.setHintMessage(topBarFragment.getString(R.string.im_passenger_version_low_msg));
                        return;
                    case 8304:
                        topBarFragment.setHintMessage(topBarFragment.getString(R.string.im_session_timeout_msg));
                        return;
                }
            }
            topBarFragment.setHintMessage(topBarFragment.getString(R.string.im_exception_msg));
        }
    }

    public static void subscribeChatStatus(final TopBarFragment topBarFragment) {
        if (PatchProxy.isSupport(new Object[0], topBarFragment, patchRedirect13, false, "ce5218f80fc2ad61b9adafec7fc13d3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], topBarFragment, patchRedirect13, false, "ce5218f80fc2ad61b9adafec7fc13d3a", new Class[0], Void.TYPE);
        } else if (topBarFragment.tripChatInfo != null && (topBarFragment.tripChatSubscription == null || topBarFragment.tripChatSubscription.isUnsubscribed())) {
            // Only one chat-status subscription is kept alive, so repeated meta-info results do
            // not stack observers. In RxJava 1 a terminal onError or onCompleted unsubscribes,
            // which lets a later call start a fresh one.
            Observable subscribeCountChatStatus = ImManager.getInstance().imClient.fetchChatStatus(topBarFragment.tripChatInfo.chatUid, (short) topBarFragment.tripChatInfo.appid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            topBarFragment.tripChatSubscription = subscribeCountChatStatus.subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onCompleted() {
                }

                // Errors are swallowed here, and the badge keeps its last count.
                @Override
                public final void onError(Throwable th) {
                }

                @Override
                public final void onNext(Object obj) {
                    Integer num = (Integer) obj;
                    if (PatchProxy.isSupport(new Object[]{num}, this, patchRedirect, false, "cdff35977e5bb38e2dfda8ce549a8330", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{num}, this, patchRedirect, false, "cdff35977e5bb38e2dfda8ce549a8330", new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    // Counts arrive on the main thread because of observeOn above, which
                    // updateMessageCount needs in order to touch the badge view.
                    TopBarFragment.updateMessageCount(topBarFragment, num.intValue());
                }
            });
        }
    }

    private void reportMobileChatEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "a059a7e8578440bfd241eb852cb2da83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "a059a7e8578440bfd241eb852cb2da83", new Class[0], Void.TYPE);
            return;
        }
        Observable reportMobileChatEvent = NetworkServiceProvider.getInstance().getService(IChatService.class).reportMobileChatEvent(this.orderId, this.orderStatus, Build.BRAND, Build.MODEL);
        // This is fire-and-forget through the default callback. The result is not read.
        reportMobileChatEvent.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ApiCallback.empty());
    }

    private void setHintMessage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect13, false, "8d93f67202121f164db40a3ee7750a35", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect13, false, "8d93f67202121f164db40a3ee7750a35", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The raw value is stored first. It is replaced only when it is null or equals the generic
        // error text and the order status is at or past USER_CANCEL.
        this.hintMessage = str;
        // A missing or generic error hint turns into the cancel message once the order is cancelled.
        if ((str == null || str.equals(PatchProxy.isSupport(new Object[]{Integer.valueOf(R.string.im_exception_msg)}, this, BaseFragment.patchRedirect, false, "3b396155733e65e1d6961c9764c7e116", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)
                ? (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(R.string.im_exception_msg)}, this, BaseFragment.patchRedirect, false, "3b396155733e65e1d6961c9764c7e116", new Class[]{Integer.TYPE}, String.class)
                : getContext().getString(R.string.im_exception_msg))) && this.orderStatus >= OrderStatus.USER_CANCEL.getValue()) {
            this.hintMessage = getString(R.string.im_order_cancel_msg);
        }
    }

    public final void initChat(String orderId2, int cityId) {
        if (PatchProxy.isSupport(new Object[]{orderId2, Integer.valueOf(cityId)}, this, patchRedirect13, false, "25535490af7fddd2c703dd686968b858", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId2, Integer.valueOf(cityId)}, this, patchRedirect13, false, "25535490af7fddd2c703dd686968b858", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This is set before anything else, so the IM button becomes active even if the meta-info
        // request below later fails.
        this.chatInitialized = true;
        // The client connects only when it is not already connected, so repeated initChat calls do
        // not reconnect.
        if (!ImManager.getInstance().imClient.isConnected()) {
            ImManager.getInstance().connect();
        }
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cityId)}, this, patchRedirect13, false, "3dd60d9ad1b4bc11e7b04ff2a7812cc6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cityId)}, this, patchRedirect13, false, "3dd60d9ad1b4bc11e7b04ff2a7812cc6", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!(cityId == 2 || cityId == 5)) {
            this.callPassengerButton.setVisibility(View.VISIBLE);
        } else {
            this.callPassengerButton.setVisibility(View.GONE);
        }
        if (PatchProxy.isSupport(new Object[]{orderId2}, this, patchRedirect13, false, "675533d90452f18e4dfcd27204e9a3c1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // This step reads this.orderStatus rather than a parameter, so updateOrderInfo must
            // run before initChat for the current status to apply.
            PatchProxy.accessDispatch(new Object[]{orderId2}, this, patchRedirect13, false, "675533d90452f18e4dfcd27204e9a3c1", new Class[]{String.class}, Void.TYPE);
        } else if (OrderStatus.fromValue(this.orderStatus) != OrderStatus.WAITING) {
            PreferenceStore.getInstance("taxipreference").putBoolean("chat_extra_message", false);
        } else if (!PreferenceStore.getInstance("taxipreference").getBoolean("chat_extra_message", false)) {
            // The flag is set before the request finishes, so repeated initChat calls while
            // WAITING fetch only once. A failed request is not retried until the status leaves
            // WAITING and comes back.
            PreferenceStore.getInstance("taxipreference").putBoolean("chat_extra_message", true);
            Observable subscribeOn = NetworkServiceProvider.getInstance().getService(IChatService.class).getInsertImMsg(orderId2, "ARRIVE_PASSENGER_LOCATION").subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            this.imMessageSubscription = subscribeOn.subscribe(new ApiCallback<ArrivePassengerIMExtraMessage>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(ArrivePassengerIMExtraMessage arrivePassengerIMExtraMessage) {
                    ArrivePassengerIMExtraMessage arrivePassengerIMExtraMessage2 = arrivePassengerIMExtraMessage;
                    if (PatchProxy.isSupport(new Object[]{arrivePassengerIMExtraMessage2}, this, patchRedirect, false, "d226ae7a7985dace65fda1ab6cd5c0e6", 4611686018427387904L, new Class[]{ArrivePassengerIMExtraMessage.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arrivePassengerIMExtraMessage2}, this, patchRedirect, false, "d226ae7a7985dace65fda1ab6cd5c0e6", new Class[]{ArrivePassengerIMExtraMessage.class}, Void.TYPE);
                        return;
                    }
                    // Null, missing or empty message lists are skipped, and the call still logs
                    // success.
                    if (!(arrivePassengerIMExtraMessage2 == null || arrivePassengerIMExtraMessage2.imMessages == null || arrivePassengerIMExtraMessage2.imMessages.size() <= 0)) {
                        ImManager.getInstance().imClient.insertMessages(arrivePassengerIMExtraMessage2.imMessages);
                    }
                    Logger.log("TopBarFragment", "getInsertImMsg ok");
                }

                @Override
                public final void onError(ApiException apiException) {
                    if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "cb096e9d595e6700316757d3ee10dd0e", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "cb096e9d595e6700316757d3ee10dd0e", new Class[]{ApiException.class}, Void.TYPE);
                    } else {
                        Logger.log("TopBarFragment", "getInsertImMsg Failed" + apiException.toString());
                    }
                }
            });
        }
        Observable subscribeOn2 = NetworkServiceProvider.getInstance().getService(IChatService.class).getTripChatMetaInfo(orderId2).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (this.metaInfoSubscription != null && !this.metaInfoSubscription.isUnsubscribed()) {
            this.metaInfoSubscription.unsubscribe();
        }
        // The subscription is kept so that onDestroy can stop the callbacks, which write to
        // fragment state.
        this.metaInfoSubscription = subscribeOn2.subscribe(new ApiCallback<TripChatMetaInfo>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onSuccess(TripChatMetaInfo tripChatMetaInfo) {
                TripChatMetaInfo tripChatMetaInfo2 = tripChatMetaInfo;
                if (PatchProxy.isSupport(new Object[]{tripChatMetaInfo2}, this, patchRedirect, false, "994ba9a1d21908af7dc677634a8f5a4a", 4611686018427387904L, new Class[]{TripChatMetaInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tripChatMetaInfo2}, this, patchRedirect, false, "994ba9a1d21908af7dc677634a8f5a4a", new Class[]{TripChatMetaInfo.class}, Void.TYPE);
                    return;
                }
                // Order matters here. The info must be stored before refreshHintMessage and
                // subscribeChatStatus, because both read tripChatInfo and do nothing useful while
                // it is null.
                TopBarFragment.setTripChatInfo(TopBarFragment.this, tripChatMetaInfo2);
                TopBarFragment.refreshHintMessage(TopBarFragment.this);
                TopBarFragment.subscribeChatStatus(TopBarFragment.this);
                ImManager.getInstance().imClient.updateMetaInfo(tripChatMetaInfo2);
            }

            @Override
            public final void onError(ApiException apiException) {
                if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "1bb01961d3fb92d99b8f4709dda78de9", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "1bb01961d3fb92d99b8f4709dda78de9", new Class[]{ApiException.class}, Void.TYPE);
                } else {
                    // On a meta-info failure tripChatInfo stays as it was. The hint becomes the
                    // generic error, or the cancel message if the order is already cancelled (see
                    // setHintMessage).
                    TopBarFragment.updateHintMessage(TopBarFragment.this, TopBarFragment.this.getString(R.string.im_exception_msg));
                }
            }
        });
    }

    public final void dismissTipDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect13, false, "e3cccf1c78b58d73205cea2b5a26d469", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect13, false, "e3cccf1c78b58d73205cea2b5a26d469", new Class[0], Void.TYPE);
        } else if (this.tipDialog != null) {
            TipDialog tipDialog2 = this.tipDialog;
            if (PatchProxy.isSupport(new Object[0], tipDialog2, TipDialog.patchRedirect, false, "54fd3be014c3fb120918239f29f1dc4c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], tipDialog2, TipDialog.patchRedirect, false, "54fd3be014c3fb120918239f29f1dc4c", new Class[0], Void.TYPE);
            } else if (tipDialog2.isShowing()) {
                // Pending dismissTask callbacks are removed before dismissing, so that a queued
                // task does not run against a dialog that is already closed.
                tipDialog2.handler.removeCallbacks(tipDialog2.dismissTask);
                tipDialog2.dismiss();
            }
            // The field is cleared even if the dialog was not showing, so later calls do nothing.
            this.tipDialog = null;
        }
    }
}
