/*
 * Runs the on-road screen for one ongoing order. It reads the order id from its launch intent and
 * finds the order in GoingOrderManager. Each time onOrderAdded runs, it builds an
 * OrderStateController and a statistics task for the order's status. The controller then drives
 * the screen through the OnRoadView methods here, such as planRoute, setTitleText and the slide
 * bar calls. NaviController and RealTimeNaviListener feed the remaining distance and time back
 * into the views, into the shared real-time info and into the sending-stage statistics. Nearly
 * every method first asks PatchProxy whether a redirect is registered in changeQuickRedirect; if
 * one is, the call is dispatched there and the method's own body is skipped.
 */
package com.meituan.taxi.android.ui.onroad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.android.voice.base.VoicePlayer;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.toolkit.AnalyticsReporter;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsTask;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.log.LogParams;
import com.meituan.taxi.android.model.map.NavigationAppType;
import com.meituan.taxi.android.navigation.lbsreport.NaviLbsReporter;
import com.meituan.taxi.android.network.NetworkCallback;
import com.meituan.taxi.android.network.api.IOnRoadService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.onroad.controllers.NaviController;
import com.meituan.taxi.android.ui.onroad.controllers.OrderStateController;
import com.meituan.taxi.android.ui.onroad.fragments.NaviScreenFragment;
import com.meituan.taxi.android.ui.onroad.fragments.ToolsDialogFragment;
import com.meituan.taxi.android.ui.onroad.fragments.TopBarFragment;
import com.meituan.taxi.android.ui.onroad.fragments.TravelInfoFragment;
import com.meituan.taxi.android.ui.onroad.interfaces.NavigationListenerAdapter;
import com.meituan.taxi.android.ui.onroad.interfaces.OnRoadView;
import com.meituan.taxi.android.ui.onroad.lx.SendingStageStatistics;
import com.meituan.taxi.android.ui.onroad.lx.StageStatisticsFactory;
import com.meituan.taxi.android.ui.widget.SlideBar;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.taxi.android.utils.LogTagUtils;
import com.squareup.otto.Subscribe;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the click listener for its own views, as a callback registered on its GoingOrder, and
 * as the OnRoadView that the current OrderStateController drives. registerEvents adds the order
 * and event bus registrations, and unregisterEvents removes them.
 */
public class OnRoadActivity extends BaseActivity implements View.OnClickListener, GoingOrder.OrderCallback, OnRoadView {

  /**
   * Every PatchProxy guard in this class checks this slot, and a guarded method runs its own body
   * only when isSupport reports no redirect.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Intent extra for the dispatch id. launch and onCreate spell out the same literal instead of
   * using this constant, so any change here must be made in both places too.
   */
  public static final String EXTRA_DISPATCH_ID = "extra_dispatch_id";
  /**
   * Intent extra for the order id that onCreate looks up in GoingOrderManager and that the retry
   * dialog reuses.
   */
  public static final String EXTRA_ID = "extra_id";
  /**
   * Log tag, set in the static block below.
   */
  private static final String TAG;

