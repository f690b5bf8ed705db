/*
 * Extends MapMethodChannel so that one Flutter method channel drives a NaviView. initHandlers
 * fills the inherited handlers map, keyed by Dart method name, with navigation controllers; for
 * "options", "map#updateOptions" and "location#update" it wraps the base controller in a
 * navigation one. initialize then gives the NaviOptions from the "options" controller to the
 * update-options and start-navigation controllers. initMapListeners creates listeners that push
 * navigation, lock-car, day/night and followed-route events to methodChannel and registers them on
 * naviView. rebind points these listeners and the start and search controllers at methodChannel
 * again, dispose unregisters and nulls them, and onMapReady cancels the map-load timeout that
 * initMapListeners started.
 */
package com.meituan.qcsflutternavi;

import android.content.Context;

import com.meituan.mapsdk.flutter.MapMethodChannel;
import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.callback.BooleanCallback;
import com.meituan.qcsflutternavi.bin.OnMapLoadedProxy;
import com.meituan.qcsflutternavi.callback.DayNightListenerImpl;
import com.meituan.qcsflutternavi.callback.FollowedRoutesEventListenerImpl;
import com.meituan.qcsflutternavi.callback.LockCarChangedListenerImpl;
import com.meituan.qcsflutternavi.callback.NavigationListenerImpl;
import com.meituan.qcsflutternavi.controller.ChangeDestinationAndWayPointsController;
import com.meituan.qcsflutternavi.controller.ChangeDestinationController;
import com.meituan.qcsflutternavi.controller.ChangeRouteByRouteIdController;
import com.meituan.qcsflutternavi.controller.ChangeToBackupRouteController;
import com.meituan.qcsflutternavi.controller.ChangeWayPointsController;
import com.meituan.qcsflutternavi.controller.CloseOnceCrossImageViewController;
import com.meituan.qcsflutternavi.controller.DeleteBackupRouteController;
import com.meituan.qcsflutternavi.controller.GetCrossImageViewRatioController;
import com.meituan.qcsflutternavi.controller.GetCurrentNaviModeController;
import com.meituan.qcsflutternavi.controller.GetCurrentNaviRouteController;
import com.meituan.qcsflutternavi.controller.GetMakerIndexRangeController;
import com.meituan.qcsflutternavi.controller.GetTrackIdController;
import com.meituan.qcsflutternavi.controller.HideBackupRouteController;
import com.meituan.qcsflutternavi.controller.IsCarLockedController;
import com.meituan.qcsflutternavi.controller.IsNaviNightController;
import com.meituan.qcsflutternavi.controller.IsNavigatingController;
import com.meituan.qcsflutternavi.controller.IsSupportMultiNaviViewController;
import com.meituan.qcsflutternavi.controller.IsSupportOnlineCarHailingController;
import com.meituan.qcsflutternavi.controller.IsSupportPickAndSendController;
import com.meituan.qcsflutternavi.controller.LockCarController;
import com.meituan.qcsflutternavi.controller.NaviParamsController;
import com.meituan.qcsflutternavi.controller.NaviUpdateLocationController;
import com.meituan.qcsflutternavi.controller.OverviewController;
import com.meituan.qcsflutternavi.controller.RequestTtsController;
import com.meituan.qcsflutternavi.controller.SearchRouteController;
import com.meituan.qcsflutternavi.controller.SetCarNavTtsModeController;
import com.meituan.qcsflutternavi.controller.SetExtParamController;
import com.meituan.qcsflutternavi.controller.SetInnerVoiceEnableController;
import com.meituan.qcsflutternavi.controller.SetTtsPlayingController;
import com.meituan.qcsflutternavi.controller.SetWayPointRemovedStrategyController;
import com.meituan.qcsflutternavi.controller.ShowBackupRouteController;
import com.meituan.qcsflutternavi.controller.StartNaviController;
import com.meituan.qcsflutternavi.controller.StopNaviController;
import com.meituan.qcsflutternavi.controller.SwitchElevatedRoadController;
import com.meituan.qcsflutternavi.controller.SwitchParallelRoadController;
import com.meituan.qcsflutternavi.controller.UpdateNaviOptionsController;
import com.meituan.qcsflutternavi.controller.UpdateRetainRouteController;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.qcsflutternavi.mock.MockNaviDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

