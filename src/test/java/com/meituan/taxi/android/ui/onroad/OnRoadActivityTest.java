/*
 * Robolectric tests of OnRoadActivity, the trip screen, against a StandInServer. at seeds order
 * r-1 in three places: on the server through DeskOrders, in OrderManager as an on-going order, and
 * in OrderCache with the addresses the screen shows. open starts the screen the way the service
 * loader's IOnRoadRouter does. slide fires the SlideBar's unlock listener directly, and state
 * reads the server's record of r-1 so tests can check what the screen's calls changed. setUp also
 * turns the stored privacy agreement on for the navigation SDK, and tearDown restores its earlier
 * value.
 */
package com.meituan.taxi.android.ui.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.onroad.api.IOnRoadRouter;
import com.meituan.qcs.standin.StandInServer;
import com.google.gson.JsonObject;
import com.meituan.taxi.android.push.core.manager.PushManager;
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
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnRoadActivityTest {
    private static final String AGREEMENT = "qcs_pre_agreement_mock_legal";
    private StandInServer server;
    /**
     * Holds the agreement value found before the test, so tearDown can leave the preference as it
     * was.
     */
    private boolean agreed;

    /** The legacy start's network step, pointed at a stand-in server of the trip's calls. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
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
        PushManager.getInstance().updateGrabState(false, "test");
        PreferenceStore.getDefault().commitBoolean(AGREEMENT, agreed);
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        // at puts r-1 into OrderCache as well, so it is removed by id here.
        OrderCache.getInstance().removeOrder("r-1");
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 25 ms, about five seconds, and drains the main looper between
        // checks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The screen as the service loader's on-road router opens it (the grab and assign screens' way). */
    private static OnRoadActivity open(String orderId) {
        // The first service registered under OnroadActivityRouter is used. An empty list would
        // make get(0) throw IndexOutOfBoundsException.
        List<IOnRoadRouter> routers = ServiceLoader.getServices(IOnRoadRouter.class, "OnroadActivityRouter");
        routers.get(0).openPage(RuntimeEnvironment.getApplication(), orderId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnRoadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OnRoadActivity.class, intent).setup().get();
    }

    private static void slide(SlideBar bar) throws Exception {
        // Reflection reads the private unlockListener field and calls onUnlock without simulating
        // the gesture. A renamed field fails here with NoSuchFieldException.
        Field listener = SlideBar.class.getDeclaredField("unlockListener");
        listener.setAccessible(true);
        ((SlideBar.OnUnlockListener) listener.get(bar)).onUnlock();
    }

    private void pickingUp() throws Exception {
        at(OrderStatus.PIKING);
    }

    /** The order r-1 on the server, taken and driven by the app's calls to the status; the app holds it too. */
    private void at(OrderStatus status) throws Exception {
        DeskOrders.taken(server, "r-1", "North Gate", "Airport");
        // For CHECKING_BILL, the server order is also moved to its bill at the destination
        // coordinates.
        if (status == OrderStatus.CHECKING_BILL) {
            DeskOrders.atBill("r-1", 40.07, 116.59);
        }
        OrderManager.getInstance().createOrder("r-1", status, null, OrderType.TYPE_ON_GOING);
        // The cached OrderInfo supplies the departure that the screen shows as North Gate.
        OrderInfo info = new OrderInfo();
        info.orderId = "r-1";
        info.orderStatus = status.getValue();
        info.travelInfo = new TravelInfo();
        info.travelInfo.departure = "North Gate";
        info.travelInfo.destination = "Airport";
        OrderCache.getInstance().putOrder("r-1", info);
    }

    private JsonObject state() {
        try {
            // desk throws a checked Exception, which a BooleanSupplier lambda cannot throw, so it
            // is wrapped in an unchecked IllegalStateException.
            return server.desk("order/state?orderId=r-1", null).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
        // Waits until the server's record marks the order as shown, which the screen reports after
        // it opens.
        await(() -> state().get("shown").getAsBoolean());
        assertTrue(state().get("shown").getAsBoolean());

        // The slide tells the server of the arrival; the reloaded order is waiting.
        slide(activity.unlockBar);
        // The title changes only once the reloaded order arrives, so the wait watches the title
        // rather than the server.
        await(() -> activity.getString(R.string.on_road_title_waiting).equals(title.getText().toString()));
        assertEquals(4, state().get("orderStatus").getAsInt());
        assertEquals(activity.getString(R.string.on_road_title_waiting), title.getText().toString());
        assertEquals(activity.getString(R.string.on_road_slide_passenger_on_board), slideText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_driving_info).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedStepKeepsTheStageAndShowsTheServersMessage() throws Exception {
        pickingUp();
        OnRoadActivity activity = open("r-1");
        // The passenger cancels on the way: the server refuses the arrival.
        server.desk("order/passengerCancel", "{\"orderId\":\"r-1\"}");
        TextView title = activity.findViewById(R.id.tv_title_toolbar);

        // Set to true first, so the later assertFalse proves that a refusal resets the bar.
        activity.unlockBar.unlocked = true;
        slide(activity.unlockBar);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("The passenger cancelled this order", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.unlockBar.unlocked);
        assertEquals(activity.getString(R.string.on_road_title_picking), title.getText().toString());
        // The status stays unlike the value that the first test reads after an accepted arrival.
        assertNotEquals(4, state().get("orderStatus").getAsInt());
    }

    /** The navigation SDK's view tells of the trip left; the screen shows it in metres or km, minutes or less. */
    @Test
    public void theTripLeftIsShownAsTheNavigationTellsIt() throws Exception {
        pickingUp();
        OnRoadActivity activity = open("r-1");
        // The SDK view's update callback is called directly with test data. The looper is then
        // drained so the screen's text gets set.
        INaviView sdkView = (INaviView) activity.naviView.getView();
        TextView distance = activity.findViewById(R.id.tv_left_distance);
        TextView time = activity.findViewById(R.id.tv_left_time);

        NavigationData data = new NavigationData();
        // 1500 m is shown in km as 1.5, while 999 in the second update stays in metres. A leftTime
        // of 0 shows as less than a minute.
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
        // The update also reaches GoingOrderManager's real-time info, which holds the latest
        // distance, 999.
        assertEquals(999, GoingOrderManager.getInstance().getRealTimeInfo().getLeftDistance());
    }

    /** At the destination the bill is checked: the collect screen opens for the order and the on-road one closes. */
    @Test
    public void anOrderAtItsBillOpensTheCollectScreen() throws Exception {
        at(OrderStatus.CHECKING_BILL);
        OnRoadActivity activity = open("r-1");
        // An order already at its bill starts the collect screen from the activity at once, with
        // the id under extra_orderid, and the screen finishes.
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("r-1", collect.getStringExtra("extra_orderid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownOrderClosesTheScreen() {
        // No at call is made, so neither the server nor the app holds this id.
        assertTrue(open("none").isFinishing());
    }

    /** A phone set to a decimal-comma locale, Baidu map the driver's default: the navigation button opens it. */
    @Test
    public void theBaiduMapOpensOnAPhoneSetToACommaLocale() throws Exception {
        pickingUp();
        AppContext.init(RuntimeEnvironment.getApplication());
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        baiduMap.applicationInfo = new ApplicationInfo();
        baiduMap.applicationInfo.packageName = baiduMap.packageName;
        // The package is installed in Robolectric's package manager, so the app finds the chosen
        // map app present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        PreferenceStore maps = PreferenceStore.getInstance("taxipreference");
        // The default map preference holds that map's display string from resources.
        maps.commitString("default_map", RuntimeEnvironment.getApplication().getString(R.string.baidu_map));
        Locale saved = Locale.getDefault();
        try {
            OnRoadActivity activity = open("r-1");
            // The driver closes the in-app navigation: the trip's panel shows its navigation button.
            activity.closeNavigation();
            View navigation = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_travel)
                    .getView().findViewById(R.id.btn_navigation);
            // The locale is switched only after opening and just before the click. The intent
            // built on the click then uses a comma as decimal separator wherever it formats
            // numbers by the default locale.
            Locale.setDefault(Locale.GERMANY);
            navigation.performClick();
            Intent baidu = shadowOf(activity).getNextStartedActivity();
            // The started intent must target the installed map package.
            assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        } finally {
            // The locale and the map preference are restored in finally, so a failure does not
            // leak them into other tests.
            Locale.setDefault(saved);
            maps.remove("default_map");
        }
    }
}
