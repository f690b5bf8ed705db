/*
 * Shows the current step of an order for a driver on the road and launches navigation to the
 * matching place. The host activity supplies order updates through OrderProvider and inner
 * navigation through InnerMapListener, both picked up in onAttach. From onActivityCreated each
 * incoming OrderInfo is stored and rendered by showTravelStatus, which chooses text and visibility
 * by status. The navigation button leads to showNavigationChoice, which reuses the map saved in
 * preferences or asks the user, and navigateWithMap then picks the start or end point and opens
 * that map app or the inner navigation. Updates stop in onDestroyView.
 */
package com.meituan.taxi.android.ui.onroad;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.taxi.android.location.LocationInfo;
import com.meituan.taxi.android.location.LocationProvider;
import com.meituan.taxi.android.model.order.Address;
import com.meituan.taxi.android.model.order.OrderInfo;
import com.meituan.taxi.android.model.order.OrderStatus;
import com.meituan.taxi.android.statistics.EventTracker;
import com.meituan.taxi.android.util.AppNavigator;
import com.meituan.taxi.android.util.CoordinateUtils;
import com.meituan.taxi.android.util.MapAppChecker;
import com.meituan.taxi.android.util.TextFormatter;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;

public class TravelInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * When set, each method that checks it hands the call to PatchProxy if it reports support for
     * that method's id, skipping the method's own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView descriptionView;
    private TextView arriveTimeView;
    private View navigationButton;

    /**
     * Null unless the host implements InnerMapListener; in that case choosing the inner map has no
     * effect.
     */
    private InnerMapListener innerMapListener;
    /**
     * Null unless the host implements OrderProvider; without it no order ever arrives and the
     * views are never filled.
     */
    private OrderProvider orderProvider;
    /**
     * Latest order received; navigateWithMap and trackEvent both do nothing while it is null.
     */
    private OrderInfo orderInfo;
    /**
     * Kept so onDestroyView can call unsubscribe on it and then clear it.
     */
    private rx.j orderSubscriber;

    /**
     * Takes no arguments because the order arrives later from the host.
     */
    public static TravelInfoFragment newInstance() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 8623)) {
            return (TravelInfoFragment) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 8623);
        }
        TravelInfoFragment fragment = new TravelInfoFragment();
        return fragment;
    }

    /**
     * Handles a tap in the chooser dialog. The chosen label is navigated to at once and saved as
     * default_map, so later taps skip the dialog while that map stays available. Index 0 is always
     * the inner map, since showNavigationChoice adds it first, so open_nav becomes true only for
     * it: with [inner, Baidu, Tencent] and which = 2, Tencent opens, open_nav is false and
     * default_map holds the Tencent label.
     */
    final void onMapChosen(ArrayAdapter adapter, DialogInterface dialogInterface, int which) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{adapter, dialogInterface, new Integer(which)}, this, patchRedirect, false, 8634)) {
            PatchProxy.accessDispatchVoid(new Object[]{adapter, dialogInterface, new Integer(which)}, this, patchRedirect, false, 8634);
            return;
        }

        navigateWithMap((String) adapter.getItem(which));

        if (which == 0) {
            PreferenceStore.getInstance("taxipreference").putBoolean("open_nav", true);
        } else {
            PreferenceStore.getInstance("taxipreference").putBoolean("open_nav", false);
        }
        PreferenceStore.getInstance("taxipreference").putString("default_map", (String) adapter.getItem(which));
    }

    /**
     * Redraws the description, arrival time and navigation button for the order's status; a null
     * order, or any status other than CONFIRM, ARRIVE or DRIVING, leaves the views as they were.
     */
    private void showTravelStatus(OrderInfo orderInfo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, 8628)) {
            PatchProxy.accessDispatchVoid(new Object[]{orderInfo}, this, patchRedirect, false, 8628);
            return;
        }
        if (orderInfo == null) {
            return;
        }
        OrderStatus orderStatus = OrderStatus.fromValue(orderInfo.status);
        Address address = orderInfo.address;
        int highLightColor = getResources().getColor(R.color.textColorGreen);
        switch (orderStatus) {
            case CONFIRM:
                StringBuilder builder = new StringBuilder();
                // fromHtml turns markup in the name into plain characters, and the converted
                // length is what the span offsets below rely on.
                Spanned taxiName = Html.fromHtml(address.startName);
                builder.append("去").append(taxiName).append("接尾号").append(TextFormatter.getPhoneTail(orderInfo.passengerPhone));
                SpannableString spannableString = new SpannableString(builder.toString());
                // The span skips the one-character prefix and covers only the name: a 4-character
                // name is colored from index 1 to 5, leaving the phone-tail text after it
                // uncolored.
                spannableString.setSpan(new ForegroundColorSpan(highLightColor), 1, taxiName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionView.setText(spannableString);
                SpannableString time = new SpannableString(getString(R.string.on_road_arrive_time, orderInfo.arriveTime));
                // Offset 3 expects the on_road_arrive_time string to place the arrival time right
                // after three leading characters; a 5-character arriveTime is colored from 3 to 8.
                time.setSpan(new ForegroundColorSpan(highLightColor), 3, orderInfo.arriveTime.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                arriveTimeView.setText(time);
                arriveTimeView.setVisibility(View.VISIBLE);
                navigationButton.setVisibility(View.VISIBLE);
                break;

            case ARRIVE:
                arriveTimeView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift in this state.
                navigationButton.setVisibility(View.INVISIBLE);
                String passengerPhone = orderInfo.getPassengerPhone();
                String waitingDescription = getString(R.string.on_road_wait_desc, TextFormatter.getPhoneTail(passengerPhone));
                // The resource text, with the phone tail filled in, is parsed as HTML, so any
                // markup it holds is rendered as styling.
                descriptionView.setText(Html.fromHtml(waitingDescription));
                break;

            case DRIVING:
                StringBuilder descBuilder = new StringBuilder();
                // Built like the CONFIRM text but around the end place name, so the span again
                // runs from 1 to the name's length plus 1.
                Spanned endName = Html.fromHtml(address.getEndName());
                descBuilder.append("去").append(endName).append("送尾号").append(TextFormatter.getPhoneTail(orderInfo.getPassengerPhone()));
                SpannableString descString = new SpannableString(descBuilder.toString());
                descString.setSpan(new ForegroundColorSpan(highLightColor), 1, endName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionView.setText(descString);
                arriveTimeView.setVisibility(View.GONE);
                navigationButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * A saved default is reused only if it is non-empty and still available, so uninstalling the
     * saved app brings the chooser back. Otherwise the list starts with the inner map, followed by
     * each installed app in a fixed order; that first position is what onMapChosen relies on.
     */
    private void showNavigationChoice() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8631)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 8631);
            return;
        }
        String defaultMap = PreferenceStore.getInstance("taxipreference").getString("default_map", null);
        if (!TextUtils.isEmpty(defaultMap) && isMapAvailable(defaultMap)) {
            navigateWithMap(defaultMap);
        } else {

            final ArrayAdapter mapAdapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item);
            mapAdapter.add(getString(R.string.inner_map));
            if (MapAppChecker.isGaodeInstalled()) {
                mapAdapter.add(getString(R.string.gaode_map));
            }
            if (MapAppChecker.isBaiduInstalled()) {
                mapAdapter.add(getString(R.string.baidu_map));
            }
            if (MapAppChecker.isTencentInstalled()) {
                mapAdapter.add(getString(R.string.tencent_map));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.choose_nav);
            // The tapped index is resolved against this same adapter in onMapChosen.
            builder.setAdapter(mapAdapter, (dialog, which) -> onMapChosen(mapAdapter, dialog, which));
            builder.show();
        }
    }

    /**
     * Maps are compared by their display labels from string resources, the same form saved as
     * default_map. The inner map always counts as available, the others only while their app is
     * installed, and an unknown label gives false.
     */
    private boolean isMapAvailable(String map) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, 8632)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, 8632);
        }
        boolean isGaoDe = TextUtils.equals(getString(R.string.gaode_map), map) && MapAppChecker.isGaodeInstalled();
        boolean isBaiDu = TextUtils.equals(getString(R.string.baidu_map), map) && MapAppChecker.isBaiduInstalled();
        boolean isTencent = TextUtils.equals(getString(R.string.tencent_map), map) && MapAppChecker.isTencentInstalled();
        boolean isInnerMap = TextUtils.equals(getString(R.string.inner_map), map);
        return isGaoDe || isBaiDu || isTencent || isInnerMap;
    }

    private void navigateWithMap(String mapName) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{mapName}, this, patchRedirect, false, 8633)) {
            PatchProxy.accessDispatchVoid(new Object[]{mapName}, this, patchRedirect, false, 8633);
            return;
        }

        OrderInfo orderInfo = this.orderInfo;
        // Returns without navigating when there is no order, no address or no map name.
        if (orderInfo == null || orderInfo.address == null || TextUtils.isEmpty(mapName)) {
            return;
        }

        String endLat;
        String endLng;
        String endName;
        Address address = orderInfo.address;
        // Statuses numerically up to and including ARRIVE target the start point; any higher
        // status targets the end point.
        if (orderInfo.status <= OrderStatus.ARRIVE.getValue()) {
            endLat = String.valueOf(address.startLat);
            endLng = String.valueOf(address.startLng);
            endName = address.startName;
        } else {
            endLat = String.valueOf(address.endLat);
            endLng = String.valueOf(address.endLng);
            endName = address.endName;
        }

        if (TextUtils.equals(mapName, getString(R.string.gaode_map))) {
            AppNavigator.navigateByGaode(getActivity(), getString(R.string.app_name), endName, endLat, endLng, "0", "2");
        } else if (TextUtils.equals(mapName, getString(R.string.baidu_map))) {
            // Baidu gets coordinates converted by CoordinateUtils.toBaiduLatLng; the strings are
            // parsed back to double for the conversion and formatted again for the call.
            LatLng bd09 = CoordinateUtils.toBaiduLatLng(Double.valueOf(endLat), Double.valueOf(endLng));
            String destLat = String.valueOf(bd09.latitude);
            String destLng = String.valueOf(bd09.longitude);
            AppNavigator.navigateByBaidu(getActivity(), endName, destLat, destLng);
        } else {
            // Tencent needs a start point, taken from the last known location. When that location
            // is not valid, a Tencent choice falls through to the inner-map check, which does not
            // match, so nothing opens.
            LocationInfo locationInfo = LocationProvider.getInstance().getLastLocation();
            if (CoordinateUtils.isValidLocation(locationInfo)) {
                String startLat = String.valueOf(locationInfo.getLatitude());
                String startLng = String.valueOf(locationInfo.getLongitude());
                String startName = locationInfo.getName();
                if (TextUtils.equals(mapName, getString(R.string.tencent_map))) {
                    AppNavigator.navigateByTencent(getActivity(), startName, endName, startLat, startLng, endLat, endLng);
                    return;
                }
            }
            if (TextUtils.equals(mapName, getString(R.string.inner_map)) && innerMapListener != null) {
                innerMapListener.startInnerNavigation();
            }
        }
    }

    /**
     * Sends the event with the order id and the current status under driver_status; before the
     * first order arrives the event is dropped.
     */
    public void trackEvent(String action) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{action}, this, patchRedirect, false, 8630)) {
            PatchProxy.accessDispatchVoid(new Object[]{action}, this, patchRedirect, false, 8630);
            return;
        }
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo != null) {
            HashMap<String, Object> val = new HashMap<>(1);
            val.put("driver_status", orderInfo.status);
            EventTracker.track(action, orderInfo.orderId, val);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 8627)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 8627);
        } else {
            super.onActivityCreated(savedInstanceState);
            // Order updates are connected only when the host is an OrderProvider. The anonymous
            // rx.j handed to b is kept in orderSubscriber, and its onNext casts each item to
            // OrderInfo and passes it to updateOrderInfo.
            if (orderProvider != null) {
                orderProvider.observeOrderInfo().b(orderSubscriber = new rx.j() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void updateOrderInfo(OrderInfo orderInfo) {
                        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, 8640)) {
                            PatchProxy.accessDispatchVoid(new Object[]{orderInfo}, this, patchRedirect, false, 8640);
                            return;
                        }
                        // Stored before redrawing so later navigation or tracking calls use the
                        // same order that is displayed.
                        TravelInfoFragment.this.orderInfo = orderInfo;
                        TravelInfoFragment.this.showTravelStatus(orderInfo);
                    }

                    // Completion and errors are ignored, so the last shown order stays on screen.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object orderInfo) {
                        updateOrderInfo((OrderInfo) orderInfo);
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 8624)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, patchRedirect, false, 8624);
        } else {
            super.onAttach(context);
            // The host may implement either interface, both or neither; each missing one only
            // disables its own feature.
            if (context instanceof InnerMapListener) {
                innerMapListener = (InnerMapListener) context;
            }
            if (context instanceof OrderProvider) {
                orderProvider = (OrderProvider) context;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8629)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 8629);
            return;
        }
        // The event is tracked before the choice, so it is recorded whether or not a map then
        // opens.
        switch (v.getId()) {
            case R.id.btn_navigation:
                trackEvent("b_pSsfS");
                showNavigationChoice();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8625)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8625);
        } else {
            return inflater.inflate(R.layout.fragment_travel_info, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8626)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8626);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before onActivityCreated starts order updates, so showTravelStatus
        // always finds them set.
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        arriveTimeView = (TextView) view.findViewById(R.id.tv_arrive_time);
        navigationButton = view.findViewById(R.id.btn_navigation);
        navigationButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Stops order updates before the views go away so showTravelStatus is not called on a
        // destroyed view; clearing the field means a second call here does not unsubscribe again.
        if (orderSubscriber != null) {
            orderSubscriber.unsubscribe();
            orderSubscriber = null;
        }
        super.onDestroyView();
    }
}
