/*
 * Singleton that passes recorder and audio service callbacks to XVoiceFloatManager and reports
 * order changes to a server. init must be called once with the Application: it initializes the
 * float manager, then registers this object with RecordEventReporter and AudioService. State and
 * count callbacks go straight to the float manager, which applies them on the main thread.
 */
package com.meituan.qcs.r.module.dev.xvoice;

import android.app.Application;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.xvoice.api.IVoiceInfoApi;
import com.meituan.qcs.r.module.xvoice.biz.AudioService;
import com.meituan.qcs.r.module.xvoice.model.DriverWaybillInfo;
import com.meituan.rtmp.base.net.QcsServiceClient;
import com.meituan.rtmp.base.util.RecordEventReporter;

import rx.Subscription;

public class VoiceOrderReporter implements AudioService.OrderChangedListener, RecordEventReporter.Listener {
  private static VoiceOrderReporter INSTANCE = new VoiceOrderReporter();
  private Subscription orderSubscription;

  public static VoiceOrderReporter getInstance() {
    return INSTANCE;
  }

  private VoiceOrderReporter() {
  }

  public void init(Application application) {
    XVoiceFloatManager.getInstance().init(application);
    RecordEventReporter.setListener(this);
    AudioService.setOrderChangedListener(this);
  }

  @Override
  public void updateState(int pos, int state) {
    XVoiceFloatManager.getInstance().updateState(pos, state);
  }

  @Override
  public void updateCount(int modelIdx, int itemIdx, int deltaCount) {
    XVoiceFloatManager.getInstance().addCount(modelIdx, itemIdx, deltaCount);
  }

  /**
   * 回传订单信息，这部分没有做大量处理，只做了简单的回传服务
   */
  @Override
  public void onOrderChanged(String orderId, OrderStatus status, String driverId) {
    //每次只保留最后一个订单变化的数据
    if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
      orderSubscription.unsubscribe();
      orderSubscription = null;
    }
    String suffix = "";
    // Only the last eight characters of orderId are sent. For a 12-character id, cutLocation is 4
    // and characters 4 to 11 are kept. An id shorter than eight gives a negative cut point and
    // sends an empty suffix.
    int cutLocation = orderId.length() - 8;
    if (cutLocation >= 0) {
      suffix = orderId.substring(cutLocation);
    }
    // A new, unfilled DriverWaybillInfo is sent as the body, and the status goes as its numeric
    // value in string form.
    DriverWaybillInfo info = new DriverWaybillInfo();
    // The request runs on the io scheduler. No observeOn is set, so the result callbacks run on
    // that thread too.
    orderSubscription = QcsServiceClient.getInstance().create(IVoiceInfoApi.class)
        .postOrderInfo(driverId, suffix, "" + status.getValue(), info)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(VoiceOrderReporter::onOrderReported,
            VoiceOrderReporter::onOrderReportFailed);
  }

  private static void onOrderReportFailed(Throwable throwable) {
    // nothing to do so far
  }

  private static void onOrderReported(String updated) {
    // nothing to do so far
  }
}
