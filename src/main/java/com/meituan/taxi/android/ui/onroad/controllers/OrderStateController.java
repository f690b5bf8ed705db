package com.meituan.taxi.android.ui.onroad.controllers;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.widgets.ToastUtils;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.NetworkCallback;
import com.meituan.taxi.android.network.api.IOnRoadService;
import com.meituan.taxi.android.ui.bill.CollectActivity;
import com.meituan.taxi.android.ui.onroad.interfaces.OnRoadView;
import com.meituan.taxi.android.ui.widget.SlideBar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One stage of the on-road screen, by the order's status: going to pick the passenger up, waiting
 * for the passenger, taking the passenger to the destination. A stage sets the title, the slide
 * bar and the route; sliding the bar tells the server the stage's end and then reloads the order,
 * whose new status brings the next stage. Other statuses have a stage that does nothing.
 */
public class OrderStateController {

    protected OnRoadView view;
    protected GoingOrder order;

    public static OrderStateController createDefault() {
        return new OrderStateController();
    }

    public static OrderStateController create(@NonNull OrderStatus status) {
        switch (status) {
            case PIKING:
                return new PickingController();
            case WAITING:
                return new WaitingController();
            case SENDING:
                return new SendingController();
            case CHECKING_BILL:
                return new CheckingBillController();
            default:
                return createDefault();
        }
    }

    public void attach(@NonNull OnRoadView view, @NonNull GoingOrder order) {
        this.view = view;
        this.order = order;
    }

    public void start() {
    }

    public void onLocationChanged(QcsLocation location) {
    }

    /** The navigation reached its end. */
    public void onArriveDestination() {
    }

    protected static QcsLocation lastLocation() {
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        return location != null && location.isValid() ? location : null;
    }

    protected TravelInfo travelInfo() {
        OrderInfo info = order.getOrderInfo();
        return info == null ? null : info.travelInfo;
    }

    /** From where the driver is to the given place, when both are known. */
    protected void routeTo(double latitude, double longitude) {
        QcsLocation location = lastLocation();
        if (location != null && (latitude != 0 || longitude != 0)) {
            view.planRoute(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(latitude, longitude));
        }
    }

    /** The slide bar sends the stage's end; a success reloads the order, a failure puts the bar back. */
    protected void onSlide(final String step) {
        view.setOnUnlockListener(new SlideBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                QcsLocation location = lastLocation();
                IOnRoadService service = NetworkServiceProvider.getInstance().create(IOnRoadService.class);
                submit(step, send(service, order.getOrderId(), location == null ? 0 : location.getLongitude(),
                        location == null ? 0 : location.getLatitude(), location));
            }
        });
    }

    /** The request of the stage's end; only the stages with a slide step send one. */
    protected Observable<Object> send(IOnRoadService service, String orderId, double longitude, double latitude,
                                      QcsLocation location) {
        return Observable.empty();
    }

    private void submit(final String step, Observable<Object> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkCallback<Object>(view.getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.info("travel", step + "_success:" + order.getOrderId());
                        order.getOrderInfoLoader().load().subscribe(ApiCallback.<OrderInfo>create());
                    }

                    @Override
                    public void onFailure(@NonNull ApiException e) {
                        Logger.info("travel", step + "_failed:" + e.code);
                        view.resetSlideBar(true);
                        ToastUtils.show(view.getActivity(), TextUtils.isEmpty(e.msg)
                                ? view.getActivity().getString(R.string.on_road_step_failed) : e.msg);
                    }
                });
    }

    protected static String address(QcsLocation location) {
        return location == null ? "" : location.getAddress();
    }

    /** A stage on the road: the driving info and the route to a point; arriving there ends the guidance. */
    abstract static class DrivingController extends OrderStateController {
        protected void startDriving(@StringRes int title, @StringRes int slide, NaviScene scene, String event,
                                    boolean toDestination) {
            view.setTitleText(title);
            view.setSlideText(slide);
            view.resetSlideBar(false);
            view.setDrivingInfoVisibility(View.VISIBLE);
            view.setNaviScene(scene);
            onSlide(event);
            TravelInfo travel = travelInfo();
            if (travel != null) {
                routeTo(toDestination ? travel.destinationLat : travel.departureLat,
                        toDestination ? travel.destinationLong : travel.departureLong);
            }
        }

        @Override
        public void onArriveDestination() {
            view.stopNavigation();
        }
    }

    /** On the way to the passenger: the route to the pick-up point; the slide tells of the arrival there. */
    static class PickingController extends DrivingController {
        @Override
        public void start() {
            startDriving(R.string.on_road_title_picking, R.string.on_road_slide_arrive_passenger, NaviScene.PICK,
                    "arrive_passenger", false);
        }

        @Override
        protected Observable<Object> send(IOnRoadService service, String orderId, double longitude, double latitude,
                                          QcsLocation location) {
            return service.arrivePassengerLocation(orderId, longitude, latitude);
        }
    }

    /** At the pick-up point: no route; the slide tells that the passenger is on board. */
    static class WaitingController extends OrderStateController {
        @Override
        public void start() {
            view.setTitleText(R.string.on_road_title_waiting);
            view.setSlideText(R.string.on_road_slide_passenger_on_board);
            view.resetSlideBar(false);
            view.setDrivingInfoVisibility(View.GONE);
            view.stopNavigation();
            onSlide("passenger_boarding");
        }

        @Override
        protected Observable<Object> send(IOnRoadService service, String orderId, double longitude, double latitude,
                                          QcsLocation location) {
            return service.passengerBoardingCar(orderId, longitude, latitude, address(location), "");
        }
    }

    /** With the passenger: the route to the destination; the slide tells of the arrival there. */
    static class SendingController extends DrivingController {
        @Override
        public void start() {
            startDriving(R.string.on_road_title_sending, R.string.on_road_slide_arrive_destination, NaviScene.SEND,
                    "arrive_destination", true);
        }

        @Override
        protected Observable<Object> send(IOnRoadService service, String orderId, double longitude, double latitude,
                                          QcsLocation location) {
            return service.arriveDestination(orderId, longitude, latitude, address(location), "");
        }
    }

    /** At the destination the fares are collected: the collect screen takes over from the on-road one. */
    static class CheckingBillController extends OrderStateController {
        @Override
        public void start() {
            // The current order info carries no dispatch fee, so the collect screen shows none.
            CollectActivity.open(view.getActivity(), order.getOrderId(), 0f);
            view.close();
        }
    }
}
