package com.meituan.taxi.android.ui.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.onroad.api.IOnRoadRouter;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.bill.CollectActivity;
import com.meituan.taxi.android.ui.widget.SlideBar;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.data.NavigationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnRoadActivityTest {
    private static final String AGREEMENT = "qcs_pre_agreement_mock_legal";
    private StandInServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** The order's status as the server tells it. */
    private volatile int status = OrderStatus.PIKING.getValue();
    /** The server's refusal of the arrival, when set. */
    private volatile String refusal;
    private boolean agreed;

    /** The legacy start's network step, pointed at a stand-in server of the trip's calls. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.route("v1/order/getOrderInfo", request -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("orderId", request.query.get("orderId"));
            info.put("orderStatus", status);
            return info;
        });
        server.route("v1/order/confirmShowOrder", request -> {
            calls.add("shown:" + request.query.get("orderId"));
            return new LinkedHashMap<>();
        });
        server.route("v1/travel/arrivePassengerLocation", request -> {
            if (refusal != null) {
                throw new StandInServer.Failure(6101, refusal);
            }
            calls.add("arrived:" + request.query.get("orderId"));
            status = OrderStatus.WAITING.getValue();
            return new LinkedHashMap<>();
        });
        server.start();
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(RuntimeEnvironment.getApplication());
        FingerprintManager.getInstance().init(RuntimeEnvironment.getApplication(), fingerprint);
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
        // The navigation SDK starts only with the privacy agreement that the app stores.
        agreed = PreferenceStore.getDefault().getBoolean(AGREEMENT, false);
        PreferenceStore.getDefault().commitBoolean(AGREEMENT, true);
    }

    @After
    public void tearDown() {
        PreferenceStore.getDefault().commitBoolean(AGREEMENT, agreed);
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        OrderCache.getInstance().removeOrder("r-1");
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The screen as the service loader's on-road router opens it (the grab and assign screens' way). */
    private static OnRoadActivity open(String orderId) {
        List<IOnRoadRouter> routers = ServiceLoader.getServices(IOnRoadRouter.class, "OnroadActivityRouter");
        routers.get(0).openPage(RuntimeEnvironment.getApplication(), orderId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnRoadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OnRoadActivity.class, intent).setup().get();
    }

    private static void slide(SlideBar bar) throws Exception {
        Field listener = SlideBar.class.getDeclaredField("unlockListener");
        listener.setAccessible(true);
        ((SlideBar.OnUnlockListener) listener.get(bar)).onUnlock();
    }

    private static void pickingUp() {
        at(OrderStatus.PIKING);
    }

    private static void at(OrderStatus status) {
        OrderManager.getInstance().createOrder("r-1", status, null, OrderType.TYPE_ON_GOING);
        OrderInfo info = new OrderInfo();
        info.orderId = "r-1";
        info.orderStatus = status.getValue();
        info.travelInfo = new TravelInfo();
        info.travelInfo.departure = "North Gate";
        info.travelInfo.destination = "Airport";
        OrderCache.getInstance().putOrder("r-1", info);
    }

    @Test
    public void aPickUpShowsItsStageAndTheSlideMovesToWaiting() throws Exception {
        pickingUp();
        OnRoadActivity activity = open("r-1");
        TextView title = activity.findViewById(R.id.tv_title_toolbar);
        TextView slideText = activity.findViewById(R.id.tv_slide_message);
        assertEquals(activity.getString(R.string.on_road_title_picking), title.getText().toString());
        assertEquals(activity.getString(R.string.on_road_slide_arrive_passenger), slideText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_driving_info).getVisibility());
        assertEquals("North Gate", ((TextView) activity.findViewById(R.id.tv_begin_place)).getText().toString());
        await(() -> calls.contains("shown:r-1"));
        assertTrue(calls.contains("shown:r-1"));

        // The slide tells the server of the arrival; the reloaded order is waiting.
        slide(activity.unlockBar);
        await(() -> activity.getString(R.string.on_road_title_waiting).equals(title.getText().toString()));
        assertTrue(calls.contains("arrived:r-1"));
        assertEquals(activity.getString(R.string.on_road_title_waiting), title.getText().toString());
        assertEquals(activity.getString(R.string.on_road_slide_passenger_on_board), slideText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_driving_info).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedStepKeepsTheStageAndShowsTheServersMessage() throws Exception {
        refusal = "Not at the pick-up point yet";
        pickingUp();
        OnRoadActivity activity = open("r-1");
        TextView title = activity.findViewById(R.id.tv_title_toolbar);

        activity.unlockBar.unlocked = true;
        slide(activity.unlockBar);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Not at the pick-up point yet", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.unlockBar.unlocked);
        assertEquals(activity.getString(R.string.on_road_title_picking), title.getText().toString());
        assertFalse(calls.contains("arrived:r-1"));
    }

    /** The navigation SDK's view tells of the trip left; the screen shows it in metres or km, minutes or less. */
    @Test
    public void theTripLeftIsShownAsTheNavigationTellsIt() throws Exception {
        pickingUp();
        OnRoadActivity activity = open("r-1");
        INaviView sdkView = (INaviView) activity.naviView.getView();
        TextView distance = activity.findViewById(R.id.tv_left_distance);
        TextView time = activity.findViewById(R.id.tv_left_time);

        NavigationData data = new NavigationData();
        data.leftDistance = 1500;
        data.leftTime = 2; // minutes, as the SDK tells them
        sdkView.onUpdateNavigationData(data);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.on_road_real_time_distance_km, 1.5f), distance.getText().toString());
        assertEquals(activity.getString(R.string.on_road_real_time_time, 2), time.getText().toString());

        data = new NavigationData();
        data.leftDistance = 999;
        data.leftTime = 0;
        sdkView.onUpdateNavigationData(data);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.on_road_real_time_distance_meter, 999), distance.getText().toString());
        assertEquals(activity.getString(R.string.on_road_real_time_less_one_minute), time.getText().toString());
        assertEquals(999, GoingOrderManager.getInstance().getRealTimeInfo().getLeftDistance());
    }

    /** At the destination the bill is checked: the collect screen opens for the order and the on-road one closes. */
    @Test
    public void anOrderAtItsBillOpensTheCollectScreen() {
        at(OrderStatus.CHECKING_BILL);
        OnRoadActivity activity = open("r-1");
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("r-1", collect.getStringExtra("extra_orderid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownOrderClosesTheScreen() {
        assertTrue(open("none").isFinishing());
    }
}
