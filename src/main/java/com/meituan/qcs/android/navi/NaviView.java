/*
 * Hosts a navigation view from one of two SDKs inside a FrameLayout and forwards the NaviViewApi
 * calls to it. A constructor picks a NaviViewFactory by map type, has it build the delegate, and
 * adds the delegate's view as a child that fills the layout. onCreate must run before getNavigator
 * is useful: it creates the delegate, then wraps the delegate's navigator after giving it the host
 * platform and the delegate. onDestroy undoes this in reverse, tearing down the wrapper and
 * detaching the view before destroying the delegate. A separate map object is built on demand by
 * getQcsMap and cached.
 */
package com.meituan.qcs.android.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.android.map.MapSdk;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.navi.base.NaviAdvancedController;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.NaviViewFactory;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.base.lockcar.LockCar;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 代理调用
 */
public class NaviView extends FrameLayout implements NaviViewApi {

    /**
     * Static, so one value serves every NaviView; every PatchProxy check here passes it, while
     * onStart and the methods after it forward with no check at all.
     */
    public static ChangeQuickRedirect changeRedirect2;
    /**
     * Set once in each constructor from the chosen factory and never reassigned afterwards.
     */
    private NaviViewApi delegate;
    /**
     * Null until onCreate wraps the delegate's navigator, and it stays null if the delegate
     * returns none; onDestroy checks it before the navigator teardown.
     */
    private NavigatorWrapper navigator;
    /**
     * Fixed at construction; the layout constructor always sets NATIVE.
     */
    private final Platform platform;
    /**
     * Cache for getQcsMap, null until its first call.
     */
    private QcsMap qcsMap;

    /**
     * The host that shows this view; handed to the navigator, which reports it with its events.
     */
    public enum Platform {
        NATIVE, FLUTTER, MRN
    }

    /**
     * mapType is the provider number that the host parsed: 2 picks the Tencent SDK's view and
     * navigator, 4 the Meituan one. All view calls forward to the delegate that the factory builds.
     */
    public NaviView(Context context, int mapType, Platform platform, GuideState guideState) {
        super(context);
        this.platform = platform;
        // An unsupported mapType throws from createFactory here, so construction fails with an
        // exception instead of leaving a view with no child.
        delegate = createFactory(mapType).getNaviView(context, null, 0, guideState);
        // Must run after delegate is set, because it adds the delegate's view.
        initLocationProvider(context);
    }

