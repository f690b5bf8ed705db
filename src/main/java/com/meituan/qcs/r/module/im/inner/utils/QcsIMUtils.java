/*
 * Opens chat sessions for an order and keeps a pending notice string resource in shared static
 * state. openIMSession checks the activity and falls back to openBlankSession when no session info
 * is given. Otherwise it builds session parameters, including order JSON from buildOrderJson, and
 * hands them to the chat service. handleOrderStatus maps a result code and order status to a
 * notice through setPendingMessage; callers read it with getPendingMessage and clear it with
 * resetPendingMessage. openUrl sends network URLs to the web view service and app-scheme URLs to
 * an in-package view intent.
 */
package com.meituan.qcs.r.module.im.inner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.api.ChatApiHelper;
import com.meituan.qcs.r.module.im.inner.IIMConfig;
import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.meituan.qcs.r.module.im.inner.core.session.SessionParamsHolder;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class QcsIMUtils {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "QcsIMUtils";

  /**
   * -1 means no message is pending; any other value is a string resource id.
   */
  private static int pendingMessageRes = -1;

  public static void openBlankSession(Activity activity) {
    // When a patch is installed for this method the call is forwarded to it and the body is
    // skipped; the other guarded methods here behave the same way.
    if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true,
        "7c0125b3a8fb9620303601977899bb60", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true,
          "7c0125b3a8fb9620303601977899bb60");
      return;
    }
    SessionParamsHolder.SessionParamsBuilder builder = new SessionParamsHolder.SessionParamsBuilder();
    // App id 0 and uid 0 open a session with no real peer, and the exception text serves as both
    // the input hint and the event message.
    builder.setAppId((short) 0).setUid(0L).setInputTip(activity.getString(R.string.im_exception_msg)).setEventMsg(activity.getString(R.string.im_exception_msg));

    IIMConfig imConfig = ServiceLocator.getDefaultService(IIMConfig.class);
    // A missing config counts as SSL disabled, so SSL is turned off unless a registered config
    // enables it; nothing in this class turns it back on.
    if (imConfig == null || !imConfig.isSslEnabled()) {
      ImManager.getInstance().getChatService().setSslEnabled(false);
    }

    ImManager.getInstance().getChatService().openSession(activity, builder.build());
  }

  public static String buildOrderJson(ChatSessionInfo metaInfo) {
    if (PatchProxy.isSupport(new Object[]{metaInfo}, null, changeQuickRedirect, true,
        "949ce44e6db30850b2fec1ac019d87d9", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{metaInfo}, null, changeQuickRedirect, true,
          "949ce44e6db30850b2fec1ac019d87d9");
    }
    // May be null; the debug check below then treats it as debug and adds bizType.
    IIMConfig imConfig = ServiceLocator.getDefaultService(IIMConfig.class);
    JSONObject json = new JSONObject();
    // Any exception is swallowed, so the result keeps whatever keys were put before the failure; a
    // null metaInfo fails on the first put and yields "{}", and a missing user profile drops only
    // driverName.
    try {
      /* 订单号 */
      json.put("orderId", metaInfo.orderId);
      /* 订单对应的状态 */
      json.put("orderStatus", metaInfo.orderStatus);
      // identity and osType are fixed constants, 2 and 1, in every payload.
      json.put("identity", 2);
      // bizType is included when no config is registered or debug is on; a registered config with
      // debug off omits it.
      if (imConfig == null || imConfig.isDebugEnabled()) {
        json.put("bizType", ImRuntimeConfig.getIntSetting());
      }
      json.put("osType", 1);
      json.put("driverMtAccountId", metaInfo.driverId);
      json.put("passengerMtAccountId", metaInfo.passengerId);
      json.put("driverName", UserManagerImpl.getInstance().getUserProfile().getUserName());
    } catch (Exception ignore) {
    }
    return json.toString();
  }

  public static void openIMSession(Activity localActivity, ChatApiHelper chatApiHelper,
      @Nullable ChatSessionInfo metaInfo,
      int imTips, String orderId, int orderStatus) {
    if (PatchProxy.isSupport(new Object[]{localActivity, chatApiHelper, metaInfo, imTips, orderId, orderStatus}, null,
        changeQuickRedirect, true, "51452a51a222b0bb8fe920efe10a9792", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{localActivity, chatApiHelper, metaInfo, imTips, orderId, orderStatus},
          null, changeQuickRedirect, true, "51452a51a222b0bb8fe920efe10a9792");
      return;
    }
    Logger.trace(TAG, "openIMorderId:" + orderId + "orderStatus:" + orderStatus + "imTips:" + imTips);
    // A null or finishing activity cannot host the session, so a failure metric carrying the order
    // id and status is sent and nothing opens.
    if (localActivity == null || localActivity.isFinishing()) {
      MetricsReporter.getInstance().reportFailure("qcs_r", "model_im_business", "type_im_business_failed_hold_activity_null", "orderId: " + orderId + " orderStatus:" + orderStatus);
      return;
    }

    // prepare runs before the null-info check, so it also runs when a blank session is opened.
    if (chatApiHelper != null) {
      chatApiHelper.prepare();
    }

    if (metaInfo == null) {
      Logger.trace(TAG, "meta info is null, open blank session");
      openBlankSession(localActivity);
      return;
    }

    String inputTips = null;
    // imTips is a string resource id; an id with no resource leaves inputTips null, which makes
    // setInValid false below.
    try {
      inputTips = localActivity.getString(imTips);
    } catch (Resources.NotFoundException ignore) {
    }

    String orderExtJson = buildOrderJson(metaInfo);

    SessionParamsHolder.SessionParamsBuilder builder = new SessionParamsHolder.SessionParamsBuilder();
    // appId is narrowed to short, so out-of-range values wrap, e.g. 40000 becomes -25536. The
    // invalid flag is true only when hint text exists, and that text doubles as the event message.
    builder.setAppId((short) metaInfo.appId).setUid(metaInfo.chatUid).setExtendJson(orderExtJson)
        .setInValid(!TextUtils.isEmpty(inputTips)).setInputTip(inputTips).setEventMsg(inputTips)
        .setStatus(metaInfo.orderStatus).setOrderId(metaInfo.orderId);

    // The virtual number is set only when present; otherwise the builder keeps its own default.
    if (!TextUtils.isEmpty(metaInfo.virtualPhone)) {
      builder.setVirtualTel(metaInfo.virtualPhone);
    }

    // The title shows the last four characters of the mobile only when it is longer than four,
    // e.g. "12345678" gives "5678"; null or four characters or fewer fall back to the default
    // title.
    if (metaInfo.passengerMobile != null && metaInfo.passengerMobile.length() > 4) {
      builder.setTitle(
          localActivity.getString(R.string.im_title_format, metaInfo.passengerMobile.substring(metaInfo.passengerMobile.length() - 4)));
    } else {
      builder.setTitle(localActivity.getString(R.string.im_title_default));
    }

    IIMConfig imConfig = ServiceLocator.getDefaultService(IIMConfig.class);
    if (imConfig == null || !imConfig.isSslEnabled()) {
      ImManager.getInstance().getChatService().setSslEnabled(false);
    }

    ImManager.getInstance().getChatService().openSession(localActivity, builder.build());

    // Success is reported as soon as openSession returns; the outcome of the session itself is not
    // checked.
    MetricsReporter.getInstance().reportSuccess("qcs_r", "model_im_business", "model_im_business_success");
  }

  public static void handleOrderStatus(ChatSessionInfo metaInfo) {
    if (PatchProxy.isSupport(new Object[]{metaInfo}, null, changeQuickRedirect, true,
        "84be573ae826034a7169fa9f997bdb44", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{metaInfo}, null, changeQuickRedirect, true,
          "84be573ae826034a7169fa9f997bdb44");
      return;
    }
    // Missing info or order id stores the exception message under UNKNOWN's status value, which
    // setPendingMessage compares with USER_CANCEL like any other status.
    if (metaInfo == null || TextUtils.isEmpty(metaInfo.orderId)) {
      setPendingMessage(OrderStatus.UNKNOWN.getValue(), R.string.im_exception_msg);
      return;
    }

    // Code 0 changes the pending message only for cancelled orders and otherwise leaves any
    // earlier message in place; 8303 and 8304 map to the low passenger version and session timeout
    // texts, and any other code maps to the exception text.
    switch (metaInfo.resultCode) {
      case 0:
        // Status values at or above USER_CANCEL are treated as cancelled.
        if (metaInfo.orderStatus >= OrderStatus.USER_CANCEL.getValue()) {
          setPendingMessage(metaInfo.orderStatus, R.string.im_order_cancel_msg);
        }
        break;
      case 8303:
        setPendingMessage(metaInfo.orderStatus, R.string.im_passenger_version_low_msg);
        break;
      case 8304:
        setPendingMessage(metaInfo.orderStatus, R.string.im_session_timeout_msg);
        break;
      default:
        setPendingMessage(metaInfo.orderStatus, R.string.im_exception_msg);
        break;
    }
  }

  public static void setPendingMessage(int status, @StringRes int message) {
    if (PatchProxy.isSupport(new Object[]{status, message}, null, changeQuickRedirect, true,
        "b8eb128fb3e5d50736472f1bf7bb03f7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{status, message}, null, changeQuickRedirect, true,
          "b8eb128fb3e5d50736472f1bf7bb03f7");
      return;
    }
    // The last call wins; there is no queue of messages.
    pendingMessageRes = message;
    // An exception message for a cancelled order becomes the cancel message; e.g. the default case
    // with a status past USER_CANCEL ends with the cancel text. Other messages are stored
    // unchanged.
    if (pendingMessageRes == R.string.im_exception_msg && status >= OrderStatus.USER_CANCEL.getValue()) {
      pendingMessageRes = R.string.im_order_cancel_msg;
    }
  }

  /**
   * Returns -1 when nothing has been set since the last reset.
   */
  public static int getPendingMessage() {
    return pendingMessageRes;
  }

  public static void resetPendingMessage() {
    pendingMessageRes = -1;
  }

  public static void openUrl(Context context, String url) {
    if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true,
        "d2dffcba98f0488e7b35a0d40cd92cf4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true,
          "d2dffcba98f0488e7b35a0d40cd92cf4");
      return;
    }
    // Null or empty URLs are ignored.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // Network URLs open through the registered web view service; if none is registered, nothing
    // happens.
    if (URLUtil.isNetworkUrl(url)) {
      IWebViewService webViewApis = ServiceLocator.getDefaultService(IWebViewService.class);
      if (webViewApis != null) {
        webViewApis.openUrl(context, url);
      }
    } else if (url.startsWith("meituanqcsr://")) {
      try {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
      } catch (ActivityNotFoundException ignored) {

      }
    }
  }
}
