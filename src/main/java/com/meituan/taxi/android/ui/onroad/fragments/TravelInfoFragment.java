/*
 * Shows the driver's current trip step (the place to go, the passenger's phone tail and an
 * optional arrival deadline) and a navigation button that opens a route in the built-in navigation
 * or an installed external map app. onCreate registers this fragment as a callback on the going
 * order, onViewCreated binds the views, copies that order's info and draws it, onOrderAdded
 * redraws on later deliveries, and onDestroy unregisters. A button click reports an analytics
 * event, then uses the stored default map if it is usable or else offers a chooser; both paths end
 * in navigateToMap, which builds an app-specific URI intent. Each method first asks PatchProxy
 * whether a redirect handles the call and, if so, returns the redirect's result and skips its own
 * body.
 */
package com.meituan.taxi.android.ui.onroad.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.toolkit.AnalyticsReporter;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.neworder.utils.OrderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.map.NavigationAppType;
import com.meituan.taxi.android.navigation.NavigationConfig;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.onroad.interfaces.OnRoadActions;
import com.meituan.taxi.android.utils.CoordinateConverter;
import com.meituan.taxi.android.utils.MapAppLauncher;
import com.meituan.taxi.android.utils.NavigationAppHelper;

import java.util.HashMap;
import java.util.Locale;

public class TravelInfoFragment extends BaseFragment implements View.OnClickListener, GoingOrder.OrderCallback {
    /**
     * Static redirect read by every PatchProxy.isSupport check in this class; when it claims a
     * call, the local code after the check does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched once in onCreate from GoingOrderManager; when it is null no callback is registered
     * and orderInfo stays null.
     */
    private GoingOrder goingOrderState;
    /**
     * Null until onViewCreated finds a going order; navigateToMap and the click report both do
     * nothing with order data while it is null.
     */
    @Nullable
    private OrderInfo orderInfo;

    private TextView descriptionText;

    private TextView arriveTimeText;

    /**
     * Shown for the SENDING and PIKING statuses; kept INVISIBLE while WAITING.
     */
    private View navigationButton;

    /**
     * Set only when the host context implements OnRoadActions; when null, choosing the inner map
     * does nothing.
     */
    private OnRoadActions onRoadListener;

