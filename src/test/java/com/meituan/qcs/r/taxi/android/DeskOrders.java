package com.meituan.qcs.r.taxi.android;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.network.api.IOnRoadService;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.network.api.IPayService;
import com.meituan.taxi.android.push.core.manager.PushManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/**
 * A passenger's order sent through the stand-in server's desk, then moved on by the app's own order,
 * trip and pay calls, for the tests whose screens start from an order at one of its stages.
 */
public final class DeskOrders {
    private DeskOrders() {
    }

    /** The desk's order/new body: a trip from the departure at 39.90, 116.40 to the destination at 40.07, 116.59. */
    public static JsonObject trip(String orderId, String departure, String destination) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("departure", departure);
        order.addProperty("destination", destination);
        order.addProperty("srcyLatitude", 39.90);
        order.addProperty("srcxLongitude", 116.40);
        order.addProperty("destyLatitude", 40.07);
        order.addProperty("destxLongitude", 116.59);
        return order;
    }

    /** The order offered by the desk; the offer's push opens its card, which is left alone. Answers its dispatch id. */
    public static String offered(StandInServer server, JsonObject order) throws IOException {
        JsonObject offer = server.desk("order/new", order.toString()).getAsJsonObject();
        ShadowLooper.idleMainLooper();
        PushManager.getInstance().updateGrabState(false, "test");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return offer.get("dispatchId").getAsString();
    }

    /** The order offered, then taken by the driver through the app's accept call. */
    public static void taken(StandInServer server, JsonObject order) throws IOException {
        String orderId = order.get("orderId").getAsString();
        String dispatchId = offered(server, order);
        NetworkServiceProvider.getInstance().getService(IOrderService.class)
                .acceptOrder(orderId, dispatchId, 39.90, 116.40).toBlocking().first();
    }

    public static void taken(StandInServer server, String orderId, String departure, String destination) throws IOException {
        taken(server, trip(orderId, departure, destination));
    }

    /** The taken order driven by the app's calls to where the driver ends the trip: the server holds it at its bill. */
    public static void atBill(String orderId, double latitude, double longitude) {
        IOnRoadService road = NetworkServiceProvider.getInstance().getService(IOnRoadService.class);
        road.arrivePassengerLocation(orderId, 116.40, 39.90).toBlocking().first();
        road.passengerBoardingCar(orderId, 116.40, 39.90, "", "").toBlocking().first();
        road.arriveDestination(orderId, longitude, latitude, "", "").toBlocking().first();
    }

    /** The order at its bill, billed the fee by the app's pay call. */
    public static void billed(String orderId, String fee, double latitude, double longitude) {
        atBill(orderId, latitude, longitude);
        NetworkServiceProvider.getInstance().getService(IPayService.class).sendPay(orderId, fee, "0").toBlocking().first();
    }
}
