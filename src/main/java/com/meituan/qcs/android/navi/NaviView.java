package com.meituan.qcs.android.navi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.navi.base.GpsNavigator;
import com.meituan.qcs.android.navi.base.gpsprovider.LocationListener;
import com.meituan.qcs.android.navi.base.gpsprovider.LocationProvider;
import com.meituan.qcs.android.navi.base.gpsprovider.LocationSupplier;
import com.meituan.qcs.android.navi.base.Navigator;
import com.meituan.qcs.android.navi.base.NaviViewDelegate;
import com.meituan.qcs.android.navi.base.NaviViewSetting;
import com.meituan.qcs.android.navi.base.entry.NaviLocation;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 代理调用
 */
public class NaviView extends FrameLayout implements NaviViewDelegate {

    /**
     * This redirect field is separate from the ones in the anonymous listener classes below. When
     * set and supported, it replaces a method's own body.
     */
    public static ChangeQuickRedirect changeRedirect2;
    private NaviViewDelegate delegate;
    private Navigator navigator;
    private LocationProvider locationProvider;

    /**
     * The shorter constructors chain to the three-argument one, so the delegate is created exactly
     * once. Their own redirect check runs only after that construction has finished.
     */
    public NaviView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect2, false, "ad53606f2a77d47f920923db4c375e14", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect2, false, "ad53606f2a77d47f920923db4c375e14", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public NaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect2, false, "8bd0a402c5b1f59cb456cb01149c573d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect2, false, "8bd0a402c5b1f59cb456cb01149c573d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public NaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect2, false, "43ef8bbd508fddf8e19639fd5005c90f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect2, false, "43ef8bbd508fddf8e19639fd5005c90f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {

            // A NaviSDKSwitcher must be registered on NaviManager before any NaviView is built,
            // including inflation from XML. Otherwise construction fails with this
            // RuntimeException.
            if (NaviManager.getNaviSDKSwitcher() == null) {
                throw new RuntimeException("You must implement NaviManager.setNaviSDKSwitcher(NaviSDKSwitcher) first!");
            }

            // The switcher decides which navigation SDK's view and navigator back this view. All
            // view calls forward to this delegate.
            delegate = NaviManager.getNaviSDKSwitcher().createNaviView(context, attrs, defStyleAttr);

            initLocationProvider(context);
        }
    }

    /**
     * The supplier below reads the provider through this accessor on every call. It therefore sees
     * the provider that onCreate assigned, not a value captured earlier.
     */
    public static LocationProvider getLocationProvider(NaviView naviView) {
        return naviView.locationProvider;
    }

    private void initLocationProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect2, false, "97d4e6eb3556023755a0aaeb4d71f305", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect2, false, "97d4e6eb3556023755a0aaeb4d71f305", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // NaviManager.init runs before the delegate's view is attached. That view fills this
        // layout in both directions.
        NaviManager.init(context);
        addView(delegate.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Forwards to the delegate first, then wires location input. The wiring happens only if the
     * delegate has a navigator, and that navigator must be a GpsNavigator or the cast throws
     * ClassCastException.
     */
    @Override
    public final void onCreate(Bundle arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, changeRedirect2, false, "e520e6971f220b9fb2ce1396cb698b52", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, changeRedirect2, false, "e520e6971f220b9fb2ce1396cb698b52", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        this.delegate.onCreate(arg0);
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "572fb31dedbd3fbaae7ea71a3a62b599", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "572fb31dedbd3fbaae7ea71a3a62b599", new Class[0], Void.TYPE);
            return;
        }
        if (null != delegate.getNavigator()) {
            final GpsNavigator navigator = (GpsNavigator) delegate.getNavigator();

            {
                // Each onCreate creates a new DefaultLocationProvider. Its location updates and
                // status changes are passed unchanged to the navigator.
                this.locationProvider = new DefaultLocationProvider();
                locationProvider.setLocationListener(new LocationListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void onLocationUpdate(NaviLocation naviLocation, int locType, String description) {
                        if (PatchProxy.isSupport(new Object[]{naviLocation, new Integer(locType), description}, this, changeRedirect, false, "576e8cbf308cb12bfe4c96dcc823d646", 4611686018427387904L, new Class[]{NaviLocation.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{naviLocation, new Integer(locType), description}, this, changeRedirect, false, "576e8cbf308cb12bfe4c96dcc823d646", new Class[]{NaviLocation.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        navigator.onLocationUpdate(naviLocation, locType, description);
                    }

                    @Override
                    public final void onStatusChange(String source, int status, String desc) {
                        if (PatchProxy.isSupport(new Object[]{source, new Integer(status), desc}, this, changeRedirect, false, "beb768f4bc242a13b87a2e0a867e90b5", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{source, new Integer(status), desc}, this, changeRedirect, false, "beb768f4bc242a13b87a2e0a867e90b5", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        navigator.onStatusChange(source, status, desc);
                    }
                });
                // The navigator pulls its last location from the provider through NaviView.this,
                // so the lookup happens at the time of each call.
                navigator.setLocationSupplier(new LocationSupplier() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final NaviLocation getLastLocation() {
                        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "12ded5f795a5dd509d570375f58f5b9f", 4611686018427387904L, new Class[0], NaviLocation.class) ? (NaviLocation) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "12ded5f795a5dd509d570375f58f5b9f", new Class[0], NaviLocation.class) : getLocationProvider(NaviView.this).getLastLocation();
                    }
                });
            }
        }
        // getNavigator returns this proxy, which is assigned only here. It wraps the delegate's
        // navigator together with the provider created above.
        navigator = new NavigatorProxy((GpsNavigator) delegate.getNavigator(), locationProvider);
    }

    @Override
    public final void onSaveInstanceState(Bundle arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, changeRedirect2, false, "9a4911088b0153224027f0f22c2b0736", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, changeRedirect2, false, "9a4911088b0153224027f0f22c2b0736", new Class[]{Bundle.class}, Void.TYPE);
        } else {

            this.delegate.onSaveInstanceState(arg0);
        }
    }

    @Nullable
    @Override
    public NaviViewSetting getNaviViewSetting() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "fe614521e401805f9138703c893a4236", 4611686018427387904L, new Class[0], NaviViewSetting.class) ? (NaviViewSetting) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "fe614521e401805f9138703c893a4236", new Class[0], NaviViewSetting.class) : delegate.getNaviViewSetting();
    }

    /**
     * This method is not routed through the redirect. It returns the field set in onCreate.
     */
    @NonNull
    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    @Nullable
    @Override
    public QcsMap getQcsMap() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "058ee1eb4dbe277f9f81d55017c4b30a", 4611686018427387904L, new Class[0], QcsMap.class) ? (QcsMap) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "058ee1eb4dbe277f9f81d55017c4b30a", new Class[0], QcsMap.class) : delegate.getQcsMap();
    }

    @NonNull
    @Override
    public NaviSDKType getType() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "5a202ddb6d5f63520ad6ba4825af0568", 4611686018427387904L, new Class[0], NaviSDKType.class) ? (NaviSDKType) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "5a202ddb6d5f63520ad6ba4825af0568", new Class[0], NaviSDKType.class) : delegate.getType();
    }

    @NonNull
    @Override
    public View getView() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "ba25dc895e226872cea02228238cabd3", 4611686018427387904L, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "ba25dc895e226872cea02228238cabd3", new Class[0], View.class) : delegate.getView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "8495e98c369e0429f108a66c045d9ccf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "8495e98c369e0429f108a66c045d9ccf", new Class[0], Void.TYPE);
            return;
        }
        // The teardown order is: the proxy first, then the supplier is detached so the navigator
        // no longer reads from the provider, then the provider is destroyed, and the delegate
        // last.
        if (null != navigator) {
            navigator.destroy();
        }
        if (delegate.getNavigator() != null)
            ((GpsNavigator) delegate.getNavigator()).setLocationSupplier((LocationSupplier) null);
        if (null != locationProvider) {
            locationProvider.destroy();
        }
        this.delegate.onDestroy();
    }

    /**
     * The remaining lifecycle calls forward to the delegate without any local work.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "c462d513e8897238d2bdb0fa213f23fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "c462d513e8897238d2bdb0fa213f23fd", new Class[0], Void.TYPE);
        } else {

            this.delegate.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "08836bf8f82dce807df1b5e9a21f6096", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "08836bf8f82dce807df1b5e9a21f6096", new Class[0], Void.TYPE);
        } else {

            this.delegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "794e995fde92e1c9f879c9e492b761ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "794e995fde92e1c9f879c9e492b761ba", new Class[0], Void.TYPE);
        } else {
            this.delegate.onResume();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "e06db88a96337522a8e91b63fea02956", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "e06db88a96337522a8e91b63fea02956", new Class[0], Void.TYPE);
        } else {

            this.delegate.onStop();
        }
    }

}