    public TravelInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8230327dd59e9876de74f234f6ac6684", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8230327dd59e9876de74f234f6ac6684", new Class[0], Void.TYPE);
        }
    }

    /**
     * Takes no arguments bundle; all order state is pulled from GoingOrderManager in onCreate.
     */
    public static TravelInfoFragment newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "593e8cc8ed3479ded94a2f435b9c6208", 4611686018427387904L, new Class[0], TravelInfoFragment.class) ? (TravelInfoFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "593e8cc8ed3479ded94a2f435b9c6208", new Class[0], TravelInfoFragment.class) : new TravelInfoFragment();
    }

    /**
     * Returns without drawing when orderInfo is null or the fragment is not added, because
     * getResources and getString need an attached context. Statuses other than WAITING, SENDING
     * and PIKING leave every view as it was.
     */
    private void showOrderInfo(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "04742e30603e2b73b33acf19201a5f03", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "04742e30603e2b73b33acf19201a5f03", new Class[]{OrderInfo.class}, Void.TYPE);
        } else if (orderInfo != null && isAdded()) {
            OrderStatus fromValue = OrderStatus.fromValue(orderInfo.orderStatus);
            TravelInfo travelInfo = orderInfo.travelInfo;
            // One highlight color is resolved up front and used for both the place name and the
            // deadline spans.
            int color = getResources().getColor(R.color.textColorGreen);
            switch (fromValue) {
                case WAITING:
                    // The button is INVISIBLE, so it keeps its layout space while hidden.
                    this.arriveTimeText.setVisibility(View.GONE);
                    this.navigationButton.setVisibility(View.INVISIBLE);
                    // The wait description is built from a resource with HTML markup, so
                    // Html.fromHtml renders its styling, with the formatted phone tail as its
                    // argument.
                    this.descriptionText.setText(Html.fromHtml(getString(R.string.on_road_wait_desc, OrderUtils.formatPhoneTail(orderInfo.passengerPhone))));
                    return;
                case SENDING:
                    // For SENDING the line names the destination; the arrival time row is hidden
                    // and the button shown.
                    StringBuilder sb = new StringBuilder();
                    // The place name may carry HTML, so it is parsed first; its rendered length,
                    // not the raw string length, sets the span end.
                    Spanned fromHtml = Html.fromHtml(travelInfo.destination);
                    sb.append("去").append(fromHtml).append("送尾号").append(OrderUtils.formatPhoneTail(orderInfo.passengerPhone));
                    SpannableString spannableString2 = new SpannableString(sb.toString());
                    // The place name starts after the one-character prefix, so the span runs from
                    // 1 to length+1; a destination "Park" gives a span over indices 1 to 5.
                    spannableString2.setSpan(new ForegroundColorSpan(color), 1, fromHtml.length() + 1, 33);
                    this.descriptionText.setText(spannableString2);
                    this.arriveTimeText.setVisibility(View.GONE);
                    this.navigationButton.setVisibility(View.VISIBLE);
                    return;
                // For PIKING the line names the departure point, and the deadline row is shown
                // when a deadline exists.
                case PIKING:
                    StringBuilder sb2 = new StringBuilder();
                    Spanned fromHtml2 = Html.fromHtml(travelInfo.departure);
                    sb2.append("去").append(fromHtml2).append("接尾号").append(OrderUtils.formatPhoneTail(orderInfo.passengerPhone));
                    SpannableString spannableString3 = new SpannableString(sb2.toString());
                    spannableString3.setSpan(new ForegroundColorSpan(color), 1, fromHtml2.length() + 1, 33);
                    this.descriptionText.setText(spannableString3);
                    // When the deadline is empty the arrival row's visibility and text are left
                    // untouched, whatever they were before.
                    if (!TextUtils.isEmpty(orderInfo.arriveDepDeadline)) {
                        SpannableString spannableString4 = new SpannableString(getString(R.string.on_road_arrive_time, orderInfo.arriveDepDeadline));
                        // The span assumes the deadline begins at index 3 of the formatted
                        // resource text; a deadline "10:30" highlights indices 3 to 8.
                        spannableString4.setSpan(new ForegroundColorSpan(color), 3, orderInfo.arriveDepDeadline.length() + 3, 33);
                        this.arriveTimeText.setText(spannableString4);
                        this.arriveTimeText.setVisibility(View.VISIBLE);
                    }
                    this.navigationButton.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Called back by the going order this fragment registered on in onCreate; it redraws only when
     * the callback's order info is present.
     */
    @Override // com.meituan.qcs.r.module.order.going.GoingOrder.OrderCallback
    public final void onOrderAdded(@NonNull GoingOrder goingOrder) {
        if (PatchProxy.isSupport(new Object[]{goingOrder}, this, changeQuickRedirect, false, "ba46a62336fd6ded12673e61c93bebee", 4611686018427387904L, new Class[]{GoingOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goingOrder}, this, changeQuickRedirect, false, "ba46a62336fd6ded12673e61c93bebee", new Class[]{GoingOrder.class}, Void.TYPE);
        } else if (goingOrder != null && goingOrder.getOrderInfo() != null) {
            showOrderInfo(goingOrder.getOrderInfo());
        }
    }

    /**
     * mapName is a display string matched against the gaode_map, baidu_map, tencent_map and
     * inner_map resources. It returns at once when there is no order, no travel info or an empty
     * name; a name matching none of the four does nothing.
     */
    final void navigateToMap(String mapName) {
        QcsLocation location;
        boolean locationValid;
        String baiduLat;
        String baiduLng;
        Object[] args = {mapName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2a2beb9a19d6a801dd5e8554fa749cb9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mapName}, this, redirect, false, "2a2beb9a19d6a801dd5e8554fa749cb9", new Class[]{String.class}, Void.TYPE);
        } else if (this.orderInfo != null && this.orderInfo.travelInfo != null && !TextUtils.isEmpty(mapName)) {
            TravelInfo travelInfo = this.orderInfo.travelInfo;
            // Statuses whose value is at or below WAITING's target the departure point; every
            // later status targets the destination. The three lines repeat the same test for
            // latitude, longitude and name.
            String targetLat = this.orderInfo.orderStatus <= OrderStatus.WAITING.getValue() ? String.valueOf(travelInfo.departureLat) : String.valueOf(travelInfo.destinationLat);
            String targetLng = this.orderInfo.orderStatus <= OrderStatus.WAITING.getValue() ? String.valueOf(travelInfo.departureLong) : String.valueOf(travelInfo.destinationLong);
            String targetName = this.orderInfo.orderStatus <= OrderStatus.WAITING.getValue() ? travelInfo.departure : travelInfo.destination;
            // The gaode_map branch needs the activity both for the app name passed as
            // sourceApplication and for starting the intent, so it stops when the fragment is
            // detached.
            if (TextUtils.equals(mapName, getString(R.string.gaode_map))) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                String string = activity.getString(R.string.app_name);
                // The last two values end up as the dev and style query parameters of the URI.
                Object[] amapArgs = {activity, string, targetName, targetLat, targetLng, "0", "2"};
                ChangeQuickRedirect amapRedirect = MapAppLauncher.patchRedirect;
                if (PatchProxy.isSupport(amapArgs, null, amapRedirect, true, "df749ed476d2e154bd7e50e85bbb1a6c", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(amapArgs, null, amapRedirect, true, "df749ed476d2e154bd7e50e85bbb1a6c", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // A null place name becomes empty, which drops the poiname parameter entirely.
                if (targetName == null) {
                    targetName = "";
                }
                // Ampersands are stripped because an '&' inside the name would start a new query
                // parameter in the URI built below.
                String poiName = targetName.replaceAll("&", "");
                StringBuilder sb = new StringBuilder("androidamap://navi?sourceApplication=");
                sb.append(string);
                if (!TextUtils.isEmpty(poiName)) {
                    sb.append("&poiname=").append(poiName.replaceAll("&", ""));
                }
                sb.append("&lat=").append(targetLat).append("&lon=").append(targetLng).append("&dev=").append("0").append("&style=").append("2");
                try {
                    // The intent is pinned to one package, so when that app is missing
                    // startActivity throws; the exception is printed and the user sees nothing.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString()));
                    intent.setPackage("com.autonavi.minimap");
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (TextUtils.equals(mapName, getString(R.string.baidu_map))) {
                // The target coordinates were turned into strings above; here they are parsed back
                // to doubles for conversion before building this app's URI.
                double doubleValue = Double.valueOf(targetLat).doubleValue();
                double doubleValue2 = Double.valueOf(targetLng).doubleValue();
                Object[] convertArgs = {Double.valueOf(doubleValue), Double.valueOf(doubleValue2)};
                ChangeQuickRedirect converterRedirect = CoordinateConverter.changeQuickRedirect;
                LatLng latLng;
                if (PatchProxy.isSupport(convertArgs, null, converterRedirect, true, "e2c7692a931a4d5320890367aaa0106e", 4611686018427387904L, new Class[]{Double.TYPE, Double.TYPE}, LatLng.class)) {
                    latLng = (LatLng) PatchProxy.accessDispatch(convertArgs, null, converterRedirect, true, "e2c7692a931a4d5320890367aaa0106e", new Class[]{Double.TYPE, Double.TYPE}, LatLng.class);
                } else {
                    // GCJ-02 to BD-09 coordinate conversion
                    double sqrt = Math.sqrt((doubleValue2 * doubleValue2) + (doubleValue * doubleValue)) + (2.0E-5d * Math.sin(52.35987755982988d * doubleValue));
                    double cos = Math.atan2(doubleValue, doubleValue2) + (3.0E-6d * Math.cos(52.35987755982988d * doubleValue2));
                    double baiduLongitude = (Math.cos(cos) * sqrt) + 0.0065d;
                    double baiduLatitude = 0.006d + (sqrt * Math.sin(cos));
                    // Formatting with Locale.US keeps '.' as the decimal separator, so
                    // Double.valueOf can parse the rounded six-decimal text whatever the device
                    // locale is.
                    latLng = new LatLng(Double.valueOf(String.format(Locale.US, "%.6f", Double.valueOf(baiduLatitude))), Double.valueOf(String.format(Locale.US, "%.6f", Double.valueOf(baiduLongitude))));
                }
                // Only the converted coordinates go into this URI; the original targetLat and
                // targetLng are not used here.
                baiduLat = String.valueOf(latLng.latitude);
                baiduLng = String.valueOf(latLng.longitude);
                Context baiduContext = getActivity();
                Object[] baiduArgs = {baiduContext, targetName, baiduLat, baiduLng};
                ChangeQuickRedirect baiduRedirect = MapAppLauncher.patchRedirect;
                if (PatchProxy.isSupport(baiduArgs, null, baiduRedirect, true, "83f8ceffe90759d499c4b05dac0ff7c3", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(baiduArgs, null, baiduRedirect, true, "83f8ceffe90759d499c4b05dac0ff7c3", new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (targetName == null) {
                    targetName = "";
                }
                String destinationName = targetName.replaceAll("&", "");
                StringBuilder sb2 = new StringBuilder("intent://map/direction?");
                // The whole string is an intent: URI, which Intent.getIntent parses into an intent
                // carrying the scheme and package named after the '#'.
                sb2.append("destination=").append("latlng:").append(baiduLat).append(",").append(baiduLng).append("|name:").append(destinationName).append("&mode=driving").append("&src=").append("mt").append("|").append("mtqcs#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                try {
                    baiduContext.startActivity(Intent.getIntent(sb2.toString()));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                // Both the tencent_map and inner_map choices go through this branch; the last
                // known location is read first because the route plan needs a start point.
                location = LocationManager.getInstance().getLastLocation();
                Object[] locationArgs = {location};
                ChangeQuickRedirect locationRedirect = CoordinateConverter.changeQuickRedirect;
                if (PatchProxy.isSupport(locationArgs, null, locationRedirect, true, "03b933e2a476be0c728f8fad7f861913", 4611686018427387904L, new Class[]{QcsLocation.class}, Boolean.TYPE)) {
                    locationValid = ((Boolean) PatchProxy.accessDispatch(locationArgs, null, locationRedirect, true, "03b933e2a476be0c728f8fad7f861913", new Class[]{QcsLocation.class}, Boolean.TYPE)).booleanValue();
                } else {
                    // A location counts as usable only when it is non-null and neither coordinate
                    // is exactly 0.0.
                    locationValid = location != null && location.getLatitude() != 0.0d && location.getLongitude() != 0.0d;
                }
                // Without a usable location the tencent_map choice builds no intent and falls
                // through to the inner_map test below, which does not match it, so nothing opens.
                if (locationValid) {
                    String currentLat = String.valueOf(location.getLatitude());
                    String currentLng = String.valueOf(location.getLongitude());
                    String address = location.getAddress();
                    if (TextUtils.equals(mapName, getString(R.string.tencent_map))) {
                        Context tencentContext = getActivity();
                        Object[] tencentArgs = {tencentContext, address, targetName, currentLat, currentLng, targetLat, targetLng};
                        ChangeQuickRedirect tencentRedirect = MapAppLauncher.patchRedirect;
                        if (PatchProxy.isSupport(tencentArgs, null, tencentRedirect, true, "4b19fbc13d8269a99e6783b87198783c", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(tencentArgs, null, tencentRedirect, true, "4b19fbc13d8269a99e6783b87198783c", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        if (address == null) {
                            address = "";
                        }
                        // Unlike the other branches, both names are percent-encoded after
                        // ampersands are stripped; a null target name becomes empty.
                        String fromName = Uri.encode(address.replaceAll("&", ""));
                        String toName = targetName == null ? "" : Uri.encode(targetName.replaceAll("&", ""));
                        StringBuilder sb3 = new StringBuilder("qqmap://map/routeplan?");
                        // The route runs from the current location to the target chosen above,
                        // with the start address as the from name.
                        sb3.append("type=").append("drive").append("&from=").append(fromName).append("&fromcoord=").append(currentLat).append(",").append(currentLng).append("&to=").append(toName).append("&tocoord=").append(targetLat).append(",").append(targetLng).append("&policy=2").append("&referer=").append("trydriver");
                        try {
                            tencentContext.startActivity(Intent.getIntent(sb3.toString()));
                            return;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            return;
                        }
                    }
                }
                // Reached for inner_map whether or not a location is available, and handed to the
                // host activity.
                if (TextUtils.equals(mapName, getString(R.string.inner_map)) && this.onRoadListener != null) {
                    this.onRoadListener.openInnerNavigation();
                }
            }
        }
    }

    /**
     * The host context is kept only if it implements OnRoadActions; a plain activity leaves
     * onRoadListener null.
     */
    @Override // android.support.v4.app.Fragment
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "274a27993a30378cfeb26aa982554ba0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "274a27993a30378cfeb26aa982554ba0", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        if (context instanceof OnRoadActions) {
            this.onRoadListener = (OnRoadActions) context;
        }
    }

    /**
     * Only the navigation button is handled; the click is reported first, then the map choice is
     * resolved.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d0a0980c01bb4f89a1192f270670e748", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d0a0980c01bb4f89a1192f270670e748", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_navigation:
                // The event id is passed in as the single argument; the report is sent only when
                // orderInfo is set.
                Object[] reportArgs = {"b_u5cgoudc"};
                ChangeQuickRedirect reportRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(reportArgs, this, reportRedirect, false, "366f7dc0f176843f83b9d00e041c1cb8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{"b_u5cgoudc"}, this, reportRedirect, false, "366f7dc0f176843f83b9d00e041c1cb8", new Class[]{String.class}, Void.TYPE);
                } else if (this.orderInfo != null) {
                    // The report carries the order status, the external navigation app type, the
                    // internal navigation name and the order id.
                    HashMap hashMap = new HashMap(1);
                    NavigationAppType navigationAppType = NavigationAppHelper.getExternalNavigationApp();
                    hashMap.put("status", Integer.valueOf(this.orderInfo.orderStatus));
                    hashMap.put("external_navigation", navigationAppType.getValue());
                    hashMap.put("internal_nav_name", NavigationConfig.getInternalNavName());
                    hashMap.put("order_id", this.orderInfo.orderId);
                    AnalyticsReporter.report("", "b_u5cgoudc", "", hashMap);
                }
                // From here the click resolves which map to open; a redirect for this step
                // replaces the whole resolution.
                Object[] navigateArgs = new Object[0];
                ChangeQuickRedirect navigateRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(navigateArgs, this, navigateRedirect, false, "cfd322b350f8f806ddb0313d8ccc6b53", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, navigateRedirect, false, "cfd322b350f8f806ddb0313d8ccc6b53", new Class[0], Void.TYPE);
                    return;
                }
                // The stored default map name is read from the taxipreference store; when none is
                // stored, the Inner type's value is used.
                PreferenceStore preferences = PreferenceStore.getInstance("taxipreference");
                String string = preferences.getString("default_map", NavigationAppType.Inner.getValue());
                if (!TextUtils.isEmpty(string)) {
                    boolean available;
                    Object[] checkArgs = {string};
                    ChangeQuickRedirect checkRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(checkArgs, this, checkRedirect, false, "54a5372f4449a2b2c8f02e173cf49c7d", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                        available = ((Boolean) PatchProxy.accessDispatch(checkArgs, this, checkRedirect, false, "54a5372f4449a2b2c8f02e173cf49c7d", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        // Each external map counts only if its name matches and its app is
                        // installed; the inner map counts on name alone. A stored gaode_map with
                        // the app removed gives false, so the chooser is shown instead.
                        boolean equals = TextUtils.equals(getString(R.string.gaode_map), string);
                        available = equals ? PackageUtils.isAmapInstalled() : equals;
                        boolean equals2 = TextUtils.equals(getString(R.string.baidu_map), string);
                        if (equals2) {
                            equals2 = PackageUtils.isBaiduMapInstalled();
                        }
                        boolean equals3 = TextUtils.equals(getString(R.string.tencent_map), string);
                        if (equals3) {
                            equals3 = PackageUtils.isTencentMapInstalled();
                        }
                        boolean equals4 = TextUtils.equals(getString(R.string.inner_map), string);
                        // Any single true test makes the stored name usable and skips the chooser.
                        if (available || equals2 || equals3 || equals4) {
                            available = true;
                        }
                    }
                    if (available) {
                        navigateToMap(string);
                        return;
                    }
                }
                // The inner map is always listed first; each external map is added only when its
                // app is installed.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
                arrayAdapter.add(getString(R.string.inner_map));
                if (PackageUtils.isAmapInstalled()) {
                    arrayAdapter.add(getString(R.string.gaode_map));
                }
                if (PackageUtils.isBaiduMapInstalled()) {
                    arrayAdapter.add(getString(R.string.baidu_map));
                }
                if (PackageUtils.isTencentMapInstalled()) {
                    arrayAdapter.add(getString(R.string.tencent_map));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.choose_nav);
                // The tapped entry's display string is passed back to navigateToMap, matching the
                // names it compares against.
                builder.setAdapter(arrayAdapter, (dialog, which) -> navigateToMap(arrayAdapter.getItem(which)));
                builder.show();
                return;
            default:
                return;
        }
    }

    /**
     * Registers on the going order before any view exists; onDestroy removes the same
     * registration.
     */
    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ceca1e67a8cc6bcfe813a3ec8d5b89d7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ceca1e67a8cc6bcfe813a3ec8d5b89d7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // getGoingOrder can return null when no order is in progress, in which case no callback is
        // added.
        this.goingOrderState = GoingOrderManager.getInstance().getGoingOrder();
        if (this.goingOrderState != null) {
            this.goingOrderState.addCallback(this);
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "c5f995997ee4a0f0a7f910453576cb44", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "c5f995997ee4a0f0a7f910453576cb44", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The view is inflated without attaching it to the container; the fragment manager adds
        // it.
        return layoutInflater.inflate(R.layout.fragment_travel_info, viewGroup, false);
    }

    /**
     * Removes the callback added in onCreate so the going order stops calling this fragment once
     * it is destroyed.
     */
    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5e2016404c8668fca4e132855ffea04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5e2016404c8668fca4e132855ffea04", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.goingOrderState != null) {
            this.goingOrderState.removeCallback(this);
        }
    }

    /**
     * Binds the three views and draws the current order; these assignments must come before
     * showOrderInfo, which writes to them.
     */
    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "35c1257474fa0dc164c3525eaf63e21e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "35c1257474fa0dc164c3525eaf63e21e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.descriptionText = (TextView) view.findViewById(R.id.tv_description);
        this.arriveTimeText = (TextView) view.findViewById(R.id.tv_arrive_time);
        this.navigationButton = view.findViewById(R.id.btn_navigation);
        // The fragment is its own click listener; onClick matches the button by id.
        this.navigationButton.setOnClickListener(this);
        if (this.goingOrderState != null) {
            // orderInfo, which navigateToMap and the click report read, is assigned only here.
            // Later changes delivered to onOrderAdded redraw the text but do not replace
            // this field.
            this.orderInfo = this.goingOrderState.getOrderInfo();
        }
        // No drawing happens when there is no going order or it has no order info yet.
        if (this.orderInfo != null) {
            showOrderInfo(this.orderInfo);
        }
    }
}