  static {
    // When a redirect handles static setup, TAG is left null; otherwise LogTagUtils derives it
    // from the class.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2dbcce0a389cdccc117231f9d119f20f",
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2dbcce0a389cdccc117231f9d119f20f",
          new Class[0], Void.TYPE);
      TAG = null;
    } else {
      TAG = LogTagUtils.getTag(OnRoadActivity.class);
    }
  }

  /**
   * The views below are bound in initViews. They stay null when onCreate closes early because the
   * order is missing, which is why the lifecycle methods null-check naviView.
   */
  public NaviView naviView;
  public View topBarView;
  public TextView titleView;
  public SlideBar unlockBar;
  public ViewGroup drivingInfoLayout;
  /**
   * Null when the layout has no mask_view. NaviController.init receives it in either case, and
   * onDestroy detaches it only when present.
   */
  protected NaviMaskController maskController;
  private TextView leftDistanceView;
  private TextView leftTimeView;
  /**
   * Map owned by naviView, read once in initViews; getMap returns it to the state controller, and
   * onClick uses it for the camera and traffic layer.
   */
  private QcsMap qcsMap;
  /**
   * Order id from EXTRA_ID; showRecoverError's retry button passes it to loadOrder to reload the
   * order info.
   */
  private String orderId;
  /**
   * Order resolved once in onCreate. registerEvents adds this activity as its callback and
   * unregisterEvents removes it.
   */
  private GoingOrder goingOrder;
  private TopBarFragment topBarFragment;
  private NaviController naviController;
  private NaviScreenFragment naviScreenFragment;
  private TravelInfoFragment travelInfoFragment;
  private ImageButton trafficButton;
  /**
   * Statistics task for the current stage. onOrderAdded replaces it whenever the state controller
   * is rebuilt, and every use checks it for null first.
   */
  private StatisticsTask statisticsTask;
  /**
   * Starts as the default controller so that location and arrival events arriving before the first
   * onOrderAdded still have a target. It is replaced for each non-finished status.
   */
  private OrderStateController stateController;
  /**
   * Collects order-info load subscriptions so onDestroy can unsubscribe them all at once.
   */
  private CompositeSubscription subscriptions;
  /**
   * One listener instance is kept so that onDestroy removes exactly the object that initViews
   * added to NaviController.
   */
  private INavigationListener navigationListener;

  public OnRoadActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbc32a39713167396588f35644304c84",
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbc32a39713167396588f35644304c84",
          new Class[0], Void.TYPE);
      return;
    }
    // The default controller is created here, in the constructor, so that bus and navigation
    // callbacks never meet a null controller before onOrderAdded runs.
    this.stateController = OrderStateController.createDefault();
    this.subscriptions = new CompositeSubscription();
    this.navigationListener = new RealTimeNaviListener();
  }

  /**
   * Handles the result of a load started by initOrderInfo. On failure it shows a retry dialog; on
   * success it only logs the loaded order id.
   */
  class OrderInfoCallback extends NetworkCallback<OrderInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The activity is handed to NetworkCallback, which receives it as its context.
     */
    OrderInfoCallback(OnRoadActivity activity) {
      super(activity);
    }

    @Override
    public void onFailure(@NonNull ApiException apiException) {
      String str = "a0e765ad661f00de3ef4bf58a6ea189d";
      if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, str, 4611686018427387904L,
          new Class[]{ApiException.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, str,
            new Class[]{ApiException.class}, Void.TYPE);
        return;
      }
      // The dialog's retry button calls loadOrder with the saved orderId. Each failed load can
      // therefore open another dialog, and each retry starts another load.
      OnRoadActivity.showRecoverError(OnRoadActivity.this);
      Logger.error("travel", "init_order_info_error:", apiException);
    }

    @Override
    public void onSuccess(OrderInfo orderInfo) {
      String str = "2b4c8b6967649f1ca9ccfa8ccd01d3fb";
      if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, str, 4611686018427387904L,
          new Class[]{OrderInfo.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, str,
            new Class[]{OrderInfo.class}, Void.TYPE);
        return;
      }
      // Logs the order id carried by the loaded OrderInfo under the travel tag.
      StringBuilder sb = new StringBuilder();
      sb.append("init_order_info_success:");
      sb.append(orderInfo.orderId);
      Logger.info("travel", sb.toString());
    }
  }

  /**
   * Receives navigation progress from NaviController, which registers it in initViews. It mirrors
   * each value to the on-screen text, to the real-time info in GoingOrderManager and, when the
   * task is a SendingStageStatistics, to the statistics task.
   */
  class RealTimeNaviListener extends NavigationListenerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLeftDistanceChanged(int i) {
      String str = "ab7665aab5ea4e07c743411294e36ab7";
      if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, str,
          4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, str,
            new Class[]{Integer.TYPE}, Void.TYPE);
        return;
      }
      // Calls the adapter's own handling first, then applies this screen's updates.
      super.onLeftDistanceChanged(i);
      // A value under 1000 uses the meter string with the raw number; 1000 and above use the km
      // string with the value divided by 1000 as a float. For example, 850 passes 850 and 2350
      // passes 2.35.
      String string = i < 1000 ? OnRoadActivity.this.getString(R.string.on_road_real_time_distance_meter,
          new Object[]{Integer.valueOf(i)}) : OnRoadActivity.this.getString(R.string.on_road_real_time_distance_km,
          new Object[]{Float.valueOf(((float) i) / 1000.0f)});
      // A missing view only skips the text; the shared info and statistics below are still
      // updated.
      if (OnRoadActivity.this.leftDistanceView != null) {
        OnRoadActivity.this.leftDistanceView.setText(string);
      }
      // The shared real-time info stores the raw distance, not the formatted text.
      GoingOrderManager.getInstance().getRealTimeInfo().setLeftDistance(i);
      // Only a sending-stage task takes distance; other task types and a null task fail the
      // instanceof check and are skipped.
      if (OnRoadActivity.this.statisticsTask instanceof SendingStageStatistics) {
        ((SendingStageStatistics) OnRoadActivity.this.statisticsTask).setLeftDistance(i);
      }
    }

    @Override
    public void onArriveDestination() {
      String str = "3b69f7e48beac0e8ef6a96dbd25ac49c";
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
          4611686018427387904L, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
            new Class[0], Void.TYPE);
        return;
      }
      // Arrival goes to the current state controller, which decides how the screen moves on.
      super.onArriveDestination();
      if (OnRoadActivity.this.stateController != null) {
        OnRoadActivity.this.stateController.onArriveDestination();
      }
    }

    @Override
    public void onLeftTimeChanged(int i) {
      String str = "3e87b4393a34299f0aad269987dc8343";
      if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, str,
          4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, str,
            new Class[]{Integer.TYPE}, Void.TYPE);
        return;
      }
      if (OnRoadActivity.this.leftTimeView != null) {
        // Integer division turns the value into whole minutes: 125 gives 2 and the minutes string,
        // while 59 gives 0 and the less-than-one-minute text.
        int i2 = i / 60;
        if (i2 > 0) {
          OnRoadActivity.this.leftTimeView.setText(OnRoadActivity.this.getString(R.string.on_road_real_time_time,
              new Object[]{Integer.valueOf(i2)}));
        } else {
          OnRoadActivity.this.leftTimeView.setText(R.string.on_road_real_time_less_one_minute);
        }
      }
      // The raw value is stored, not the minute count shown on screen.
      GoingOrderManager.getInstance().getRealTimeInfo().setLeftTime(i);
      if (OnRoadActivity.this.statisticsTask instanceof SendingStageStatistics) {
        ((SendingStageStatistics) OnRoadActivity.this.statisticsTask).setLeftTime(i);
      }
    }
  }

  /**
   * Starts the screen for order id str with an optional dispatch id str2. A null context only logs
   * and returns.
   */
  public static void launch(@NonNull Context context, @NonNull String str, @Nullable String str2) {
    String str3 = "36314890818a685665b90504bc5be71f";
    if (PatchProxy.isSupport(new Object[]{context, str, str2}, null, changeQuickRedirect, true, str3,
        4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, str, str2}, null, changeQuickRedirect, true, str3,
          new Class[]{Context.class, String.class, String.class}, Void.TYPE);
      return;
    }
    if (context == null) {
      Logger.info("show onRoadActivity", "context is null");
      return;
    }
    Intent intent = new Intent(context, OnRoadActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
    // not itself an Activity, such as the application context.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(EXTRA_ID, str);
    // An empty or null dispatch id is not stored, so onCreate reads null for it and passes null to
    // confirmShowOrder.
    if (!TextUtils.isEmpty(str2)) {
      intent.putExtra("extra_dispatch_id", str2);
    }
    context.startActivity(intent);
  }

  /**
   * Static route into the private initOrderInfo, used by the retry dialog's listener.
   */
  public static void loadOrder(OnRoadActivity onRoadActivity, String str) {
    onRoadActivity.initOrderInfo(str);
  }

  /**
   * Looks the order up again by id and subscribes OrderInfoCallback to its info loader, keeping
   * the subscription in subscriptions. If the order is no longer in GoingOrderManager, the screen
   * closes instead.
   */
  private void initOrderInfo(String str) {
    String str2 = "9341e8b8d5f994d965c632e23f8b781f";
    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, str2,
        4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, str2,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    GoingOrder order = GoingOrderManager.getInstance().getOrder(str);
    if (order == null) {
      close();
      return;
    }
    this.subscriptions.add(order.getOrderInfoLoader().load().subscribe(new OrderInfoCallback(this)));
    StringBuilder sb = new StringBuilder();
    sb.append("do_init_order_info:");
    // Logs the field orderId, which is the value the retry dialog also passes in.
    sb.append(this.orderId);
    Logger.info("travel", sb.toString());
  }

  /**
   * setCompoundDrawables draws a drawable only within its bounds, so the bounds are first set to
   * the drawable's minimum size. The icon goes in the right-hand slot of the title text.
   */
  private void setTitleIcon(@DrawableRes int i2) {
    String str = "17046c4d57d399473110b589fc094293";
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
          new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    Drawable drawable = getResources().getDrawable(i2);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    this.titleView.setCompoundDrawables(null, null, drawable, null);
  }

  /**
   * Shows the recovery error dialog for the given activity. Its retry button reloads the order
   * info for that activity's orderId.
   */
  public static void showRecoverError(final OnRoadActivity onRoadActivity) {
    String str = "2ea79a4a4b68ee52741b12c77c5b6dd6";
    if (PatchProxy.isSupport(new Object[0], onRoadActivity, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], onRoadActivity, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
    } else {
      SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(onRoadActivity);
      // Made non-cancelable, so back and outside taps do not dismiss it; retry is the only button
      // set.
      simpleDialogBuilder.setMessage(R.string.on_road_recover_status_error).setCancelable(false).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(DialogInterface dialog, int which) {
          String str2 = "a9dd8c0531bae29be95596e3f6cc73ae";
          if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, str2,
              4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, str2,
                new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
          }
          OnRoadActivity.loadOrder(onRoadActivity, onRoadActivity.orderId);
        }
      });
      simpleDialogBuilder.show();
    }
  }

  /**
   * Puts the navigation fragment into fragment_travel, creating it on first use and reusing the
   * same instance afterwards. It then tells NaviController to enter navigation mode with that
   * fragment.
   */
  private void showNaviScreen() {
    String str = "72742bc828aabd2675af29f099426f5d";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.naviScreenFragment == null) {
      this.naviScreenFragment = NaviScreenFragment.newInstance();
    }
    // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is in place
    // before enterNaviMode. It also does not throw when the activity state has already been saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_travel, this.naviScreenFragment).commitNowAllowingStateLoss();
    if (this.naviController != null && this.naviScreenFragment != null) {
      this.naviController.enterNaviMode(this.naviScreenFragment);
    }
  }

  /**
   * Replaces fragment_travel with the travel info fragment, created once and reused.
   */
  private void showTravelInfo() {
    String str = "47b5004752d329c49b2472aba3ec95a8";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.travelInfoFragment == null) {
      this.travelInfoFragment = TravelInfoFragment.newInstance();
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_travel, this.travelInfoFragment).commitNowAllowingStateLoss();
    // exitNaviMode needs the navigation fragment, so it is skipped when the navigation screen has
    // never been shown.
    if (this.naviController != null && this.naviScreenFragment != null) {
      this.naviController.exitNaviMode(this.naviScreenFragment);
    }
  }

  /**
   * Resumes the statistics task only when one exists and the order status passes the stage check
   * below. In every other case it leaves the task as it is.
   */
  private void resumeStats() {
    String str = "63509890e94d9329ec655c48dd4901ae";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    boolean z = false;
    String str2 = "ffd46d6b433eb9b7c964895151677c10";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str2,
        4611686018427387904L, new Class[0], Boolean.TYPE)) {
      z = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str2,
          new Class[0], Boolean.TYPE)).booleanValue();
    } else if (this.statisticsTask != null) {
      // Statistics only run between picking up and sending the passenger.
      boolean inStage;
      String str3 = "714b0136d5f5b96e95d36b840b1042f3";
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str3,
          4611686018427387904L, new Class[0], Boolean.TYPE)) {
        inStage = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str3,
            new Class[0], Boolean.TYPE)).booleanValue();
      } else {
        // Reads the status from GoingOrderManager's current status, not from goingOrder. The check
        // is inclusive at both ends: a value equal to PIKING.getValue() or SENDING.getValue()
        // resumes, and anything outside that range does not.
        int status = GoingOrderManager.getInstance().getCurrentStatus();
        inStage = status >= OrderStatus.PIKING.getValue() && status <= OrderStatus.SENDING.getValue();
      }
      if (inStage) {
        z = true;
      }
    }
    if (z) {
      this.statisticsTask.resume();
      // A sending-stage task also restarts its reporting; other task types only resume.
      if (this.statisticsTask instanceof SendingStageStatistics) {
        ((SendingStageStatistics) this.statisticsTask).resumeReport();
      }
    }
  }

  /**
   * Pauses the current task, if any, with no status check, so onPause and stopStatistics can both
   * call it.
   */
  private void pauseStats() {
    String str = "71c863232262b167e24f3e4338472df1";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    StatisticsTask task = this.statisticsTask;
    if (task != null) {
      task.pause();
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    String str = "ce587c16d9e22c9d26e9e424daebabe1";
    if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, str,
          new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(bundle);
    setContentView(R.layout.activity_onroad);
    this.orderId = getIntent().getStringExtra(EXTRA_ID);
    // A missing order ends the screen before any view, controller, listener or bus registration is
    // set up.
    this.goingOrder = GoingOrderManager.getInstance().getOrder(this.orderId);
    String stringExtra = getIntent().getStringExtra("extra_dispatch_id");
    if (this.goingOrder == null) {
      close();
      return;
    }
    // The order of calls here matters. onOrderAdded needs naviController and topBarFragment from
    // initViews, and registerEvents must have added the order callback before the state controller
    // starts.
    keepScreenOn();
    initViews(bundle);
    registerEvents();
    AnalyticsReporter.init(this);
    AnalyticsReporter.attach(this);
    // Runs the first status handling directly, with the order resolved above.
    onOrderAdded(this.goingOrder);
    // Tells the server this order is being shown, passing the dispatch id, which may be null.
    confirmShowOrder(this.orderId, stringExtra);
  }

  private void keepScreenOn() {
    String str = "58a2c90ed9f954f799834675eea36610";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    // The screen stays on while this activity is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Binds the views, hands the saved state to NaviView and builds the mask and navigation
   * controllers. It also registers the real-time listener and attaches a LBS reporter to the
   * navigator.
   */
  private void initViews(Bundle bundle) {
    String str = "219d1554d1e7805f7e7fb059438c4d69";
    if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, str,
          new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    this.naviView = (NaviView) findViewById(R.id.navi_views);
    // NaviView receives the saved bundle that onSaveInstanceState filled, and its map is read only
    // after this call.
    this.naviView.onCreate(bundle);
    this.qcsMap = this.naviView.getQcsMap();
    // Hides the map's own zoom controls.
    this.qcsMap.getUiSettings().setZoomControlsEnabled(false);
    this.titleView = (TextView) findViewById(R.id.tv_title_toolbar);
    this.titleView.setOnClickListener(this);
    this.topBarView = findViewById(R.id.fragment_top_bar);
    this.topBarFragment = (TopBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_bar);
    this.trafficButton = (ImageButton) findViewById(R.id.btn_traffic);
    // The traffic button starts in the map's current traffic state, and onClick flips both
    // together, so the two stay in step.
    this.trafficButton.setSelected(this.qcsMap.isTrafficEnabled());
    this.unlockBar = (SlideBar) findViewById(R.id.unlock_bar);
    this.drivingInfoLayout = (ViewGroup) findViewById(R.id.ll_driving_info);
    this.leftDistanceView = (TextView) findViewById(R.id.tv_left_distance);
    this.leftTimeView = (TextView) findViewById(R.id.tv_left_time);
    View findViewById = findViewById(R.id.mask_view);
    if (findViewById != null) {
      // The mask controller is built only when the layout has a mask_view, and it attaches at
      // once.
      this.maskController = new NaviMaskController(this.naviView, findViewById, this.naviView.getNaviViewSetting());
      this.maskController.attach();
    }
    this.naviController = new NaviController();
    this.naviController.init(this.naviView, this.maskController);
    // Progress from NaviController reaches RealTimeNaviListener only after this registration.
    this.naviController.addNavigationListener(this.navigationListener);
    String str2 = "66621599061f8688be2755e18bb3f203";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str2,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str2,
          new Class[0], Void.TYPE);
    } else if (this.naviView != null && this.naviController != null) {
      // The reporter wraps the NaviView's navigator.
      this.naviController.setLbsReporter(new NaviLbsReporter(this.naviView.getNavigator()));
    }
  }

  /**
   * Adds this activity to the order's callbacks and registers it on the app event bus, which
   * delivers onLocationChanged. unregisterEvents reverses both.
   */
  private void registerEvents() {
    String str = "b53be64ddacaf2d078cdf6233cad47ee";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.goingOrder != null) {
      this.goingOrder.addCallback(this);
    }
    AppEventBus.getInstance().register(this);
  }

  /**
   * Sends the show confirmation on an IO thread. retry(3) resubscribes up to three times after an
   * error, so there are at most four attempts, and the outcome goes to a generic ApiCallback.
   */
  private void confirmShowOrder(String str, String str2) {
    String str3 = "72187bff1aad7f186d686f11704688a4";
    if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, str3,
        4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false,
          str3, new Class[]{String.class, String.class}, Void.TYPE);
      return;
    }
    Observable<Object> retry = NetworkServiceProvider.getInstance().create(IOnRoadService.class).confirmShowOrder(
        str, str2).subscribeOn(Schedulers.io()).retry(3L);
    retry.subscribe(ApiCallback.create());
  }

  /**
   * Resumes NaviView, then the statistics subject to the stage check, then calls super.
   */
  @Override
  public void onResume() {
    String str = "1c1016bbab92c8e80ef11d306acc08df";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.naviView != null) {
      this.naviView.onResume();
    }
    resumeStats();
    super.onResume();
  }

  /**
   * Pauses NaviView and the statistics before calling super, mirroring onResume.
   */
  @Override
  public void onPause() {
    String str = "3becdef24a2d351f7a3310b29972fcc9";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.naviView != null) {
      this.naviView.onPause();
    }
    pauseStats();
    super.onPause();
  }

  // The back key is ignored on this screen.
  @Override
  public void onBackPressed() {
  }

  /**
   * Forwards stop to NaviView when it exists.
   */
  @Override
  public void onStop() {
    String str = "5920da521bd4257ecd2494f01de24a86";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.naviView != null) {
      this.naviView.onStop();
    }
    super.onStop();
  }

  /**
   * NaviView writes its state into the bundle that initViews later hands back to
   * naviView.onCreate.
   */
  @Override
  public void onSaveInstanceState(Bundle bundle) {
    String str = "5eaad306f2b9464b861dd5e08b3400a3";
    if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, str,
          new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    if (this.naviView != null) {
      this.naviView.onSaveInstanceState(bundle);
    }
    super.onSaveInstanceState(bundle);
  }

  /**
   * Forwards restart to NaviView when it exists.
   */
  @Override
  public void onRestart() {
    String str = "2efc605acee9d17a7379362784db792c";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.naviView != null) {
      this.naviView.onRestart();
    }
    super.onRestart();
  }

  /**
   * Tears things down in order: the navigation controller and its listener, then NaviView, the
   * mask, the order and bus registrations, and finally pending subscriptions. Each step
   * null-checks, because onCreate may have closed before any of them were set up.
   */
  @Override
  public void onDestroy() {
    String str = "1444762287888c87d200a69f5e6513d7";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    super.onDestroy();
    if (this.naviController != null) {
      this.naviController.destroy();
      // Removes the same listener instance that initViews added.
      this.naviController.removeNavigationListener(this.navigationListener);
    }
    if (this.naviView != null) {
      this.naviView.onDestroy(false);
    }
    if (this.maskController != null) {
      this.maskController.detach();
    }
    unregisterEvents();
    if (this.subscriptions != null) {
      // CompositeSubscription.clear unsubscribes every pending load, so OrderInfoCallback is not
      // called after destruction.
      this.subscriptions.clear();
    }
  }

  /**
   * Removes the order callback and the bus registration that registerEvents added.
   */
  private void unregisterEvents() {
    String str = "fadec17e2fb3dc0527bcca3dca9b71a5";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    if (this.goingOrder != null) {
      this.goingOrder.removeCallback(this);
    }
    try {
      // Reached even when onCreate closed early and registerEvents never ran.
      AppEventBus.getInstance().unregister(this);
    } catch (IllegalArgumentException illegalArgumentException) {
      // Thrown when this activity was never registered on the bus.
    }
  }

  /**
   * Dispatches on view id: locate, traffic toggle, tools menu and the title bar toggle; any other
   * id does nothing.
   */
  @Override
  public void onClick(View view) {
    String str = "65483f27279c415db18a985fdf128b0a";
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, str,
        4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, str,
          new Class[]{View.class}, Void.TYPE);
      return;
    }
    switch (view.getId()) {
      case R.id.btn_locate:
        String str2 = "a63593e00b23fcde8296ba4bc2f52c7a";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str2,
            4611686018427387904L, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str2,
              new Class[0], Void.TYPE);
          return;
        }
        // Moves the camera to the last known location while keeping the current zoom; an invalid
        // fix leaves the camera where it is.
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        if (location.isValid()) {
          LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
          this.qcsMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, this.qcsMap.getCameraPosition().zoom));
        }
        break;
      case R.id.btn_traffic:
        // Flips the traffic layer and keeps the button's selected state in step with it.
        boolean z = !this.qcsMap.isTrafficEnabled();
        this.trafficButton.setSelected(z);
        this.qcsMap.setTrafficEnabled(z);
        break;
      case R.id.iv_menu:
        // An order at or past SENDING opens the tools dialog with 9, an earlier one with 0, both
        // under the tag tools_dialog. Without an order nothing happens.
        if (this.goingOrder != null) {
          if (this.goingOrder.getStatus().getValue() >= OrderStatus.SENDING.getValue()) {
            ToolsDialogFragment.newInstance(this.goingOrder.getOrderInfo(), 9).show(getSupportFragmentManager(), "tools_dialog");
          } else {
            ToolsDialogFragment.newInstance(this.goingOrder.getOrderInfo(), 0).show(getSupportFragmentManager(), "tools_dialog");
          }
          Logger.info("travel", "on_menu_clicked");
        }
        break;
      case R.id.tv_title_toolbar:
        String str3 = "16ff82c4e4e95b9357189808df149314";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str3,
            4611686018427387904L, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str3,
              new Class[0], Void.TYPE);
          return;
        }
        // Tapping the title toggles the top bar. When shown, the icon is an up arrow and the
        // visibility is VISIBLE.
        if (!this.topBarView.isShown()) {
          String str4 = "ba6b683e1fcb4fb5341bde836fb0fdae";
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str4,
              4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str4,
                new Class[0], Void.TYPE);
            return;
          }
          setTitleIcon(R.drawable.ic_arrow_up);
          this.topBarView.setVisibility(View.VISIBLE);
          return;
        }
        String str5 = "68494c0ba5e45bf77541a50e5b60973d";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str5,
            4611686018427387904L, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str5,
              new Class[0], Void.TYPE);
          return;
        }
        // Before the top bar is hidden, its tip dialog is dismissed and the title icon flips to a
        // down arrow.
        this.topBarFragment.dismissTipDialog();
        setTitleIcon(R.drawable.ic_arrow_down);
        this.topBarView.setVisibility(View.GONE);
        return;
      default:
        break;
    }
  }

  /**
   * Event bus subscriber for location updates. It passes each location to the current state
   * controller, which may still be the default one.
   */
  @Subscribe
  public void onLocationChanged(QcsLocation qcsLocation) {
    String str = "de1b91dbcd75e20a3031628b26e69fbb";
    if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{QcsLocation.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, false, str,
          new Class[]{QcsLocation.class}, Void.TYPE);
      return;
    }
    if (this.stateController != null) {
      this.stateController.onLocationChanged(qcsLocation);
    }
  }

  /**
   * Called from onCreate and as a GoingOrder callback. Without order info, or with UNKNOWN status,
   * it loads the info first. A finished status closes the screen, and any other status rebuilds
   * the state controller and statistics task for that status.
   */
  @Override
  public void onOrderAdded(@NonNull GoingOrder order) {
    String str = "3e44a2f48eca23a65d02fa910f542ddf";
    if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{GoingOrder.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, str,
          new Class[]{GoingOrder.class}, Void.TYPE);
    } else if (order.getOrderInfo() == null || order.getStatus() == OrderStatus.UNKNOWN) {
      initOrderInfo(order.getOrderId());
    } else {
      OrderStatus status = order.getStatus();
      if (status.isFinished()) {
        // Finished orders leave the screen without touching navigation or statistics.
        close();
      } else {
        // Navigation from the previous stage stops and the old task stops before the new
        // controller and task start.
        if (this.naviController != null) {
          this.naviController.stopNavi();
        }
        stopStatistics(this.statisticsTask);
        // The new controller must be assigned before startStatistics, because the task binds to
        // the field stateController.
        this.stateController = OrderStateController.create(status);
        this.statisticsTask = StageStatisticsFactory.create(status);
        // The controller is attached to this view and the order before it starts.
        this.stateController.attach(this, order);
        this.stateController.start();
        startStatistics(this.statisticsTask);
        // The top bar gets the order info and has its chat set up for this order id.
        this.topBarFragment.updateOrderInfo(order.getOrderInfo());
        this.topBarFragment.initChat(this.orderId, 1);
        Logger.info("OrderStatus", new LogParams().put("OrderStatus", Integer.valueOf(status.getValue())).put("orderId", this.orderId).build());
      }
    }
  }

  /**
   * Pauses through pauseStats, which works on the statisticsTask field rather than the argument,
   * and then stops the argument. In onOrderAdded, its only caller, the two are the same object.
   */
  private void stopStatistics(StatisticsTask task) {
    String str = "e884abff3ba96f4bfc975a2d23460ecb";
    if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{StatisticsTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, str,
          new Class[]{StatisticsTask.class}, Void.TYPE);
      return;
    }
    if (task != null) {
      pauseStats();
      task.stop();
    }
  }

  /**
   * Binds the task to the current stateController and starts it. It then resumes the task only
   * when resumeStats' stage check passes; a null task is skipped entirely.
   */
  private void startStatistics(StatisticsTask task) {
    String str = "cd2ed9e9a8a8645bf6768528b0b93022";
    if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{StatisticsTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, str,
          new Class[]{StatisticsTask.class}, Void.TYPE);
      return;
    }
    if (task != null) {
      task.bind(this.stateController);
      task.start();
      resumeStats();
    }
  }

  @Override
  @NonNull
  public BaseActivity getActivity() {
    return this;
  }

  /**
   * Returns the map set in initViews.
   */
  @Override
  @NonNull
  public QcsMap getMap() {
    return this.qcsMap;
  }

  /**
   * Sets the toolbar title from a string resource.
   */
  @Override
  public void setTitleText(@StringRes int i2) {
    String str = "f432569b221f72323bf6e7f31c01d6fb";
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
          new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      this.titleView.setText(i2);
    }
  }

  /**
   * Sets the slide bar's prompt from a string resource.
   */
  @Override
  public void setSlideText(@StringRes int i2) {
    String str = "f41bb1fe20878ed2f597c12d736daa16";
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
          new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      this.unlockBar.setSlideText(i2);
    }
  }

  /**
   * Replaces the slide bar's unlock listener; the state controller uses this to react to a
   * completed slide.
   */
  @Override
  public void setOnUnlockListener(SlideBar.OnUnlockListener listener) {
    String str = "dffd420ce1e13bda0f3c1ec722cd389b";
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{SlideBar.OnUnlockListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, str,
          new Class[]{SlideBar.OnUnlockListener.class}, Void.TYPE);
    } else {
      this.unlockBar.setOnUnlockListener(listener);
    }
  }

  /**
   * true always calls reset on the slide bar; false calls resetIfNeeded and leaves the choice to
   * SlideBar.
   */
  @Override
  public void resetSlideBar(boolean z) {
    String str = "71298f8ce4182e365113b0d57fbfdf50";
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, str,
          new Class[]{Boolean.TYPE}, Void.TYPE);
    } else if (z) {
      this.unlockBar.reset();
    } else {
      this.unlockBar.resetIfNeeded();
    }
  }

  /**
   * Applies the given View visibility constant to the driving info layout.
   */
  @Override
  public void setDrivingInfoVisibility(int i2) {
    String str = "ff6271db11a81c5b0cd3f2e8dab0295f";
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2)}, this, changeQuickRedirect, false, str,
          new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      this.drivingInfoLayout.setVisibility(i2);
    }
  }

  /**
   * Reads two settings from the taxipreference store: open_nav, default true, and default_map,
   * default the Inner app type value. Only when both select in-app navigation does it show the
   * navigation screen and start guidance; otherwise it shows travel info with a route overview.
   * When neither setting is stored, navigation starts.
   */
  @Override
  public void planRoute(LatLng latLng, LatLng latLng2) {
    String str = "5bbc9f923e18644273823cb26c258519";
    if (PatchProxy.isSupport(new Object[]{latLng, latLng2}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{LatLng.class, LatLng.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{latLng, latLng2}, this, changeQuickRedirect, false, str,
          new Class[]{LatLng.class, LatLng.class}, Void.TYPE);
      return;
    }
    boolean openNav = PreferenceStore.getInstance("taxipreference").getBoolean("open_nav", true);
    String value = NavigationAppType.Inner.getValue();
    boolean isInnerMap = TextUtils.equals(PreferenceStore.getInstance("taxipreference").getString("default_map", value), value);
    if (openNav && isInnerMap) {
      showNaviScreen();
      if (this.naviController != null) {
        this.naviController.startNavi(latLng, latLng2);
      }
    } else {
      showTravelInfo();
      if (this.naviController != null) {
        this.naviController.showRouteOverview(latLng, latLng2);
      }
    }
  }

  /**
   * Stops guidance while leaving the current fragment in place.
   */
  @Override
  public void stopNavigation() {
    String str = "a1e2cb0cc55334f92f8ab06e82c4001f";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
    } else if (this.naviController != null) {
      this.naviController.stopNavi();
    }
  }

  /**
   * Passes the navigation scene on to NaviController when it exists.
   */
  @Override
  public void setNaviScene(NaviScene naviScene) {
    String str = "f2b24eeb389201ac3db2d456594799a4";
    if (PatchProxy.isSupport(new Object[]{naviScene}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{NaviScene.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{naviScene}, this, changeQuickRedirect, false, str,
          new Class[]{NaviScene.class}, Void.TYPE);
    } else if (this.naviController != null) {
      this.naviController.setNaviScene(naviScene);
    }
  }

  /**
   * Shows the navigation screen without starting a new route.
   */
  @Override
  public void openInnerNavigation() {
    String str = "0eaf3dd83e7341f040db23ac9cca5c2f";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
    } else {
      showNaviScreen();
    }
  }

  /**
   * Switches back to travel info, then calls cancel(2) on the voice player and plays the
   * stop-navigation prompt built with type 202.
   */
  @Override
  public void closeNavigation() {
    String str = "fba2e5f7fac05f8bbd8899fe6ee685d3";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
      return;
    }
    showTravelInfo();
    String str2 = "fbc120ec809f482ba3128ee6866cd6d5";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str2,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str2,
          new Class[0], Void.TYPE);
      return;
    }
    VoicePlayer.getInstance().cancel(2);
    VoiceSound.Builder builder = new VoiceSound.Builder().setText(2, getString(R.string.on_road_voice_nav_stop)).setType(202);
    VoicePlayer.getInstance().play(builder.build());
  }

  /**
   * Finishes the activity; onDestroy then releases navigation, registrations and subscriptions.
   */
  @Override
  public void close() {
    String str = "899816141532991ad10b7eff65ee8ff7";
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, str,
          new Class[0], Void.TYPE);
    } else {
      finish();
    }
  }

  @Override
  public void onActivityResult(int i2, int i3, Intent intent) {
    String str = "d66aa3ca631e6891a868d4254957868e";
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3), intent}, this, changeQuickRedirect, false, str,
        4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3), intent}, this, changeQuickRedirect, false, str, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
      return;
    }
    // super runs first, so fragments still receive their results.
    super.onActivityResult(i2, i3, intent);
    // Only RESULT_OK for request codes 1 or 2 finishes this screen, and only request 1 passes
    // RESULT_OK back to the caller.
    if (i3 == RESULT_OK && (i2 == 1 || i2 == 2)) {
      if (i2 == 1) {
        setResult(RESULT_OK);
      }
      finish();
    }
  }
}
