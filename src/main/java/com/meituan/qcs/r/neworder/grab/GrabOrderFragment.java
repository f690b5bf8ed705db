/*
 * Shows one incoming order on a map and lets the driver grab or reject it. The map gets pickup,
 * destination and driver markers plus a planned route, and the view gets distance, address and
 * label text and a spoken announcement. A GrabOrderPresenterImpl built around the order drives the
 * screen through the view callbacks. A prepare countdown keeps the accept area disabled, an accept
 * countdown enables it, and a tap calls grabOrder. The result comes back either as
 * onOrderAccepted, which speaks a confirmation, opens a page through IOnRoadRouter and reports
 * success to the GrabListener, or as an error, cancellation or expiry, which starts a fail
 * countdown.
 */
package com.meituan.qcs.r.neworder.grab;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.map.MapView;
import com.meituan.qcs.android.map.factory.BitmapDescriptorFactory;
import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.voice.base.PlayCallback;
import com.meituan.qcs.android.voice.base.VoicePlayer;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.base.BaseFragment;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.widgets.HorizontalFlowLayout;
import com.meituan.qcs.r.neworder.R;
import com.meituan.qcs.r.neworder.utils.OrderUtils;
import com.meituan.qcs.r.onroad.api.IOnRoadRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GrabOrderFragment extends BaseFragment implements View.OnClickListener, GrabOrderContract.GrabOrderView {

    /**
     * Static hook read by PatchProxy.isSupport at the top of each method. When isSupport reports a
     * match, the call goes through PatchProxy.accessDispatch and the rest of that method body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    private TextView startLocationText;
    private TextView endLocationText;
    private TextView distanceText;
    private TextView sumDistanceText;
    private RelativeLayout acceptLayout;
    private TextView titleText;
    private TextView subtitleText;
    private ImageButton rejectButton;

    private ImageView progressImage;
    private AnimationDrawable progressAnimation;
    private HorizontalFlowLayout rewardLayout;
    /**
     * Makes sure presenter.onAcceptCountDownStarted is called on the first accept-countdown tick
     * only. The constructor sets it to false and onAcceptCountDown sets it to true.
     */
    private boolean countDownStarted;
    /**
     * Gates the accept tap in onClick. Only onAcceptCountDown sets it to true. A prepare tick, a
     * tap on accept and showResult each set it back to false, so a second tap made while a grab is
     * in flight is ignored.
     */
    private boolean acceptEnabled;
    /**
     * Package-private and never assigned in this class, so it may be null. Both
     * notifyListenerFinished and the success path check it before calling.
     */
    GrabListener listener;
    private AcceptableOrder acceptableOrder;
    private GrabOrderContract.GrabOrderPresenter presenter;
    /**
     * Root of the inflated layout, kept so that the reject path can hide the whole screen.
     */
    private View rootView;
    private MapView mapView;
    private QcsMap qcsMap;
    /**
     * Looked up once in the constructor. It may be null, and onOrderAccepted skips opening the
     * page in that case.
     */
    @Nullable
    private IOnRoadRouter router;

    /**
     * Callback to the host. onSuccess is called after an order is accepted. onDismiss is called
     * when the driver rejects, when the grab ends, or when voice is stopped.
     */
    interface GrabListener {

        void onSuccess();

        void onDismiss();
    }

    public GrabOrderFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b988744af32bd6017a75676ee74c3da8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b988744af32bd6017a75676ee74c3da8", new Class[0], Void.TYPE);
            return;
        }
        this.countDownStarted = false;
        // The router is resolved through ServiceLocator when the fragment is built, not when it is
        // used.
        this.router = ServiceLocator.getDefaultService(IOnRoadRouter.class);
    }

    /**
     * Factory that stores the order in the arguments Bundle. The key must match the one read back
     * in onActivityCreated, or the order arrives as null.
     */
    public static GrabOrderFragment newInstance(AcceptableOrder acceptableOrder) {
        if (PatchProxy.isSupport(new Object[]{acceptableOrder}, null, quickRedirect, true, "d515ce8762f75b43671b75df69df4545", 4611686018427387904L, new Class[]{AcceptableOrder.class}, GrabOrderFragment.class)) {
            return (GrabOrderFragment) PatchProxy.accessDispatch(new Object[]{acceptableOrder}, null, quickRedirect, true, "d515ce8762f75b43671b75df69df4545", new Class[]{AcceptableOrder.class}, GrabOrderFragment.class);
        }
        GrabOrderFragment grabOrderFragment = new GrabOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_arg_order", acceptableOrder);
        grabOrderFragment.setArguments(bundle);
        return grabOrderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "b2f78aca442c1ca95cee87d7153f3683", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "b2f78aca442c1ca95cee87d7153f3683", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Binds this fragment to the shared RuntimeConfig. onDestroy undoes this with unbind, and
        // the start, resume and pause callbacks are forwarded to it in between.
        RuntimeConfig.getInstance().bind(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "accee72daeeb451ff85daafca7774fcf", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, "accee72daeeb451ff85daafca7774fcf", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with a null parent, so the layout params of the root are not resolved against
        // the container. The root is kept in rootView for the reject path.
        View inflate = layoutInflater.inflate(R.layout.fragment_new_order, null);
        this.rootView = inflate;
        return inflate;
    }

    /**
     * Reads the global needHiddenDestination flag on each call, so the route, the destination text
     * and the voice text all follow the current config value.
     */
    private boolean isDestinationHidden() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "88820eb936563360f85aca6cf1288290", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "88820eb936563360f85aca6cf1288290", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ConfigManager.getInstance().getConfig().needHiddenDestination;
    }

    /**
     * Runs after onViewCreated, so the map and every TextView used below are already bound. The
     * steps run in this order: draw the map, fill in the text, play the voice, then start the
     * presenter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "7ae82436b00d63e613d67a6bc93e8f3a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "7ae82436b00d63e613d67a6bc93e8f3a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // getArguments() is only non-null when the fragment was made through newInstance. A
        // fragment created directly would throw here.
        this.acceptableOrder = (AcceptableOrder) getArguments().getParcelable("extra_arg_order");
        // The model and the presenter both receive the same order. attachView must come before
        // setOrder and start so that the presenter's callbacks reach this view.
        this.presenter = new GrabOrderPresenterImpl(new GrabOrderModel(this.acceptableOrder));
        this.presenter.attachView(this);
        this.presenter.setOrder(this.acceptableOrder);
        AcceptableOrder acceptableOrder = this.acceptableOrder;
        // Each nested isSupport check can reroute one block on its own. When it dispatches, only
        // that block is skipped and the rest of onActivityCreated still runs.
        if (PatchProxy.isSupport(new Object[]{acceptableOrder}, this, quickRedirect, false, "cc813b682773f7c197710df8f843f147", 4611686018427387904L, new Class[]{AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{acceptableOrder}, this, quickRedirect, false, "cc813b682773f7c197710df8f843f147", new Class[]{AcceptableOrder.class}, Void.TYPE);
        } else if (acceptableOrder != null) {
            LatLng startLatLng = new LatLng(acceptableOrder.startLatitude, acceptableOrder.startLongitude);
            LatLng endLatLng = new LatLng(acceptableOrder.endLatitude, acceptableOrder.endLongitude);
            QcsMap qcsMap = this.qcsMap;
            MarkerOptions startOptions = new MarkerOptions();
            startOptions.position = startLatLng;
            // Pickup and destination pins use anchor (0.5, 1.0) and z-index 2, while the driver
            // icon is centred at (0.5, 0.5) with z-index 3, so the driver icon is drawn above both
            // pins.
            MarkerOptions startMarker = startOptions.anchor(0.5f, 1.0f);
            startMarker.icon = BitmapDescriptorFactory.fromResource(getContext(), R.drawable.ic_neworder_start_marker);
            startMarker.zIndex = 2.0f;
            qcsMap.addMarker(startMarker);
            // The driver marker is drawn only when the last known location is valid. Otherwise
            // driverLatLng stays null, which the hidden-destination branch then checks.
            QcsLocation location = LocationManager.getInstance().getLastLocation();
            LatLng driverLatLng;
            if (location.isValid()) {
                driverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                QcsMap driverMap = this.qcsMap;
                MarkerOptions driverOptions = new MarkerOptions();
                driverOptions.position = driverLatLng;
                MarkerOptions driverMarker = driverOptions.anchor(0.5f, 0.5f);
                driverMarker.icon = BitmapDescriptorFactory.fromResource(getContext(), R.drawable.ic_neworder_driver_location);
                // The driver icon is rotated to the bearing of the location fix.
                driverMarker.rotation = location.getBearing();
                driverMarker.zIndex = 3.0f;
                driverMap.addMarker(driverMarker);
            } else {
                driverLatLng = null;
            }
            // The callback is a static helper that receives this fragment explicitly. When
            // planning returns points, the camera is fitted to them together with the driver's
            // current position.
            RoutePlanner routePlanner = new RoutePlanner(getActivity(), this.mapView.getMap());
            RoutePlanner.RouteCallback callback = new RoutePlanner.RouteCallback() {
                @Override
                public final void onRouteResult(List<LatLng> list) {
                    showRouteBounds(GrabOrderFragment.this, list);
                }
            };
            // With the destination hidden, the route goes from the driver to the pickup point only,
            // and is planned only when the driver has a valid fix
            if (isDestinationHidden()) {
                if (driverLatLng != null) {
                    routePlanner.planRoute(driverLatLng, startLatLng, callback);
                }
            } else {
                QcsMap endMap = this.qcsMap;
                MarkerOptions endOptions = new MarkerOptions();
                endOptions.position = endLatLng;
                MarkerOptions endMarker = endOptions.anchor(0.5f, 1.0f);
                endMarker.icon = BitmapDescriptorFactory.fromResource(getContext(), R.drawable.ic_neworder_end_marker);
                endMarker.zIndex = 2.0f;
                endMap.addMarker(endMarker);
                // With the destination shown, the route runs from pickup to destination whether or
                // not the driver's location is valid.
                routePlanner.planRoute(startLatLng, endLatLng, callback);
            }
        }
        AcceptableOrder acceptableOrder2 = this.acceptableOrder;
        if (acceptableOrder2 != null) {
            // Both distances go through OrderUtils.formatDistance before being placed into the
            // format strings. The same formatting is used again later for the voice text.
            this.distanceText.setText(getString(R.string.order_accept_distance, OrderUtils.formatDistance(acceptableOrder2.distance)));
            this.sumDistanceText.setText(getString(R.string.order_accept_sum_distance, OrderUtils.formatDistance(acceptableOrder2.totalDistance)));
            // Addresses are parsed as HTML, so markup in startAddress or endAddress is rendered
            // and is not shown as raw tags.
            this.startLocationText.setText(Html.fromHtml(acceptableOrder2.startAddress));
            if (isDestinationHidden()) {
                this.endLocationText.setText(R.string.order_accept_destination_hide);
            } else {
                this.endLocationText.setText(Html.fromHtml(acceptableOrder2.endAddress));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "095ca5e086a25a47e96b7aeb58d39610", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "095ca5e086a25a47e96b7aeb58d39610", new Class[0], Void.TYPE);
            } else {
                List<String> list = this.acceptableOrder.labels;
                // With a null or empty label list, the row is set to GONE and takes no space.
                if (list == null || list.size() <= 0) {
                    this.rewardLayout.setVisibility(View.GONE);
                } else {
                    // Shows at most three labels. With five labels only the first three get a
                    // view. With two labels both are shown.
                    int min = Math.min(list.size(), 3);
                    for (int i = 0; i < min; i++) {
                        String str = list.get(i);
                        // Each label inflates its own TextView from the item layout and is
                        // appended to the flow layout, which then arranges them.
                        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_grab_order_label, null);
                        textView.setText(str);
                        this.rewardLayout.addView(textView);
                    }
                    this.rewardLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e7f6f3e143c0becbf5b3248a4f6dfec8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e7f6f3e143c0becbf5b3248a4f6dfec8", new Class[0], Void.TYPE);
        } else {
            // voiceText remains null when the order is null, and the emptiness check below then
            // skips playback.
            String voiceText = null;
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "516849f86f59fa114d69357aae3669b8", 4611686018427387904L, new Class[0], String.class)) {
                voiceText = (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "516849f86f59fa114d69357aae3669b8", new Class[0], String.class);
            } else if (this.acceptableOrder != null) {
                StringBuilder sb = new StringBuilder();
                // A non-empty voicePrompt replaces all five reward phrases. The distance and
                // address part is appended after it either way.
                if (!TextUtils.isEmpty(this.acceptableOrder.voicePrompt)) {
                    sb.append(this.acceptableOrder.voicePrompt);
                } else {
                    // The tip is announced only when it parses to an integer above zero. For
                    // example, "0" is skipped and "5" is spoken.
                    if (!TextUtils.isEmpty(this.acceptableOrder.passengerTip) && NumberParser.parseInt(this.acceptableOrder.passengerTip) > 0) {
                        sb.append(formatSafeString(R.string.order_accept_voice_passenger_tip, this.acceptableOrder.passengerTip));
                    }
                    // The long-dispatch fee is parsed as a float, so a value such as "0.5" counts
                    // as positive and is announced, while "0" is not.
                    if (!TextUtils.isEmpty(this.acceptableOrder.longDispatchFee) && NumberParser.parseFloat(this.acceptableOrder.longDispatchFee) > 0.0f) {
                        sb.append(formatSafeString(R.string.order_accept_voice_long_dispatch_fee, this.acceptableOrder.longDispatchFee));
                    }
                    // Unlike the tip and the fee, the three reward fields are appended whenever
                    // they are non-empty, without any numeric check.
                    if (!TextUtils.isEmpty(this.acceptableOrder.expectReward)) {
                        sb.append(formatSafeString(R.string.order_accept_voice_expect_reward, this.acceptableOrder.expectReward));
                    }
                    if (!TextUtils.isEmpty(this.acceptableOrder.timeReward)) {
                        sb.append(formatSafeString(R.string.order_accept_voice_time_reward, this.acceptableOrder.timeReward));
                    }
                    if (!TextUtils.isEmpty(this.acceptableOrder.reward)) {
                        sb.append(formatSafeString(R.string.order_accept_voice_reward, this.acceptableOrder.reward));
                    }
                }
                // Appends the pickup distance and then the total distance. Each follows a fixed
                // literal prefix and ends with a comma, and the text matches what the distance
                // TextViews show.
                String distance = OrderUtils.formatDistance(this.acceptableOrder.distance);
                sb.append("距您").append(distance).append(",");
                String sumDistance = OrderUtils.formatDistance(this.acceptableOrder.totalDistance);
                sb.append("全程").append(sumDistance).append(",");
                // Reads the config flag directly rather than calling isDestinationHidden. With the
                // flag set, only startAddress goes into the format, so the destination is never
                // spoken.
                sb.append(ConfigManager.getInstance().getConfig().needHiddenDestination ? formatSafeString(R.string.order_grab_voice_distance_hide_destination, this.acceptableOrder.startAddress) : formatSafeString(R.string.order_grab_voice_distance, this.acceptableOrder.startAddress, this.acceptableOrder.endAddress));
                voiceText = sb.toString();
            }
            if (!TextUtils.isEmpty(voiceText)) {
                VoiceSound.VoiceSoundBuilder voiceSoundBuilder = new VoiceSound.VoiceSoundBuilder();
                // The raw sound clip is queued before the spoken text, so it plays first.
                voiceSoundBuilder.soundType = 103;
                voiceSoundBuilder.appendRaw(R.raw.boom_grab_order).appendText(2, voiceText);
                VoicePlayer.getInstance().play(voiceSoundBuilder.build());
            }
        }
        // Started last, after the map, the text and the voice are set up. The countdown callbacks
        // that follow therefore find a fully filled view.
        this.presenter.start();
    }

    /**
     * Moves the camera so that the route points and the driver's position fit into the visible map area.
     */
    public static void showRouteBounds(GrabOrderFragment grabOrderFragment, List list) {
        // Static, with the fragment passed in, so the route callback can reach the fragment's
        // qcsMap and context.
        if (PatchProxy.isSupport(new Object[]{list}, grabOrderFragment, quickRedirect, false, "d698e4dcf2c4d99fd765556366d8c385", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, grabOrderFragment, quickRedirect, false, "d698e4dcf2c4d99fd765556366d8c385", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The bounds cover every route point and the driver's position, so both the route and the
        // driver stay on screen.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : (List<LatLng>) list) {
            builder.include(latLng);
        }
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        if (location.isValid()) {
            builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        // The extra margin starts at 40. It is replaced by dp2px(20) only while an activity is
        // attached, yet the four side paddings below call getContext either way.
        int i = 40;
        if (grabOrderFragment.getActivity() != null) {
            i = DensityUtils.dp2px(grabOrderFragment.getContext(), 20.0f);
        }
        // Each of the four paddings is a dp2px value (27, 27, 56 or 97) plus the extra margin. For
        // example, if dp2px(27) gave 54 and dp2px(20) gave 40, the first padding would be 94.
        grabOrderFragment.qcsMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DensityUtils.dp2px(grabOrderFragment.getContext(), 27.0f) + i, DensityUtils.dp2px(grabOrderFragment.getContext(), 27.0f) + i, DensityUtils.dp2px(grabOrderFragment.getContext(), 56.0f) + i, i + DensityUtils.dp2px(grabOrderFragment.getContext(), 97.0f)));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "8406767d850eb001ae54e95ea6c73922", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "8406767d850eb001ae54e95ea6c73922", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only two view ids are handled here. A click on any other view does nothing.
        int id = view.getId();
        if (id == R.id.rl_accept_order) {
            // A tap while acceptEnabled is false returns at once, so taps during the prepare
            // countdown or after a grab has started are ignored.
            if (this.acceptEnabled) {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c5c2481d9f415f2631048f46c2b1a6d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c5c2481d9f415f2631048f46c2b1a6d7", new Class[0], Void.TYPE);
                } else {
                    // Hides the reject button as soon as the grab starts, so the driver cannot
                    // reject an order while the request is pending.
                    this.rejectButton.setVisibility(View.GONE);
                    this.titleText.setText(R.string.order_accept_progress);
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4246edf2f6659ad6e97b4713c7733828", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4246edf2f6659ad6e97b4713c7733828", new Class[0], Void.TYPE);
                    } else {
                        this.progressImage.setVisibility(View.VISIBLE);
                        // The animation is taken from the ImageView's drawable and is started only
                        // if it is not already running. stopProgressAnimation later stops this
                        // same instance.
                        this.progressAnimation = (AnimationDrawable) this.progressImage.getDrawable();
                        if (this.progressAnimation != null && !this.progressAnimation.isRunning()) {
                            this.progressAnimation.start();
                        }
                    }
                    // Cleared before grabOrder is called, so a second tap that arrives while the
                    // request runs cannot start another grab.
                    this.acceptEnabled = false;
                    this.presenter.grabOrder();
                    // Records the accept tap in RuntimeConfig after the grab request has been
                    // issued.
                    RuntimeConfig.getInstance().markAcceptClicked();
                }
            } else {
                return;
            }
        } else if (id == R.id.btn_reject_order) {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "db11670028b2e71a91b79bfd80bfd773", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "db11670028b2e71a91b79bfd80bfd773", new Class[0], Void.TYPE);
            } else {
                // Speech is stopped before the view is hidden and the rejection is sent, so the
                // announcement does not continue after the reject.
                VoicePlayer.getInstance().stop();
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "360ad33a362c33276c22651151e2632a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "360ad33a362c33276c22651151e2632a", new Class[0], Void.TYPE);
                } else {
                    // INVISIBLE hides the root and the map while keeping their layout space.
                    this.rootView.setVisibility(View.INVISIBLE);
                    this.mapView.setVisibility(View.INVISIBLE);
                }
                this.presenter.rejectOrder();
                // Tells the host through onDismiss. It is skipped when no listener is set.
                notifyListenerFinished();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, quickRedirect, false, "9f95b81f5357841666f579d41f80d072", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, quickRedirect, false, "9f95b81f5357841666f579d41f80d072", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Sets up the map before the click targets are bound. qcsMap has to exist before
        // onActivityCreated adds markers to it.
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, quickRedirect, false, "9518d9e773cb33a930bf3b6758865847", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, quickRedirect, false, "9518d9e773cb33a930bf3b6758865847", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            this.mapView = (MapView) view.findViewById(R.id.mv_map);
            // The MapView receives onCreate with the saved state here. The start, resume, pause,
            // stop, low-memory, save and destroy callbacks below forward the remaining lifecycle
            // events to it.
            this.mapView.onCreate(bundle);
            this.qcsMap = this.mapView.getMap();
            // Turns off the zoom controls, the compass and the my-location button, so the driver
            // cannot use them on this screen.
            this.qcsMap.getUiSettings().setZoomControlsEnabled(false);
            this.qcsMap.getUiSettings().setCompassEnabled(false);
            this.qcsMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
        this.acceptLayout = (RelativeLayout) view.findViewById(R.id.rl_accept_order);
        this.acceptLayout.setOnClickListener(this);
        this.titleText = (TextView) view.findViewById(R.id.tv_accept_order_title);
        this.subtitleText = (TextView) view.findViewById(R.id.tv_accept_order_text);
        this.rejectButton = (ImageButton) view.findViewById(R.id.btn_reject_order);
        this.rejectButton.setOnClickListener(this);
        this.progressImage = (ImageView) view.findViewById(R.id.iv_accept_order_progress);
        this.distanceText = (TextView) view.findViewById(R.id.tv_distance);
        this.sumDistanceText = (TextView) view.findViewById(R.id.tv_sum_distance);
        this.rewardLayout = (HorizontalFlowLayout) view.findViewById(R.id.layout_reward);
        this.startLocationText = (TextView) view.findViewById(R.id.tv_start_location);
        this.endLocationText = (TextView) view.findViewById(R.id.tv_end_location);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "df4bc4fffc3793a0417374a3c28be600", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "df4bc4fffc3793a0417374a3c28be600", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The map and RuntimeConfig receive onStart after the super call, following the fragment's
        // own order.
        this.mapView.onStart();
        RuntimeConfig.getInstance().onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c8419f71ac34bf42ced8dcc643020ff4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c8419f71ac34bf42ced8dcc643020ff4", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.mapView.onResume();
        // RuntimeConfig gets resume and pause events, but it is not told about stop.
        RuntimeConfig.getInstance().onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2a41a65c0f0da47fa9ee3a12ec374ce7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2a41a65c0f0da47fa9ee3a12ec374ce7", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.mapView.onPause();
        RuntimeConfig.getInstance().onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "21ef782984fc05eb8dc1c185e496de59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "21ef782984fc05eb8dc1c185e496de59", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Only the MapView is told about stop.
        this.mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e5b20b6f5cbaac4193bab68e0027d08d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e5b20b6f5cbaac4193bab68e0027d08d", new Class[0], Void.TYPE);
            return;
        }
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "cae732a909ef8fbf7b63f90eafef1e1c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "cae732a909ef8fbf7b63f90eafef1e1c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(bundle);
        // The map's state goes into the same Bundle that onViewCreated later passes to
        // mapView.onCreate.
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e2818be5c8455386648a3bd31fbdbf15", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e2818be5c8455386648a3bd31fbdbf15", new Class[0], Void.TYPE);
            return;
        }
        // Both null checks let destruction run even when onViewCreated or onActivityCreated never
        // set these fields.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        if (this.presenter != null) {
            this.presenter.detachView(this);
        }
        // Unbinds RuntimeConfig before super.onDestroy, which pairs with the bind done in
        // onCreate.
        RuntimeConfig.getInstance().unbind();
        super.onDestroy();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Casts the given presenter. A presenter that is not a GrabOrderPresenter throws
        // ClassCastException. onActivityCreated replaces this field with its own presenter.
        this.presenter = (GrabOrderContract.GrabOrderPresenter) presenter;
    }

    /**
     * Shared dismiss path used by reject, grab ended and voice stopped. It does nothing when no
     * listener is set.
     */
    private void notifyListenerFinished() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c2ed3e57fb44e11085b10d7905a70b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c2ed3e57fb44e11085b10d7905a70b7", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Stops the animation only if one was started from the accept tap. It stays null when the
     * driver never tapped accept.
     */
    private void stopProgressAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d194ed47d3d386b5594e22723eec6b5b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d194ed47d3d386b5594e22723eec6b5b", new Class[0], Void.TYPE);
        } else if (this.progressAnimation != null) {
            this.progressAnimation.stop();
        }
    }

    /**
     * Called by the presenter once per accept-countdown tick. Each call restores the primary
     * background and re-enables accepting, so the accept area becomes usable again after a prepare
     * phase.
     */
    @Override
    public final void onAcceptCountDown(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, quickRedirect, false, "61882b577bd7d8cc63a2e3d3d23823f9", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, quickRedirect, false, "61882b577bd7d8cc63a2e3d3d23823f9", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.acceptLayout.setBackground(getResources().getDrawable(R.drawable.bg_primary_button));
        this.acceptEnabled = true;
        // The remaining count j is narrowed to int before it is formatted into the title.
        this.titleText.setText(String.format(getString(R.string.order_accept_count_down), Integer.valueOf((int) j)));
        // Tells the presenter only on the first tick. Later ticks only update the title.
        if (!this.countDownStarted) {
            this.presenter.onAcceptCountDownStarted();
        }
        this.countDownStarted = true;
    }

    /**
     * Only updates the subtitle with the remaining count. The presenter decides when the failure
     * countdown ends.
     */
    @Override
    public final void onFailCountDown(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, quickRedirect, false, "b523e472b5f11bfb5ce027d491c4349d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, quickRedirect, false, "b523e472b5f11bfb5ce027d491c4349d", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.subtitleText.setText(String.format(getString(R.string.order_accept_failed_progress), Integer.valueOf((int) j)));
        }
    }

    /**
     * During the prepare countdown, accepting stays disabled and the title shows the count before
     * accepting opens.
     */
    @Override
    public final void onPrepareCountDown(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, quickRedirect, false, "c4213bff2133cd83c3041f663b780133", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, quickRedirect, false, "c4213bff2133cd83c3041f663b780133", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.acceptEnabled = false;
        this.titleText.setText(String.format(getString(R.string.order_accept_prepare_count_down), Integer.valueOf((int) j)));
    }

    /**
     * Runs when the grab succeeds. The steps run in this order: record the order in RuntimeConfig,
     * stop the progress animation, speak the confirmation, open the on-road page, then report
     * onSuccess.
     */
    @Override
    public final void onOrderAccepted(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "def9e18d913de53dda2c7904cfdaeb55", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "def9e18d913de53dda2c7904cfdaeb55", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
        }
        RuntimeConfig.getInstance().markOrderAccepted(orderInfo.orderId);
        stopProgressAnimation();
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, quickRedirect, false, "316e3a8c5c7dc91f0d7f3ddc9cabb2d7", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, quickRedirect, false, "316e3a8c5c7dc91f0d7f3ddc9cabb2d7", new Class[]{OrderInfo.class}, Void.TYPE);
        } else if (orderInfo != null && orderInfo.travelInfo != null) {
            TravelInfo travelInfo = orderInfo.travelInfo;
            // The prompt combines the departure and a tail taken from the passenger's phone number
            // by OrderUtils.formatPhoneTail.
            String phone = OrderUtils.formatPhoneTail(orderInfo.passengerPhone);
            String format = String.format(getSafeString(R.string.order_accept_success_voice_prompt), travelInfo.departure, phone);
            VoiceSound.VoiceSoundBuilder voiceSoundBuilder = new VoiceSound.VoiceSoundBuilder();
            voiceSoundBuilder.soundType = 102;
            voiceSoundBuilder.appendText(2, format);
            VoicePlayer player = VoicePlayer.getInstance();
            VoiceSound sound = voiceSoundBuilder.build();
            // Does the work of a play-with-no-callback call: it logs and skips when the sound is
            // null, and otherwise clears the callback before playing.
            if (PatchProxy.isSupport(new Object[]{sound, null}, player, VoicePlayer.quickRedirect, false, "90647876f4906e3d5456c63ea929e7e8", 4611686018427387904L, new Class[]{VoiceSound.class, PlayCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sound, null}, player, VoicePlayer.quickRedirect, false, "90647876f4906e3d5456c63ea929e7e8", new Class[]{VoiceSound.class, PlayCallback.class}, Void.TYPE);
            } else if (sound == null) {
                Logger.log("QcsSoundsPlayerHandler", "play source is null");
            } else {
                sound.callback = null;
                player.play(sound);
            }
        }
        // Opens the page for the accepted order only when a router was found in the constructor.
        if (this.router != null) {
            this.router.openPage(getActivity(), orderInfo.orderId);
        }
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bc92049780f64f4e34c6bbea4b506b40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bc92049780f64f4e34c6bbea4b506b40", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    @Override
    public final void onGrabEnded() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "db9634dde9cf185e53ab5a4b5dc13c12", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "db9634dde9cf185e53ab5a4b5dc13c12", new Class[0], Void.TYPE);
            return;
        }
        // When the grab ends, speech is stopped and the host is notified through onDismiss.
        VoicePlayer.getInstance().stop();
        notifyListenerFinished();
    }

    /**
     * Shared failure display, taking a string resource for the title. It stops the spinner, shows
     * the subtitle and gives the accept area a different background colour.
     */
    private void showResult(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, "360712d54ed1cb8ca47484cb507e3958", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, "360712d54ed1cb8ca47484cb507e3958", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        stopProgressAnimation();
        this.progressImage.setVisibility(View.GONE);
        this.subtitleText.setVisibility(View.VISIBLE);
        // Accepting stays disabled after a failure until another onAcceptCountDown tick enables it
        // again.
        this.acceptEnabled = false;
        this.acceptLayout.setBackgroundColor(getResources().getColor(R.color.colorSecondaryRedNormal));
        this.titleText.setText(i);
        // Hands control back to the presenter, which then calls onFailCountDown to update the
        // subtitle.
        this.presenter.startFailCountDown();
    }

    /**
     * Shows the same failure display for every ApiException. The exception's details are not used.
     */
    @Override
    public final void onAcceptError(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, quickRedirect, false, "4f1e3e15e6fbadd39fc0ea24132fa933", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, quickRedirect, false, "4f1e3e15e6fbadd39fc0ea24132fa933", new Class[]{ApiException.class}, Void.TYPE);
        } else {
            showResult(R.string.order_accept_failed);
        }
    }

    /**
     * Same failure display as an error, with the cancelled title.
     */
    @Override
    public final void onAcceptCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e92f56488a48583a84302641f40519d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e92f56488a48583a84302641f40519d7", new Class[0], Void.TYPE);
        } else {
            showResult(R.string.order_accept_canceled);
        }
    }

    /**
     * Same failure display as an error, with the expired title.
     */
    @Override
    public final void onAcceptExpired() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "952494425801e14196dce4123dc1ca0b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "952494425801e14196dce4123dc1ca0b", new Class[0], Void.TYPE);
        } else {
            showResult(R.string.order_accept_expired);
        }
    }

    /**
     * Does the same as onGrabEnded: it stops speech and notifies onDismiss.
     */
    @Override
    public final void onVoiceStopped() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "80a44641f3c8ff16fa01b9a441ec43e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "80a44641f3c8ff16fa01b9a441ec43e2", new Class[0], Void.TYPE);
            return;
        }
        VoicePlayer.getInstance().stop();
        notifyListenerFinished();
    }
}
