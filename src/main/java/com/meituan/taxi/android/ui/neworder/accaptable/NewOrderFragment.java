/*
 * Shows one order offered to the driver and lets the driver accept it before a countdown ends. The
 * screen has a map with pickup, drop-off, the car and the route, plus the distance, the addresses
 * and any passenger tip. It is the view of an OrderAcceptContract presenter: onActivityCreated
 * gives the presenter the order from the arguments and starts the countdown and sound, and the
 * presenter calls back with countdown, accepted, failed, canceled and expired events, each of
 * which ends by telling the Listener. Views and the map are bound in onViewCreated, which runs
 * before onActivityCreated reads them. Nearly every method first asks PatchProxy.isSupport, and
 * when it reports support, accessDispatch handles the call instead of the body.
 */
package com.meituan.taxi.android.ui.neworder.accaptable;

import android.app.ProgressDialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.map.RoutePlanner;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.model.order.OrderInfo;
import com.meituan.taxi.android.model.order.TravelInfo;
import com.meituan.taxi.android.order.CurrentOrderManager;
import com.meituan.taxi.android.sound.SoundManager;
import com.meituan.taxi.android.sound.SoundSource;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.neworder.RouteDrawer;
import com.meituan.taxi.android.ui.onroad.OnRoadActivity;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.ui.widget.SlideDownLayout;
import com.meituan.qcs.r.neworder.utils.OrderUtils;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewOrderFragment extends BaseFragment implements View.OnClickListener, OrderAcceptContract.ContractView, SlideDownLayout.SlideListener2 {
    /**
     * Hook that every PatchProxy.isSupport check is given; the code after a check runs only when
     * that check reports no support.
     */
    public static ChangeQuickRedirect redirect;
    View rootView;
    /**
     * Receives the outcome of this screen. It may be null, and both paths that call it,
     * stopSoundAndNotify and notifyAccepted, check it first.
     */
    Listener listener;
    /**
     * Wait dialog that cannot be cancelled. It is shown when accept is clicked and dismissed by
     * the accepted, failed, canceled and expired paths.
     */
    private ProgressDialog progressDialog;
    OrderAcceptContract.OrderAcceptPresenter<OrderAcceptContract.ContractView> presenter;
    /**
     * False until the first enabled countdown update, so presenter.onAcceptEnabled is called at
     * most once per fragment.
     */
    private boolean countdownStarted;
    MapView mapView;
    /**
     * Taken from mapView in onViewCreated; markers are added to it and the camera is moved on it.
     */
    private TencentMap map;
    private LinearLayout distanceLayout;
    private TextView distanceText;
    private TextView passengerTipText;
    private FrameLayout arrowWrapper;
    private TextView startLocationText;
    private TextView endLocationText;
    private Button acceptButton;

    /**
     * Callbacks to the host: onAccepted after a successful accept, and onDismiss after a failure,
     * a canceled or expired notice, or a dismiss request.
     */
    interface Listener {
        void onAccepted();

        void onDismiss();
    }

    /**
     * Static entry used by the delayed runnable in showResultMessage, which stops the sound and
     * tells the listener to dismiss.
     */
    public static void dismissAfterResult(NewOrderFragment fragment) {
        fragment.stopSoundAndNotify();
    }

    public NewOrderFragment() {
        this.countdownStarted = false;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "c5cf8221083c3f1f012d0c03315b0ec4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "c5cf8221083c3f1f012d0c03315b0ec4", new Class[0], Void.TYPE);
        }
    }

    /**
     * Stores the order as a Parcelable under "extra_arg_order". onActivityCreated reads it back
     * under the same key, so the two must change together.
     */
    public static NewOrderFragment newInstance(AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, null, redirect, true, "35458d82a660baabe0f8399778bbfbec", 4611686018427387904L, new Class[]{AcceptableOrder.class}, NewOrderFragment.class)) {
            return (NewOrderFragment) PatchProxy.accessDispatch(new Object[]{order}, null, redirect, true, "35458d82a660baabe0f8399778bbfbec", new Class[]{AcceptableOrder.class}, NewOrderFragment.class);
        }
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_arg_order", order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the distance banner into a red notice showing messageId and restyles the arrow. One
     * second later (TimeUnit gives 1000 ms) it stops the sound and dismisses through the listener.
     * The canceled and expired callbacks use it.
     */
    private void showResultMessage(int messageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageId)}, this, redirect, false, "66a2472d08ca2db4148dabc6fc8d5125", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageId)}, this, redirect, false, "66a2472d08ca2db4148dabc6fc8d5125", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The accept request may still be pending when a cancel or expiry arrives, so the wait
        // dialog is closed first.
        this.progressDialog.dismiss();
        this.distanceLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.textColorRed));
        this.arrowWrapper.setBackgroundResource(R.drawable.bg_cancel_robbed_new_order);
        this.distanceText.setText(messageId);
        // The tip line takes no space while the notice is shown.
        this.passengerTipText.setVisibility(View.GONE);
        // new Handler() binds to the calling thread's Looper, so the delayed dismissal runs on the
        // thread that showed the notice.
        new Handler().postDelayed(() -> dismissAfterResult(this), TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * Route callback target. It fits the camera to every route point plus the driver's last valid
     * fix, padded by 40 dp converted to pixels. It does nothing when the fragment is not added to
     * an activity.
     */
    public static void zoomToRoute(NewOrderFragment fragment, List points) {
        if (PatchProxy.isSupport(new Object[]{points}, fragment, redirect, false, "c8d8ac192f56de0e584965f7726cc9d3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{points}, fragment, redirect, false, "c8d8ac192f56de0e584965f7726cc9d3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (fragment.isAdded()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // points is a raw List, and each element is cast to LatLng as it is read.
            for (Object obj : points) {
                LatLng latLng = (LatLng) obj;
                builder.include(latLng);
            }
            // Keep the driver's own position in view as well
            QcsLocation locationInfo = LocationManager.getInstance().getLastLocation();
            if (locationInfo != null && locationInfo.isValid()) {
                builder.include(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
            }
            // The padding is computed per device; 40 dp on a screen with density 3.0 gives 120 px
            // on each side.
            fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtils.dp2px(fragment.getActivity(), 40.0f)));
        }
    }

    /**
     * Hit test in screen coordinates, used by onInterceptTouch. It returns false when the view or
     * the event is null.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, redirect, false, "c265ad6bc550ebc00655b28551ae86cb", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, redirect, false, "c265ad6bc550ebc00655b28551ae86cb", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (v == null || event == null) {
            return false;
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Example: a view at screen (100, 200) that is 300×50 spans x 100–400 and y 200–250,
            // so a raw touch at (150, 220) is inside. RectF.contains excludes the right and bottom
            // edges.
            return new RectF((float) location[0], (float) location[1], ((float) location[0]) + ((float) v.getWidth()), ((float) location[1]) + ((float) v.getHeight())).contains(event.getRawX(), event.getRawY());
        }
    }

    /**
     * Shared end path for failure, a timed-out notice and a dismiss request. The order sound is
     * stopped before the host is told, so it cannot keep playing after the screen goes.
     */
    private void stopSoundAndNotify() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "60979aaab32fe9c206aa99b4c1785ee9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "60979aaab32fe9c206aa99b4c1785ee9", new Class[0], Void.TYPE);
            return;
        }
        SoundManager.getInstance().stop();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public final void onOrderCanceled() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "546b7c005554b56006ef6bd9803ca400", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "546b7c005554b56006ef6bd9803ca400", new Class[0], Void.TYPE);
        } else {
            // Shows the canceled notice, which then dismisses itself after one second.
            showResultMessage(R.string.order_accept_canceled);
        }
    }

    @Override
    public final void onCountdownTick(long seconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(seconds)}, this, redirect, false, "d2a639776b10e1fd01770524bdaa33f9", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(seconds)}, this, redirect, false, "d2a639776b10e1fd01770524bdaa33f9", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The tick keeps the button disabled and shows only the number, such as "3".
        // onCountdownUpdate enables it with the formatted label instead, and the presenter decides
        // which one it calls.
        this.acceptButton.setEnabled(false);
        this.acceptButton.setText(String.valueOf(seconds));
    }

    @Override
    public final void onOrderAccepted(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, redirect, false, "8c0bdc4de30a36e551614ca463d0f290", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, redirect, false, "8c0bdc4de30a36e551614ca463d0f290", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
        }
        // The dialog is closed before any announcement, the state changes or the navigation.
        this.progressDialog.dismiss();
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, redirect, false, "bd9ea81b1d7a54effc60af2c99fd289c", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, redirect, false, "bd9ea81b1d7a54effc60af2c99fd289c", new Class[]{OrderInfo.class}, Void.TYPE);
        } else if (!(orderInfo == null || orderInfo.getTravelInfo() == null)) {
            TravelInfo travelInfo = orderInfo.getTravelInfo();
            String passengerPhone = OrderUtils.formatPhoneTail(orderInfo.getPassengerPhone());
            String voiceString = String.format(getString(R.string.order_accept_success_voice_prompt), new Object[]{travelInfo.departure, passengerPhone});
            SoundManager soundManager = SoundManager.getInstance();
            SoundSource source = new SoundSource();
            source.priority = 100;
            soundManager.play(source.addPath(voiceString));
        }
        // The account is marked as serving and the current order id is stored before
        // OnRoadActivity is launched for the same order id. After that, the listener learns of the
        // acceptance.
        AccountManager.getInstance().setServing(true);
        CurrentOrderManager.getInstance().setCurrentOrderId(orderInfo.orderId);
        OnRoadActivity.launch(getActivity(), orderInfo.orderId, null);
        notifyAccepted();
    }

    /**
     * Every failure path ends in stopSoundAndNotify, so the fragment is dismissed whatever the
     * error code.
     */
    @Override
    public final void onAcceptFailed(ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirect, false, "bfaf46759d8426195abcb80f6c4c4b73", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirect, false, "bfaf46759d8426195abcb80f6c4c4b73", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Like the success path, failure closes the wait dialog first.
        this.progressDialog.dismiss();
        if (PatchProxy.isSupport(new Object[]{error}, this, redirect, false, "f9e14d886a844029a4b6fc211bfac543", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirect, false, "f9e14d886a844029a4b6fc211bfac543", new Class[]{ApiException.class}, Void.TYPE);
        } else {
            // For these codes the server's own message is shown
            if (error.code == 6201 || error.code == 6202 || error.code == 6203) {
                Toast.makeText(getActivity(), error.msg, Toast.LENGTH_SHORT).show();
            } else if (getActivity() != null) {
                ToastUtils.show(getActivity(), R.string.order_accept_failed);
            }
            stopSoundAndNotify();
        }
    }

    @Override
    public final boolean onInterceptTouch(SlideDownLayout layout, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{layout, event}, this, redirect, false, "aa0ed4660911ada5410f4f3dbec1562f", 4611686018427387904L, new Class[]{SlideDownLayout.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{layout, event}, this, redirect, false, "aa0ed4660911ada5410f4f3dbec1562f", new Class[]{SlideDownLayout.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true only when the touch lands on the distance text or the arrow area. Touches
        // anywhere else, such as on the map or the accept button, return false.
        return isTouchInside(this.distanceText, event) || isTouchInside(this.arrowWrapper, event);
    }

    @Override
    public final void onDismissRequested() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "d22c5e764b9be36d4dd26e877a2b5170", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "d22c5e764b9be36d4dd26e877a2b5170", new Class[0], Void.TYPE);
        } else {
            // A dismiss request stops the sound and tells the listener, the same as a failure, but
            // without showing any message.
            stopSoundAndNotify();
        }
    }

    @Override
    public final void onCountdownUpdate(long seconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(seconds)}, this, redirect, false, "0242a35b0adbdc570a184516d9bf6a64", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(seconds)}, this, redirect, false, "0242a35b0adbdc570a184516d9bf6a64", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Each update re-enables the button and writes the remaining seconds into the countdown
        // label. The long value is narrowed to int for the format.
        this.acceptButton.setEnabled(true);
        this.acceptButton.setText(String.format(getString(R.string.order_accept_count_down), new Object[]{Integer.valueOf((int) seconds)}));
        // Only the first update tells the presenter that accepting is enabled, and the flag set
        // just below stops any repeat.
        if (!this.countdownStarted) {
            this.presenter.onAcceptEnabled();
        }
        this.countdownStarted = true;
    }

    @Override
    public final void onOrderExpired() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "027fbea99c9f41f5dc3f8f14d06b96e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "027fbea99c9f41f5dc3f8f14d06b96e8", new Class[0], Void.TYPE);
        } else {
            showResultMessage(R.string.order_accept_expired);
        }
    }

    /** The card slid away: the order's prompt goes quiet before the screen closes. */
    final void startSilently() {
        // Only the sound is stopped here. Unlike stopSoundAndNotify, the listener is not told.
        SoundManager.getInstance().stop();
    }

    /**
     * Called at the end of onOrderAccepted, after navigation to OnRoadActivity has been started.
     */
    final void notifyAccepted() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a3e874208addacda5fa008a346818395", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a3e874208addacda5fa008a346818395", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onAccepted();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, "98fd4b53eefa8dd8c47c7926703da784", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, "98fd4b53eefa8dd8c47c7926703da784", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The presenter is created and attached before it receives the order, so its later
        // callbacks have this view to report to.
        this.presenter = new OrderAcceptPresenterImpl(getActivity());
        this.presenter.attachView(this);
        AcceptableOrder acceptableOrder = (AcceptableOrder) getArguments().getParcelable("extra_arg_order");
        this.presenter.setOrder(acceptableOrder);
        if (PatchProxy.isSupport(new Object[]{acceptableOrder}, this, redirect, false, "44f395c80c25b0b250c0c47f5de72130", 4611686018427387904L, new Class[]{AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{acceptableOrder}, this, redirect, false, "44f395c80c25b0b250c0c47f5de72130", new Class[]{AcceptableOrder.class}, Void.TYPE);
        } else {
            // The order's fields put latitude under the y prefix and longitude under the x prefix,
            // and LatLng takes latitude first.
            LatLng startLatLng = new LatLng(acceptableOrder.srcyLatitude, acceptableOrder.srcxLongitude);
            LatLng endLatLng = new LatLng(acceptableOrder.destyLatitude, acceptableOrder.destxLongitude);
            this.map.addMarker(new MarkerOptions(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_order_map_start_marker)));
            this.map.addMarker(new MarkerOptions(endLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_order_map_end_marker)));
            QcsLocation locationInfo = LocationManager.getInstance().getLastLocation();
            if (locationInfo != null && locationInfo.isValid()) {
                // The car marker is drawn only for a valid last fix, rotated to its bearing so the
                // icon points the way the car is heading.
                this.map.addMarker(new MarkerOptions(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_location)).rotateAngle(locationInfo.getBearing()));
            }
            RouteDrawer routeDrawer = new RouteDrawer(getActivity(), this.mapView.getMap());
            // When the planned route comes back, the drawer reports its points here, and
            // zoomToRoute fits the camera to them.
            RouteDrawer.RouteListener routeListener = points -> zoomToRoute(this, points);
            if (PatchProxy.isSupport(new Object[]{startLatLng, endLatLng, routeListener}, routeDrawer, RouteDrawer.redirect, false, "e73a07914957a94c6e7cd9d7982e08a9", 4611686018427387904L, new Class[]{LatLng.class, LatLng.class, RouteDrawer.RouteListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{startLatLng, endLatLng, routeListener}, routeDrawer, RouteDrawer.redirect, false, "e73a07914957a94c6e7cd9d7982e08a9", new Class[]{LatLng.class, LatLng.class, RouteDrawer.RouteListener.class}, Void.TYPE);
            } else {
                // The drawer is given its start, end and listener, and is then passed to
                // RoutePlanner as the callback for the planned route.
                routeDrawer.startPoint = startLatLng;
                routeDrawer.endPoint = endLatLng;
                routeDrawer.routeListener = routeListener;
                new RoutePlanner(routeDrawer.map).planRoute(startLatLng, endLatLng, routeDrawer);
            }
        }
        // The presenter turns the raw distance into display text.
        this.distanceText.setText(this.presenter.formatDistance(acceptableOrder.distance));
        // The departure and destination strings are rendered as HTML rather than shown as plain
        // text.
        this.startLocationText.setText(Html.fromHtml(acceptableOrder.departure));
        this.endLocationText.setText(Html.fromHtml(acceptableOrder.destination));
        // The tip line is shown only for a non-empty tip that parses to a positive integer. For
        // example, "5" shows the tip line, while "0" or an empty tip hides it.
        if (TextUtils.isEmpty(acceptableOrder.passengerTip) || Integer.valueOf(acceptableOrder.passengerTip).intValue() <= 0) {
            this.passengerTipText.setVisibility(View.GONE);
        } else {
            this.passengerTipText.setVisibility(View.VISIBLE);
            this.passengerTipText.setText(getString(R.string.order_accept_voice_passenger_tip, new Object[]{acceptableOrder.passengerTip}));
        }
        // The countdown is started before the order sound, once all views have been filled.
        this.presenter.startCountdown();
        this.presenter.playOrderSound();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "a93e77678aaf88fb7ead29747c01cbba", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "a93e77678aaf88fb7ead29747c01cbba", new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.btn_accept_order) {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "d9cb308f4fe36ac73bb4166dc3f85ccf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "d9cb308f4fe36ac73bb4166dc3f85ccf", new Class[0], Void.TYPE);
                return;
            }
            // Disabling the button blocks a second accept request while the dialog waits for one
            // of the result callbacks.
            this.progressDialog.show();
            this.acceptButton.setEnabled(false);
            this.presenter.acceptOrder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, "1dd487a7c51cba91af41b337233cd89a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, "1dd487a7c51cba91af41b337233cd89a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout is inflated without a parent, so nothing is attached here; the fragment
        // manager attaches the returned view.
        this.rootView = inflater.inflate(R.layout.fragment_legacy_new_order, null);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "eb9c0ee0bca0ddc07e8e65d53b47c1fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "eb9c0ee0bca0ddc07e8e65d53b47c1fb", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The map view is destroyed and the presenter is detached, so later presenter results are
        // not delivered to this view.
        this.mapView.onDestroy();
        this.presenter.detachView();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "52761f6257d64520e961bae496df49df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "52761f6257d64520e961bae496df49df", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // MapView is not tied to the fragment lifecycle by itself, so each lifecycle step is
        // forwarded to it. The same is done in onResume, onStart, onStop and onDestroy.
        this.mapView.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "87bca343d719c4c8f17c4c24cc4a4b50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "87bca343d719c4c8f17c4c24cc4a4b50", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "8c0ec633f3e565799d7bed5a87ac2945", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "8c0ec633f3e565799d7bed5a87ac2945", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        this.mapView.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "cf9b9525c8acd82ec06ad062b804fd66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "cf9b9525c8acd82ec06ad062b804fd66", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.mapView.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, redirect, false, "0094bc19b8ec8068d0c1284de41076e3", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, redirect, false, "0094bc19b8ec8068d0c1284de41076e3", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "6d843db91d9ca0cfb57cbae10c166a37", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "6d843db91d9ca0cfb57cbae10c166a37", new Class[]{View.class}, Void.TYPE);
        } else {
            // The map and its UI settings are fetched here. onActivityCreated later adds markers
            // to this map and hands mapView's map to RouteDrawer.
            this.mapView = (MapView) view.findViewById(R.id.mv_map);
            this.map = this.mapView.getMap();
            this.map.getUiSettings().setZoomControlsEnabled(false);
        }
        // The fragment is the accept button's click handler; onClick filters clicks by
        // btn_accept_order.
        this.acceptButton = (Button) view.findViewById(R.id.btn_accept_order);
        this.acceptButton.setOnClickListener(this);
        this.distanceLayout = (LinearLayout) view.findViewById(R.id.ll_distance);
        this.distanceText = (TextView) view.findViewById(R.id.tv_distance);
        this.passengerTipText = (TextView) view.findViewById(R.id.tv_passenger_tip);
        this.arrowWrapper = (FrameLayout) view.findViewById(R.id.fl_down_arrow_wrapper);
        this.startLocationText = (TextView) view.findViewById(R.id.tv_start_location);
        this.endLocationText = (TextView) view.findViewById(R.id.tv_end_location);
        // The dialog cannot be dismissed by a touch outside it or by the back key, so it stays up
        // until a result callback closes it.
        this.progressDialog = ActivityUtils.createProgressDialog(getActivity());
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getString(R.string.order_accept_accepting));
    }
}