    /**
     * From a layout: the older shell's screens navigate with the Tencent SDK (map type 2), with the
     * privacy agreement that the app stored.
     */
    public NaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.platform = Platform.NATIVE;
        // attrs goes only to FrameLayout; the SDK view is built with null attributes and style 0,
        // just as in the other constructor.
        delegate = createFactory(2).getNaviView(context, null, 0, agreedGuideState());
        initLocationProvider(context);
    }

    private static GuideState agreedGuideState() {
        GuideState state = new GuideState();
        // Only the active flag is set; every other GuideState field keeps its default.
        state.setActive(UuidProvider.isAgreed());
        return state;
    }

    /**
     * The map's controls, traffic, camera and markers in qcs-core's form, kept by qcs-core's map
     * layer (its renderer is the one the map views share).
     */
    @NonNull
    public QcsMap getQcsMap() {
        // Built on the first call and reused afterwards, so every call returns the same object.
        if (qcsMap == null) {
            // A fresh map view pair is made with this view's context, no attributes and style 0;
            // only the map of its lifecycle half is kept, and the View half is dropped here.
            qcsMap = MapSdk.getInstance().getMapViewFactory().createMapView(getContext(), null, 0).second.getMap();
        }
        return qcsMap;
    }

    /**
     * The SDK factories are found by name (both are kept from shrinking), so a build may leave out
     * the SDK that it does not ship.
     */
    private static NaviViewFactory createFactory(int mapType) {
        String name;
        // Only 2 and 4 are accepted; for example mapType 3 throws a RuntimeException with the
        // message "map type 3 has no navigation SDK".
        if (mapType == 2) {
            name = "com.meituan.qcs.android.navi.tencent.TencentNaviFactory";
        } else if (mapType == 4) {
            name = "com.meituan.qcs.android.navi.meituan.MTNaviFactory";
        } else {
            throw new RuntimeException("map type " + mapType + " has no navigation SDK");
        }
        try {
            // newInstance needs a public no-argument constructor; a missing class, a failed
            // construction, or a class that is not a NaviViewFactory all end in the catch below.
            return (NaviViewFactory) Class.forName(name).newInstance();
        } catch (Exception e) {
            // The cause is kept, so the stack trace shows whether the class was absent or could
            // not be built.
            throw new RuntimeException("navigation SDK not in this build: " + name, e);
        }
    }

    private void initLocationProvider(Context context) {
        // When isSupport returns true, the diverted call takes the place of the addView below and
        // the method returns.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect2, false, "97d4e6eb3556023755a0aaeb4d71f305", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect2, false, "97d4e6eb3556023755a0aaeb4d71f305", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The delegate's view fills this layout in both directions.
        addView(delegate.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Forwards to the delegate first, then wraps its navigator. That navigator must be a
     * NaviAdvancedController or the cast throws ClassCastException.
     */
    @Override
    public final void onCreate(Bundle arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, changeRedirect2, false, "e520e6971f220b9fb2ce1396cb698b52", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, changeRedirect2, false, "e520e6971f220b9fb2ce1396cb698b52", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The delegate's onCreate runs before its navigator is read, so the wrapper wraps whatever
        // the created delegate returns.
        this.delegate.onCreate(arg0);
        // A second, separately keyed check can end the method here, after the delegate is created
        // but before any wrapper is made.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "572fb31dedbd3fbaae7ea71a3a62b599", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "572fb31dedbd3fbaae7ea71a3a62b599", new Class[0], Void.TYPE);
            return;
        }
        // getNavigator returns this wrapper, which is assigned only here. It wraps the delegate's
        // navigator, which learns the host platform and the delegate (the SDK's view).
        NaviAdvancedController origin = (NaviAdvancedController) delegate.getNavigator();
        // A null navigator leaves the field null, so getNavigator returns null and onDestroy skips
        // the navigator steps.
        if (origin != null) {
            origin.setPlatform(platform);
            origin.setNaviView(delegate);
            // Built with this view's context; callers of getNavigator get this wrapper, never
            // origin itself.
            navigator = new NavigatorWrapper(origin, false, getContext());
        }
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
    public NaviMapSettings getNaviViewSetting() {
        // When not diverted, this getter and the ones below return the delegate's value directly,
        // with no caching in this class.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "fe614521e401805f9138703c893a4236", 4611686018427387904L, new Class[0], NaviMapSettings.class) ? (NaviMapSettings) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "fe614521e401805f9138703c893a4236", new Class[0], NaviMapSettings.class) : delegate.getNaviViewSetting();
    }

    @NonNull
    @Override
    public NaviController getNavigator() {
        // Returns the wrapper made in onCreate without asking the delegate; before onCreate, or
        // when the delegate had no navigator, this is null.
        return navigator;
    }

    @Nullable
    @Override
    public IMTMap getMTMap() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect2, false, "058ee1eb4dbe277f9f81d55017c4b30a", 4611686018427387904L, new Class[0], IMTMap.class) ? (IMTMap) PatchProxy.accessDispatch(new Object[0], this, changeRedirect2, false, "058ee1eb4dbe277f9f81d55017c4b30a", new Class[0], IMTMap.class) : delegate.getMTMap();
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
    public void onDestroy(boolean isChangedConfigurations) {
        if (PatchProxy.isSupport(new Object[]{isChangedConfigurations}, this, changeRedirect2, false, "8495e98c369e0429f108a66c045d9ccf", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isChangedConfigurations}, this, changeRedirect2, false, "8495e98c369e0429f108a66c045d9ccf", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The teardown order is: the wrapper first, then this view is detached from the
        // navigator, and the delegate last.
        if (null != navigator) {
            // destroy runs on the wrapper before detachNaviView, and both run while the delegate
            // is still alive.
            navigator.destroy();
            navigator.detachNaviView(delegate);
        }
        // Runs whether or not a wrapper existed; the configuration-change flag passes through
        // unchanged.
        this.delegate.onDestroy(isChangedConfigurations);
    }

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

    @Override
    public void onStart() {
        // Forwarded directly with no PatchProxy check, like the setters and getters that follow.
        this.delegate.onStart();
    }

    @Override
    public void setNaviNavigationPanelVisible(boolean visibility) {
        this.delegate.setNaviNavigationPanelVisible(visibility);
    }

    @Override
    public void setNaviEnlargedIntersectionVisible(boolean visibility) {
        this.delegate.setNaviEnlargedIntersectionVisible(visibility);
    }

    @Override
    public void setNaviEnlargedIntersectionProgressVisible(boolean visibility) {
        this.delegate.setNaviEnlargedIntersectionProgressVisible(visibility);
    }

    @Override
    public void setNaviEnlargedIntersectionAspectRatio(float ratio) {
        // The ratio is passed as is with no range check; getEnlargedIntersectionAspectRatio asks
        // the delegate instead of keeping a copy here.
        this.delegate.setNaviEnlargedIntersectionAspectRatio(ratio);
    }

    @Override
    public void setNaviGuidedLaneVisible(boolean visibility) {
        this.delegate.setNaviGuidedLaneVisible(visibility);
    }

    @Nullable
    @Override
    public LockCar getLockCar() {
        // May be null, as annotated; the delegate's object is returned without any wrapping.
        return this.delegate.getLockCar();
    }

    @Override
    public void setMapPadding(int top, int right, int bottom) {
        // Only top, right and bottom reach the delegate; this call has no left padding.
        this.delegate.setMapPadding(top, right, bottom);
    }

    /**
     * The enlarged intersection's margins are the delegate's map padding (left, top, right).
     */
    public void setNaviEnlargedIntersectionPadding(int left, int top, int right) {
        // Positions carry over, not names: (10, 20, 30) reaches setMapPadding as top 10, right 20,
        // bottom 30.
        this.delegate.setMapPadding(left, top, right);
    }

    @Override
    public float getEnlargedIntersectionAspectRatio() {
        // Read from the delegate on every call; nothing is stored in this view.
        return this.delegate.getEnlargedIntersectionAspectRatio();
    }
}
