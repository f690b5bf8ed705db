/*
 * Supplies navigation locations from two sources: a locate controller bound to the navigation
 * engine, whose fused results are saved into shared common data, and a loader built from a master
 * locator, whose results feed playback recording. init must come first, and it runs its steps in a
 * fixed order: master locator, then controller, then loader factory and loader. start and stop
 * switch both sources together, and destroy only stops them. A global setting that allows location
 * use outside navigation decides two things: whether init starts locating at once, and whether the
 * provider stops when navigation stops.
 */
package com.meituan.sankuai.navisdk.location.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.Bundle;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.netDisconnected;
import com.meituan.android.common.locate.loader.DisplayUtils;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.pos.LocationListener;
import com.meituan.android.common.pos.LocateController;
import com.meituan.android.common.pos.LocationResult;
import com.meituan.android.privacy.locate.LoaderFactory;
import com.meituan.android.privacy.locate.lifecycle.FingerprintHook;
import com.meituan.android.singleton.locationPairs;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.locate.ILocateController;
import com.meituan.sankuai.navisdk.api.inside.adapter.locate.LocateManager;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.location.LocationChangeListener;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.utils.EnvUtils;
import com.sankuai.andytools.LogUtils;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class MTLocationEngineProviderNew implements ILocationProvider {

    private static final String TAG = MTLocationEngineProviderNew.class.getSimpleName();

    /**
     * Collaborators are fetched from here by class: the common data editor, the turn-by-turn
     * engine holder and the init manager.
     */
    @NotNull
    private CallManager mCallManager;

    /**
     * Set once in initLocateEngine from the controller singleton, then given the uuid, the upload
     * flag and the master locator.
     */
    private LocateController mLocateController;
    private MasterLocator mMasterLocator;

    @NotNull
    private com.meituan.android.common.pos.LocationListener mLocateListener = new com.meituan.android.common.pos.LocationListener() {
        @Override
        public void onLocation(LocationResult locationResult) {
            // Each result replaces the previous last fused location; no history is kept.
            mCallManager.get(CommonData.CommonDataEditor.class).setLastFusedLocation(locationResult);
        }
    };
    /**
     * Stays null until setupLocationRecorder gets a factory, and the factory needs mMasterLocator.
     */
    private Loader<MtLocation> mLoader2;
    private LoaderFactory mLoaderFactory;

    public MTLocationEngineProviderNew(CallManager callManager) {
        this.mCallManager = callManager;
    }

    @Override
    public ILocationManager.LocationProviderType getType() {
        return ILocationManager.LocationProviderType.MT;
    }

    @Override
    public void setLocationEventDispatcher(LocationChangeListener listener) {
    }

    @Override
    public void init() {
        // mMasterLocator is only assigned here, so this guard makes repeated init calls do
        // nothing.
        if (mMasterLocator == null) {
            Bundle bundle = new DisplayUtils();
            bundle.put("isGearsResultNeedBearingForce", "TRUE");
            bundle.put("location_mode", "Hight_Accuracy");
            bundle.put(netDisconnected.OPTION_KEY, netDisconnected.OPTION_VALUE);
            bundle.put("deliverInterval", "0");
            //外部loc
            Context context = NaviInit.getContext();
            // Must run before initLocateEngine, which attaches the locator only when it is
            // non-null, and before setupLocationRecorder, whose factory needs it.
            mMasterLocator = initMasterLocator(context);

            initLocateEngine();
            setupLocationRecorder();

            // Starts locating right away only when location use outside navigation is allowed;
            // otherwise it waits for an explicit start.
            if (Navigator.getInstance().getCommonData().getNaviGlobalSettings().getIsAllowUseLocWhenNotNavigating()) {
                start();
            }
        }
    }

    private void initLocateEngine() {
        NaviEngine naviEngine = mCallManager.get(INaviTbt.class).getNaviEngine();
        mLocateController = LocateController.getInstance();
        LocateController.initWithEngine(NaviInit.getContext(), naviEngine);
        // set uuid
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager != null) {
            // The uuid reaches the controller only when the init manager runs this callback, and
            // is skipped entirely when no init manager is registered.
            initManager.getUuid(new ICommonCallback<String, Void>() {
                @Override
                public Void run(String uuid) {
                    mLocateController.setUuid(uuid);
                    return null;
                }
            });
        }
        // Upload is enabled only for cloud tests, and isCloudTest returns false when the init
        // manager or its info provider is missing.
        mLocateController.setUploadEnabled(isCloudTest());
        if (mMasterLocator != null) {
            mLocateController.attachLocator(mMasterLocator);
        }
    }

    /**
     * 初始化外部loc
     */
    private MasterLocator initMasterLocator(Context context) {
        MasterLocator tMasterLocator;
        // Without the server loader, a locator is built directly. Otherwise the shared instance is
        // tried first, and any Throwable, errors included, falls back to building one.
        if (!EnvUtils.isRunWithOutServerLoader()) {
            try {
                //外部loc
                tMasterLocator = locationPairs.getMasterLocator();
            } catch (Throwable e) {
                tMasterLocator = new MasterLocatorFactoryImpl().createMasterLocator(context, new OkHttpClient(), null, "", 1);
            }
        } else {
            tMasterLocator = new MasterLocatorFactoryImpl().createMasterLocator(context, new OkHttpClient(), null, "", 1);
        }
        return tMasterLocator;
    }

    private boolean isCloudTest() {
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) return false;
		InitManager.InfoProvider infoProvider = initManager.getInfoProvider();
		if (infoProvider == null) return false;
		return infoProvider.isCloudTest();


    }

    /**
     * 初始化mLoader2
     */
    private void setupLocationRecorder() {
        //记录Location
        Bundle bundle = new DisplayUtils();
        bundle.put("isGearsResultNeedBearingForce", "TRUE");
        bundle.put("location_mode", "Hight_Accuracy");
        bundle.put(netDisconnected.OPTION_KEY, netDisconnected.OPTION_VALUE);
        bundle.put("deliverInterval", "0");
        initLoaderFactory();
        if (mLoaderFactory != null)
            mLoader2 = mLoaderFactory.createLoader(NaviInit.getContext(), LocationLoaderFactory.LoadStrategy.navi_instant, bundle);
        LogUtils.debug(TAG, "mLoader2 onLoadComplete() called with: mLoader2 = [" + mLoader2 + "]");
        if (mLoader2 != null) {
            // The loader reports under id 10. Its callback keeps firing with each newest result
            // while loading is active.
            mLoader2.registerListener(10, new Loader.OnLoadCompleteListener<MtLocation>() {
                @Override
                public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable MtLocation mtLocation) {
                    // Results are dropped unless the MT provider type is the current one, even
                    // though the loader may still be running.
                    if (Navigator.getInstance().getLocationManager().getCurrentProviderType() == ILocationManager.LocationProviderType.MT) {
                        NaviLocation naviLocation = new NaviLocation(mtLocation);
                        LogUtils.verbose(TAG, "mLoader2 onLoadComplete() called with: naviLocation = [" + naviLocation + "]");
                        GatherPlayback.getInstance(NaviInit.getContext()).onLocation(naviLocation);
                    }
                }
            });
        }
    }

    //单instant只初始化一次，最新的onLoadComplete会不停回调
    private void initLoaderFactory() {
        // The factory is created at most once and only after a master locator exists; otherwise it
        // stays null and no loader is made.
        if (mMasterLocator != null && mLoaderFactory == null)
            mLoaderFactory = LoaderFactory.create((FingerprintHook) null, "", mMasterLocator);
    }

    @Override
    public void start() {
        ILocateController loc = LocateManager.getController();
        // The controller is started before the loader, so fused results reach common data even
        // when no loader exists.
        loc.startLocate(mLocateListener, 1, 10);
        // Retries loader creation when init produced none; it still yields null if the master
        // locator is missing.
        if (mLoader2 == null) {
            setupLocationRecorder();
        }
        if (mLoader2 != null)
            mLoader2.startLoading();
    }

    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ;
    }

    @Override
    public void stop() {
        // Both sources stop, but mLoader2 and the factory are kept, so a later start resumes the
        // same loader.
        ILocateController loc = LocateManager.getController();
        loc.stopLocate(mLocateListener);
        if (mLoader2 != null) {
            LogUtils.debug(TAG, "mLoader2 stop() called");
            mLoader2.stopLoading();
        }

    }

    @Override
    public boolean isStopWhenNavigationStopped() {
        // Returns true when location use outside navigation is disallowed, which is the same
        // setting init checks before starting.
        return !Navigator.getInstance().getCommonData().getNaviGlobalSettings().getIsAllowUseLocWhenNotNavigating();
    }

    @Override
    public void destroy() {
        // Teardown only stops the sources; no field is cleared, so a later init is still skipped
        // by its guard.
        stop();
    }
}
