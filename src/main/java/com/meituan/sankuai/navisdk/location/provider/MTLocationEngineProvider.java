/*
 * Supplies device locations in GCJ coordinates through two location loaders built with the same
 * high-accuracy, zero-interval config. init creates the first loader and attaches it to a locate
 * controller bound to the navigation engine. It then creates the second loader, which forwards
 * each fix to the playback gatherer only while the manager's current provider type is MT. start
 * and stop drive the controller and the second loader together, and start touches the controller
 * only once init has created it.
 */
package com.meituan.sankuai.navisdk.location.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.WebViewLoader;
import com.meituan.android.common.locate.netDisconnected;
import com.meituan.android.common.locate.loader.LoaderConfig;
import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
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
import com.sankuai.andytools.LogUtils;

import org.jetbrains.annotations.NotNull;

public class MTLocationEngineProvider implements ILocationProvider {
    private static final String TAG = "MTLocationEngineProvider";
    /***
     * MT定位
     */
    private Loader<MtLocation> mLoader,mLoader2;
    private LocateController mLocateController;
    /**
     * Service lookup used to reach the turn-by-turn engine and the init manager.
     */
    @NotNull
    private CallManager mCallManager;

    public MTLocationEngineProvider(CallManager callManager) {
        this.mCallManager = callManager;
    }


    @Override
    public ILocationManager.LocationProviderType getType() {
        return ILocationManager.LocationProviderType.MT;
    }

    @Override
    public void init() {
        // mLoader doubles as the initialized flag, so repeated init calls are no-ops. If
        // createLoader returned null, a later init runs the whole setup again.
        if (mLoader == null) {
            WebViewLoader defaultLoaderConfig = new LoaderConfig();
            defaultLoaderConfig.put("isGearsResultNeedBearingForce", "TRUE");
            defaultLoaderConfig.put("location_mode", "Hight_Accuracy");
            defaultLoaderConfig.put(netDisconnected.CONFIG_KEY, netDisconnected.CONFIG_VALUE);
            defaultLoaderConfig.put("deliverInterval", "0");
            mLoader = Navigator.getInstance().getLocationManager().getLoaderFactory().createLoader(NaviInit.getContext(),
                    LocationLoaderFactory.LoadStrategy.navi_instant, defaultLoaderConfig);

            // Must follow the mLoader assignment, because initLocateEngine attaches mLoader to the
            // controller.
            initLocateEngine();

            setupLocationRecorder();
        }
    }

    private void initLocateEngine() {
        NaviEngine naviEngine = mCallManager.get(INaviTbt.class).getNaviEngine();
        mLocateController = LocateController.getInstance();
        LocateController.initWithEngine(NaviInit.getContext(), naviEngine);

        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager != null) {
            // The uuid is set on the controller whenever this callback runs; no uuid is set when
            // the init manager is missing.
            initManager.getUuid(new ICommonCallback<String, Void>() {
                @Override
                public Void run(String param) {
                    mLocateController.setUuid(param);
                    return null;
                }
            });
        }

        // Upload stays off unless cloud test is reported. isCloudTest returns false when either
        // the init manager or its info provider is absent.
        mLocateController.setUploadEnabled(isCloudTest());
        if (null != mLoader) {
            mLocateController.attachLoader(mLoader);
        }
    }

    private boolean isCloudTest() {
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) return false;
        InitManager.InfoProvider infoProvider = initManager.getInfoProvider();
        if (infoProvider == null) return false;
        return infoProvider.isCloudTest();
    }

    /**
     * Builds the second loader independently of the controller, so recorded fixes do not depend on
     * the locate engine path.
     */
    private void setupLocationRecorder() {
        WebViewLoader defaultLoaderConfig = new LoaderConfig();
        defaultLoaderConfig.put("isGearsResultNeedBearingForce", "TRUE");
        defaultLoaderConfig.put("location_mode", "Hight_Accuracy");
        defaultLoaderConfig.put(netDisconnected.CONFIG_KEY, netDisconnected.CONFIG_VALUE);
        defaultLoaderConfig.put("deliverInterval", "0");
        mLoader2 = Navigator.getInstance().getLocationManager().getLoaderFactory().createLoader(NaviInit.getContext(),
                LocationLoaderFactory.LoadStrategy.navi_instant, defaultLoaderConfig);

            LogUtils.debug(TAG, (CharSequence) ("mLoader2 onLoadComplete() called with: mLoader2 = [" + mLoader2 + "]"));
            if (mLoader2 != null) {
                // The listener is registered with id 10 and receives every fix this loader
                // delivers.
                mLoader2.registerListener(10, new Loader.OnLoadCompleteListener<MtLocation>() {
                    @Override
                    public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable MtLocation location) {
                        //使用模拟GPS时，不发送原始GPS给打点服务
                        if (Navigator.getInstance().getLocationManager().getCurrentProviderType() != ILocationManager.LocationProviderType.MT) {
                            return;
                        }

                        NaviLocation naviLocation = new NaviLocation(location);
                        LogUtils.verbose(TAG, "mLoader2 onLoadComplete() called with: naviLocation = [" + naviLocation + "]");
                        // Each accepted fix is wrapped and handed to the process-wide playback
                        // gatherer.
                        GatherPlayback.getInstance(NaviInit.getContext()).onLocation(naviLocation);
                    }
                });
            }
    }

    @Override
    public void start() {
        if(mLocateController != null){
            mLocateController.startLoad();
        }


        // stop never clears mLoader2, so this rebuild runs only when init never ran or the earlier
        // createLoader returned null.
        if(mLoader2 == null){
            setupLocationRecorder();
        }
        if (mLoader2 != null) {
            mLoader2.startLoading();
        }
    }

    @Override
    public CoordinateType getCoordinateType() {
        // Fixed value; callers should treat every location from this provider as GCJ.
        return CoordinateType.GCJ;
    }

    @Override
    public void stop() {
        // Both sources are halted but kept allocated, so a later start resumes them without
        // rebuilding.
        if (mLocateController != null) {
            mLocateController.stopLoad();
        }

        if (mLoader2 != null) {
            LogUtils.debug(TAG, (CharSequence) "mLoader2 stop() called");
            mLoader2.stopLoading();
        }
    }

    @Override
    public void destroy() {
        // Nothing is released beyond stopping. Both loaders stay set, so a later init is skipped
        // and start reuses them.
        stop();
    }

    /**
     * The given listener is ignored and not stored.
     */
    @Override
    public void setLocationEventDispatcher(LocationChangeListener locationCallback) {

    }
}