public class QcsNaviMethodChannels extends MapMethodChannel {
    
    /**
     * Read by every PatchProxy.isSupport guard in this class; when a guard matches, the call goes
     * to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The navigation view that every controller and listener here works on; it is set in the
     * constructor and nulled at the end of dispose, so the methods that dereference it expect
     * dispose not to have run yet.
     */
    private NaviView naviView;
    /**
     * Built on naviView in the constructor; its timeout is started in initMapListeners, cancelled
     * in onMapReady and released in dispose, which also nulls it.
     */
    private OnMapLoadedProxy mapLoadedProxy;

    /**
     * The four listeners stay null until initMapListeners creates them, which is why rebind and
     * dispose test each one for null before using it.
     */
    private NavigationListenerImpl navigationListener;
    private LockCarChangedListenerImpl lockCarListener;
    private DayNightListenerImpl dayNightListener;
    private FollowedRoutesEventListenerImpl followedRoutesListener;


    /**
     * The PatchProxy guard runs after super, so a redirect skips only the two assignments;
     * naviView is set first because the OnMapLoadedProxy is built from it.
     */
    public QcsNaviMethodChannels(Context context, MapStateCallback mapCallback
            , IMTMap mapView, NaviView naviView) {
        super(context, mapCallback, mapView);
        if (PatchProxy.isSupport(new Object[]{context, mapCallback, mapView, naviView}, this,
                changeQuickRedirect, false, "beafb9ee66d6446c052575dd64ba2cea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mapCallback, mapView, naviView}, this,
                    changeQuickRedirect, false, "beafb9ee66d6446c052575dd64ba2cea");
            return;
        }
        this.naviView = naviView;
        mapLoadedProxy = new OnMapLoadedProxy(this.naviView);
    }

    /**
     * Name returned to the base class for the method channel; changing it changes which channel
     * these handlers answer on.
     */
    @Override
    public String getMethodChannelName() {
        return "qcs_navi_method_channel";
    }

    /**
     * Name returned to the base class for the event channel, kept apart from the method channel
     * name above.
     */
    @Override
    public String getEventChannelName() {
        return "qcs_navi_event_channel";
    }

    /**
     * 将导航参数controller中的导航参数同步给更新参数和开始导航的controller
     *
     * @param messenger BinaryMessenger
     * @param id        view id
     * @param params    platform view 创建参数
     */
    @Override
    public void initialize(BinaryMessenger messenger, int id, Map<String, Object> params) {
        // A matching redirect here skips super.initialize as well as the option sharing. The
        // sharing reads handlers, so it depends on initHandlers having already filled the map with
        // the "options", "map#updateOptions" and "navi#startNavigation" controllers.
        if (PatchProxy.isSupport(new Object[]{messenger, id, params}, this,
                changeQuickRedirect, false, "79ec4e2bd923c4bc96ade8374499ef11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messenger, id, params}, this,
                    changeQuickRedirect, false, "79ec4e2bd923c4bc96ade8374499ef11");
            return;
        }

        // The base initialization runs before the options are read, so whatever it does with
        // params has happened by the time getInfoNaviOption is called.
        super.initialize(messenger, id, params);

        BaseController tMapController = handlers.get("options");
        // When "options" is missing or holds some other controller type, only a Statistic monitor
        // event is recorded and no NaviOptions are handed on, so the update and start controllers
        // keep the option they already had.
        if(tMapController==null){
            Statistic.param("tMapController", "[QcsNaviMethodChannels] tMapController is null").monitor(getClass(),
                    "init", "tMapController");
        }else {
            if(tMapController instanceof NaviParamsController){
                NaviParamsController naviParamsController = (NaviParamsController) tMapController;
                NaviOptions naviOptions = naviParamsController.getInfoNaviOption();
                BaseController updateNaviController = handlers.get("map#updateOptions");
                // Each target is checked by type before the cast; a key holding another controller
                // type is skipped without any record.
                if(updateNaviController!=null && updateNaviController instanceof UpdateNaviOptionsController){
                    UpdateNaviOptionsController searchRouteController = (UpdateNaviOptionsController) updateNaviController;
                    searchRouteController.setInfoNaviOption(naviOptions);
                }

                BaseController startNavigationController = handlers.get("navi#startNavigation");
                if (startNavigationController != null && startNavigationController instanceof StartNaviController) {
                    StartNaviController startNaviController = (StartNaviController) startNavigationController;
                    startNaviController.setNaviOption(naviOptions);
                }
            }else {
                Statistic.param("tMapController", "[QcsNaviMethodChannels] tMapController is not NaviParamsController").monitor(getClass(),
                        "init", "tMapController");
            }
        }
    }


