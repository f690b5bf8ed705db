/*
 * Shows the bill of one order, looked up by the id that the launching intent carries under
 * "order_id". onCreate wraps the page in a LoadingLayout and calls initToolbar, which fetches the
 * order. A result goes to the four embedded fragments through configureToolbar(OrderInfo), while a
 * null result or an error shows a retry prompt. Back is swallowed and the title bar hides its back
 * button, so this class closes the page only through setWorkStatus, which the work-off and
 * continue-work buttons reach. Lifecycle callbacks keep the going-order page state holder,
 * DriverRestManager and BillDetailHelper in step. Each method except onBackPressed first consults
 * PatchProxy.
 */
package com.meituan.taxi.android.ui.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.driverrest.DriverRestManager;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.NetworkCallback;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.report.EventReporter;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.evaluation.EvaluationFragment;
import com.meituan.taxi.android.ui.onroad.fragments.ToolsDialogFragment;
import com.meituan.taxi.android.ui.onroad.fragments.TopBarFragment;
import com.meituan.taxi.android.ui.order.FalseOrderInfoFragment;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.trello.rxlifecycle.ActivityEvent;

/**
 * 账单详情页
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static redirect used by the PatchProxy checks of this activity; the anonymous callback in
   * initToolbar has its own separate field.
   */
  public static ChangeQuickRedirect patchRedirect6;
  /**
   * Root view holding activity_bill_detail and switching between loading, content and error
   * states. It is created in onCreate and must exist before initToolbar runs.
   */
  private LoadingLayout loadingLayout;
  /**
   * Fetched from ServiceLocator at construction and may be null; in that case setWorkStatus
   * finishes without opening the main page.
   */
  private IMainActivityRouter mainRouter;
  /**
   * Read from the intent in onCreate and null if no "order_id" extra was set. It is used for the
   * request, for click reports and for removal from GoingOrderManager.
   */
  private String orderId;
  /**
   * Stays null until a request succeeds, so the menu button does nothing before the first
   * successful load.
   */
  private OrderInfo orderInfo;
  private BillDetailHelper helper;

  public BillDetailActivity() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "2d81173aa3d4493ee0cb854d81d2cf48", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "2d81173aa3d4493ee0cb854d81d2cf48", new Class[0], Void.TYPE);
    } else {
      this.mainRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
      this.helper = new BillDetailHelper();
    }
  }

  // 请求订单详情，失败时可点击重试
  private void initToolbar() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "4e9dec65d5bb503a0f753b90f5aa642f", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "4e9dec65d5bb503a0f753b90f5aa642f", new Class[0], Void.TYPE);
    } else {
      this.loadingLayout.showLoading();
      // The response is observed on the Android main thread because both callbacks update views.
      // It is composed with bindUntilEvent(ActivityEvent.DESTROY) to tie the subscription to this
      // activity's destroy event.
      rx.Observable orderDetailObservable = NetworkServiceProvider.getInstance().create(IOrderService.class).getOrderDetail(this.orderId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY));
      NetworkCallback networkCallback = new NetworkCallback(this) {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void onSuccess(Object mOrderInfo) {
          OrderInfo orderInfo = (OrderInfo)mOrderInfo;
          if (PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, "3c14dd81de21e0a0d082ace806f31978", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, patchRedirect, false, "3c14dd81de21e0a0d082ace806f31978", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
          } else if (orderInfo == null) {
            // A successful but empty response is handled like a failed request, so the page shows
            // the retry prompt instead of empty content; onFailure never reads the null it is
            // given.
            this.onFailure((ApiException) null);
          } else {
            BillDetailActivity.this.loadingLayout.showContent();
            // The order is stored before the fragments are filled, and from here on the menu
            // button can open the tools dialog.
            com.meituan.taxi.android.ui.bill.BillDetailActivity.this.orderInfo = orderInfo;
            BillDetailActivity.this.configureToolbar(orderInfo);
          }
        }

        @Override
        public final void onFailure(ApiException exception) {
          if (PatchProxy.isSupport(new Object[]{exception}, this, patchRedirect, false, "6fb37dd4232dcb4593ed7751712251cd", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, patchRedirect, false, "6fb37dd4232dcb4593ed7751712251cd", new Class[]{ApiException.class}, Void.TYPE);
          } else {
            // The exception is ignored, so every failure shows the same net_request_failed text.
            // Tapping the error view calls initToolbar again, which switches back to loading and
            // subscribes a fresh callback to a new request.
            BillDetailActivity.this.loadingLayout.showError(BillDetailActivity.this.getString(R.string.net_request_failed), view -> initToolbar());
          }
        }
      };
      orderDetailObservable.subscribe(networkCallback);
    }
  }

  private void setWorkStatus(boolean workStatus) {
    if (PatchProxy.isSupport(new Object[]{new Byte((byte) (workStatus ? 1 : 0))}, this, patchRedirect6, false, "0a9a2587cd5bca19bc2316a9708c2c1d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte((byte) (workStatus ? 1 : 0))}, this, patchRedirect6, false, "0a9a2587cd5bca19bc2316a9708c2c1d", new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      // Both work buttons take this path, and only the flag passed to startMainActivity differs.
      // Polling stops and a rest-off request goes out whether the driver chose to continue or to
      // stop work.
      DriverRestManager.getInstance().stopPolling();
      rx.Observable workStatusObservable = DriverRestManager.getInstance().driverRestOff();
      // ApiCallback.empty() discards the outcome, and finish() below does not wait for the
      // response.
      workStatusObservable.subscribe(ApiCallback.empty());
      GoingOrderManager.getInstance().removeOrder(this.orderId);
      if (this.mainRouter != null) {
        this.mainRouter.startMainActivity(this, workStatus);
      }

      this.finish();
    }
  }

  // 将订单信息分发给页面中的各个 Fragment
  private void configureToolbar(OrderInfo orderInfo) {
    if (PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect6, false, "dec55776e698955d232bb9fe2eac2653", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{orderInfo}, this, patchRedirect6, false, "dec55776e698955d232bb9fe2eac2653", new Class[]{OrderInfo.class}, Void.TYPE);
    } else {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      // Each fragment is looked up by id and cast with no null check, so activity_bill_detail must
      // declare all four with these ids and types. The evaluation fragment gets this.orderId from
      // the intent, while the other fragments read from orderInfo.
      TopBarFragment topbarFragment = (TopBarFragment) supportFragmentManager.findFragmentById(R.id.fragment_top_bar);
      topbarFragment.updateOrderInfo(orderInfo);
      topbarFragment.initChat(orderInfo.orderId, 3);
      ((FalseOrderInfoFragment) supportFragmentManager.findFragmentById(R.id.fragment_false_order_info)).showHint(orderInfo.falseOrderInfo);
      ((EvaluationFragment) supportFragmentManager.findFragmentById(R.id.fragment_id_evaluation)).setOrderId(this.orderId);
      ((OrderFeeDetailFragment) supportFragmentManager.findFragmentById(R.id.fragment_order_fee_detail)).setOrderInfo(orderInfo);
    }
  }

  public static void start(Activity activity, String orderId) {
    if (PatchProxy.isSupport(new Object[]{activity, orderId}, (Object) null, patchRedirect6, true, "46d75889813199611b028c1a309687a5", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, orderId}, (Object) null, patchRedirect6, true, "46d75889813199611b028c1a309687a5", new Class[]{Activity.class, String.class}, Void.TYPE);
    } else {
      Intent billDetailIntent = new Intent(activity, BillDetailActivity.class);
      // Same key that onCreate reads back into orderId.
      billDetailIntent.putExtra("order_id", orderId);
      activity.startActivity(billDetailIntent);
    }
  }

  @Override
  public final void configureToolbar(TitleBar titleBar) {
    if (PatchProxy.isSupport(new Object[]{titleBar}, this, patchRedirect6, false, "d9233ab7b4212dc07dddbc5993d9d72a", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{titleBar}, this, patchRedirect6, false, "d9233ab7b4212dc07dddbc5993d9d72a", new Class[]{TitleBar.class}, Void.TYPE);
    } else {
      super.configureToolbar(titleBar);
      // The hidden back arrow matches the empty onBackPressed and keeps the page open until a work
      // button is chosen.
      titleBar.setTitle(R.string.bill_detail_title).setBackVisible(false);
    }
  }

  // 账单页屏蔽返回键
  @Override
  public void onBackPressed() {
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect6, false, "9adaebf78fa3a8a7080e6dd8ebd3c8a0", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect6, false, "9adaebf78fa3a8a7080e6dd8ebd3c8a0", new Class[]{View.class}, Void.TYPE);
    } else {
      // Each work button first reports a click tagged with the current orderId, then hands off to
      // setWorkStatus, which finishes the activity.
      switch (view.getId()) {
        case R.id.btn_work_off:
          EventReporter.reportClick("b_BnLnU", this.orderId);
          this.setWorkStatus(false);
          break;
        case R.id.btn_continue_work:
          EventReporter.reportClick("b_lWCdt", this.orderId);
          this.setWorkStatus(true);
          break;
        case R.id.iv_menu:
          // Ignored until orderInfo has loaded; the dialog is shown under the tag "tools_dialog".
          if (this.orderInfo != null) {
            ToolsDialogFragment toolsDialogFragment = ToolsDialogFragment.newInstance(this.orderInfo, 9);
            toolsDialogFragment.show(this.getSupportFragmentManager(), "tools_dialog");
          }
      }
    }

  }

  @Override
  public void onCreate(Bundle state) {
    if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect6, false, "4a1b4bcb803389148482c693f27fa2d4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect6, false, "4a1b4bcb803389148482c693f27fa2d4", new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onCreate(state);
      // LoadingLayout wraps the real layout, so the views of activity_bill_detail live inside it.
      // loadingLayout and orderId must both be set before initToolbar starts the request.
      this.loadingLayout = new LoadingLayout(this, R.layout.activity_bill_detail, true);
      this.setContentView(this.loadingLayout);
      Intent intent = this.getIntent();
      this.orderId = intent.getStringExtra("order_id");
      this.initToolbar();
      // Paired with onPageDestroy in onDestroy. The helper gets onCreate here, onStart and
      // onDestroy later, and no call from onStop.
      GoingOrderManager.getInstance().getPageStateHolder().onPageCreate();
      if (this.helper != null) {
        this.helper.onCreate(this);
      }

    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "db5cf4f7d556f8f8970a624490598058", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "db5cf4f7d556f8f8970a624490598058", new Class[0], Void.TYPE);
    } else {
      super.onDestroy();
      GoingOrderManager.getInstance().getPageStateHolder().onPageDestroy();
      if (this.helper != null) {
        this.helper.onDestroy();
      }
    }

  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "c7d34d85beaa3570078a8d994145ea82", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "c7d34d85beaa3570078a8d994145ea82", new Class[0], Void.TYPE);
    } else {
      super.onStart();
      // Paired with stopPolling() in onStop, so rest tracking runs only while the page is visible.
      DriverRestManager.getInstance().start();
      if (this.helper != null) {
        this.helper.onStart(this);
      }
    }

  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "168962018a45a0c17b219087738be1b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "168962018a45a0c17b219087738be1b1", new Class[0], Void.TYPE);
    } else {
      super.onStop();
      // Runs after super.onStop. setWorkStatus also calls stopPolling before finishing, so a
      // second call follows when the page then stops.
      DriverRestManager.getInstance().stopPolling();
    }
  }
}