    /**
     * Builds the handler table that the base class dispatches incoming method calls through.
     */
    @Override
    public void initHandlers() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "b03e4b194f669a0e89ea6ffd0f32069b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "b03e4b194f669a0e89ea6ffd0f32069b");
            return;
        }

        // The base handlers must be registered first, because three keys below take the base
        // controller out of handlers and wrap it before overwriting the entry.
        super.initHandlers();

        BaseController tNaviViewController = handlers.get("options");
        NaviParamsController naviParamsController = new NaviParamsController(naviView, mapLoadedProxy);
        // If handlers.put ran before handlers.get, get would return the new NaviParamsController
        // and the base "options" controller would be lost instead of wrapped.
        if (tNaviViewController != null) {
            //注意顺序，使旧的controller赋值给新的controller
            naviParamsController.addController(tNaviViewController);
        }
        handlers.put("options", naviParamsController);

        BaseController tNaviOptionsController = handlers.get("map#updateOptions");
        UpdateNaviOptionsController updateNaviOptionsController = new UpdateNaviOptionsController(naviView, mapLoadedProxy);
        if (tNaviOptionsController != null) {
            //注意顺序，使旧的controller赋值给新的controller
            updateNaviOptionsController.addController(tNaviOptionsController);
        }
        handlers.put("map#updateOptions", updateNaviOptionsController);

        // Start and search are the only controllers here that receive methodChannel; rebind calls
        // setResultHandler and setFlutterResult on them later so that they follow a new channel.
        StartNaviController startNaviController = new StartNaviController(naviView, methodChannel);
        handlers.put("navi#startNavigation", startNaviController);

        StopNaviController stopNaviController = new StopNaviController(naviView);
        handlers.put("navi#stopNavigation", stopNaviController);

        SearchRouteController searchRouteController = new SearchRouteController(naviView, methodChannel);
        handlers.put("navi#searchRoute", searchRouteController);

        // Plain registrations bound only to naviView; since handlers is keyed by method name,
        // putting a key that super.initHandlers already used replaces that base controller without
        // wrapping it.
        handlers.put("navi#getCurrentNaviRoute", new GetCurrentNaviRouteController(naviView));
        handlers.put("navi#getMakerIndexRange", new GetMakerIndexRangeController(naviView));
        handlers.put("navi#setTTSPlaying", new SetTtsPlayingController(naviView));
        handlers.put("navi#setCarNavTtsMode", new SetCarNavTtsModeController(naviView));
        handlers.put("navi#isUseInnerVoice", new SetInnerVoiceEnableController(naviView));
        handlers.put("navi#setWaypointRemovedStrategy", new SetWayPointRemovedStrategyController(naviView));
        handlers.put("navi#requestTts", new RequestTtsController(naviView));
        handlers.put("navi#isSupportMultiNaviView", new IsSupportMultiNaviViewController(naviView));
        handlers.put("navi#isSupportOnlineCarHailing", new IsSupportOnlineCarHailingController(naviView));
        handlers.put("navi#isSupportPickAndSend", new IsSupportPickAndSendController(naviView));
        handlers.put("navi#isSupportUpdateRetainRouteCallback", new UpdateRetainRouteController(naviView));
        handlers.put("navi#changeToBackupRoute", new ChangeToBackupRouteController(naviView));
        handlers.put("navi#showBackupRoute", new ShowBackupRouteController(naviView));
        handlers.put("navi#hideBackupRoute", new HideBackupRouteController(naviView));
        handlers.put("navi#deleteBackupRoute", new DeleteBackupRouteController(naviView));
        handlers.put("navi#changeDestination", new ChangeDestinationController(naviView));
        handlers.put("navi#changeWayPoints", new ChangeWayPointsController(naviView));
        handlers.put("navi#changeRouteByRouteID", new ChangeRouteByRouteIdController(naviView));
        handlers.put("navi#changeDestinationAndWayPoints", new ChangeDestinationAndWayPointsController(naviView));

        // Same wrap-then-replace order as "options": the base location controller is attached to
        // the navigation one before the "location#update" entry is overwritten.
        BaseController tNaviLocationController = handlers.get("location#update");
        NaviUpdateLocationController naviUpdateLocationController = new NaviUpdateLocationController(naviView);
        if (tNaviLocationController != null) {
            //注意顺序，使旧的controller赋值给新的controller
            naviUpdateLocationController.addController(tNaviLocationController);
        }
        handlers.put("location#update", naviUpdateLocationController);

        /*
         * 锁车
         * */
        handlers.put("navi#lockCar", new LockCarController(naviView));
        //回v路线
        handlers.put("navi#overview", new OverviewController(naviView));
        //切换平行路和桥上桥下
        handlers.put("navi#switchParallelRoad", new SwitchParallelRoadController(naviView));
        // Elevated-road switching is registered next to parallel-road switching, under the same
        // comment above.
        handlers.put("navi#switchElevatedRoad", new SwitchElevatedRoadController(naviView));
        //查询是否在锁车中
        handlers.put("naviView#isCarLocked", new IsCarLockedController(naviView));
        //查询是否是夜态
        handlers.put("naviView#isNight", new IsNaviNightController(naviView));
        //查询当前导航模式
        handlers.put("naviView#naviMode", new GetCurrentNaviModeController(naviView));
        // 获取实景图高宽比
        handlers.put("naviView#crossImageViewRatio", new GetCrossImageViewRatioController(naviView));

        // Reports whether navigation is running, while "naviView#naviMode" above returns the
        // current navigation mode.
        handlers.put("navi#isNavigating", new IsNavigatingController(naviView));
        //关闭仅仅显示一次实景图
        handlers.put("naviView#closeOnceCrossImageView", new CloseOnceCrossImageViewController(naviView));

        //获取trackId
        handlers.put("map#getTrackId", new GetTrackIdController(naviView));
        //设置扩展参数
        handlers.put("navi#setExtParam", new SetExtParamController(naviView));

    }


    /**
     * Left empty, so the base class's marker-click listener setup is not run for this channel.
     */
    @Override
    public void initMarkerClickListener() {

    }

    /**
     * Connects navigation and view events to Flutter; both the listeners and the controllers
     * looked up here must already exist, which is why initHandlers has to run first.
     */
    @Override
    public void initMapListeners() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "a622e32a33acd12d5517c3626a823c29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "a622e32a33acd12d5517c3626a823c29");
            return;
        }

        // The base map listeners are set up before the navigation ones are added.
        super.initMapListeners();

        // Created before the lookup below because the same instance goes to StopNaviController and
        // is later added to the navigator. The cast needs "navi#stopNavigation" to hold a
        // StopNaviController; if the key is absent, the listener is still added to the navigator
        // and the gap is only recorded.
        navigationListener = new NavigationListenerImpl(methodChannel, naviView);
        BaseController baseController = handlers.get("navi#stopNavigation");
        if(baseController != null){
            ((StopNaviController)baseController).setNavigationListener(navigationListener);
        }else{
            Statistic.param("baseController", "[QcsNaviMethodChannels] baseController is null，not setNavigationListener").monitor(getClass(),
                    "initMapListener", "baseController");
        }


        // All three of these forward to the current methodChannel; rebind updates them through
        // setChannel.
        lockCarListener = new LockCarChangedListenerImpl(methodChannel);
        dayNightListener = new DayNightListenerImpl(methodChannel);
        followedRoutesListener = new FollowedRoutesEventListenerImpl(methodChannel);

        // Without an INaviViewSetting, the route lock, the map-click listener and the map-load
        // listener are all skipped and only a monitor event is recorded; lockCarListener receives
        // map clicks and dayNightListener receives map-load results.
        if(naviView.getNaviViewSetting()!=null){
            naviView.getNaviViewSetting().setRouteLocked(true);
            naviView.getNaviViewSetting().setMapClickListener(lockCarListener);
            naviView.getNaviViewSetting().setMapLoadListener(dayNightListener);
        }else{
            Statistic.param("INaviViewSetting", "[QcsNaviMethodChannels] INaviViewSetting is null").monitor(getClass(),
                    "initMapListener", "INaviViewSetting");
        }

        // Without an INavigator, neither navigation events nor followed-route events reach
        // Flutter; only a monitor event records this.
        if(naviView.getNavigator()!=null){
            naviView.getNavigator().addNavigationListener(navigationListener);
            naviView.getNavigator().addNaviEventListener(followedRoutesListener);
        }else{
            Statistic.param("INavigator", "[QcsNaviMethodChannels] INavigator is null").monitor(getClass(),
                    "initMapListener", "INavigator");
        }

        // Starts the map-load timeout, which onMapReady cancels; if the map never reports ready,
        // the timeout is left for OnMapLoadedProxy to handle.
        if (mapLoadedProxy != null) {
            mapLoadedProxy.startTimeout();
        } else {
            Statistic.param("mOnMapLoadedProxy", "[QcsNaviMethodChannels] mOnMapLoadedProxy is null").monitor(getClass(),
                    "initMapListener", "mOnMapLoadedProxy");
        }
        // Attaches the MockNaviDelegate singleton to the context of naviView.
        MockNaviDelegate.getInstance().attach(naviView.getContext());
    }

    /**
     * Called with a new messenger and id, and pushes the channel that the base class holds
     * afterwards out to every object that got methodChannel earlier.
     */
    @Override
    public void rebind(BinaryMessenger messenger, int id) {
        if (PatchProxy.isSupport(new Object[]{messenger, id}, this,
                changeQuickRedirect, false, "dd3485df5ad1ccfde1ebd53979106d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messenger, id}, this,
                    changeQuickRedirect, false, "dd3485df5ad1ccfde1ebd53979106d43");
            return;
        }

        // super.rebind runs first, so each setter below reads methodChannel only after the base
        // rebind has finished.
        super.rebind(messenger, id);

        // The casts require these keys to hold StartNaviController and SearchRouteController, as
        // initHandlers registers them; a missing key is skipped without any record.
        BaseController navigationController = handlers.get("navi#startNavigation");
        if(navigationController!=null){
            ((StartNaviController)navigationController).setResultHandler(methodChannel);
        }

        BaseController searchController = handlers.get("navi#searchRoute");
        if(searchController!=null){
            ((SearchRouteController)searchController).setFlutterResult(methodChannel);
        }

        // If rebind comes before initMapListeners, each listener is still null; nothing is
        // re-pointed and only monitor events are recorded, under the "update" tag.
        if(navigationListener != null){
            navigationListener.setChannel(methodChannel);
        }else{
            Statistic.param("mNavigationListener", "[QcsNaviMethodChannels] mNavigationListener is null").monitor(getClass(),
                    "update", "mNavigationListener");
        }
        if(lockCarListener!=null){
            lockCarListener.setChannel(methodChannel);
        }else{
            Statistic.param("mLockCarChangedListenernImpl", "[QcsNaviMethodChannels] mLockCarChangedListenernImpl is null").monitor(getClass(),
                    "update", "mLockCarChangedListenernImpl");
        }
        if(dayNightListener!=null){
            dayNightListener.setChannel(methodChannel);
        }else{
            Statistic.param("mDayAndNightChangeListenernImpl", "[QcsNaviMethodChannels] mDayAndNightChangeListenernImpl is null").monitor(getClass(),
                    "update", "mDayAndNightChangeListenernImpl");
        }
        if(followedRoutesListener!=null){
            followedRoutesListener.setChannel(methodChannel);
        }else{
            Statistic.param("mFollowedRoutesEventListener", "[QcsNaviMethodChannels] mFollowedRoutesEventListener is null").monitor(getClass(),
                    "update", "mFollowedRoutesEventListener");
        }
    }

    /**
     * Unregisters each listener from its source, clears the fields and finally drops naviView.
     * Every block is guarded by a field that it sets to null, so a second call does nothing beyond
     * super.dispose.
     */
    @Override
    public void dispose() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "115fd0aa83c306d18eee837020d769a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "115fd0aa83c306d18eee837020d769a6");
            return;
        }

        super.dispose();

        // The listener is cleared and nulled even if the navigator is gone, so the reference is
        // dropped either way.
        if(null != navigationListener){
            if(naviView.getNavigator()!=null){
                naviView.getNavigator().removeNavigationListener(navigationListener);
            }else{
                Statistic.param("INavigator", "[QcsNaviMethodChannels] INavigator is null").monitor(getClass(),
                        "uninit", "INavigator");
            }
            navigationListener.clear();
            navigationListener = null;
        }

        // dayNightListener is detached by setting the map-load listener to null, and is nulled
        // inside this block because initMapListeners creates it together with lockCarListener.
        if(lockCarListener!=null) {
            if(naviView.getNaviViewSetting()!=null){
                naviView.getNaviViewSetting().removeMapClickListener(lockCarListener);
                // The cast only fixes the parameter type that the null argument is passed as.
                naviView.getNaviViewSetting().setMapLoadListener((BooleanCallback) null);
            }else{
                Statistic.param("INaviViewSetting", "[QcsNaviMethodChannels] tNaviViewSetting is null").monitor(getClass(),
                        "uninit", "INaviViewSetting");
            }
            lockCarListener = null;
            dayNightListener = null;
        }

        if(followedRoutesListener!=null){
            if(naviView.getNavigator()!=null){
                naviView.getNavigator().removeNaviEventListener(followedRoutesListener);
            }else{
                Statistic.param("INavigator", "[QcsNaviMethodChannels] INavigator is null").monitor(getClass(),
                        "uninit", "INavigator");
            }
            followedRoutesListener = null;
        }
        // Releases the proxy whose timeout initMapListeners started.
        if (mapLoadedProxy != null) {
            mapLoadedProxy.release();
            mapLoadedProxy = null;
        }
        // Set to null last because each block above still dereferences naviView.
        naviView = null;
    }

    /**
     * Marks the map as loaded for the navigation side by stopping the load timeout.
     */
    @Override
    public void onMapReady() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "82e42e0d23f931f6efd41c925e912e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "82e42e0d23f931f6efd41c925e912e23");
            return;
        }

        super.onMapReady();
        // After dispose the proxy is null, so a late onMapReady only records a monitor event.
        if (mapLoadedProxy != null) {
            mapLoadedProxy.cancelTimeout();
        } else {
            Statistic.param("mOnMapLoadedProxy", "[QcsNaviMethodChannels] mOnMapLoadedProxy is null").monitor(getClass(),
                    "onMapLoaded", "mOnMapLoadedProxy");
        }

    }
}
