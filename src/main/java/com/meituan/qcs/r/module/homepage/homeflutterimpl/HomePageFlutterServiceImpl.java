/*
 * Bridges calls from the Flutter home page to native order, driver, push and polling code, mostly
 * by delegating to static methods or singletons elsewhere in the module. Order recovery reads a
 * loosely typed argument map and either forwards an ongoing order to the main screen or opens the
 * main activity with an assigned order. Finished orders are turned into OrderInfo by a Gson round
 * trip before the main activity is shown. One static Callback is shared by all instances. It is
 * installed with setCallback, cleared with clearCallback, and run by notifyCallback only while
 * set.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import com.google.gson.Gson;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.module.homepage.flavor.HomePageUrls;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.rider.module.homepage.push.ChangeDistypeHandler;
import com.meituan.qcs.rider.module.homepage.push.NotifyOfflineHandler;
import com.meituan.qcs.r.module.homepage.utils.MainActivityLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class HomePageFlutterServiceImpl implements IHomePageFlutterService {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "HomePageFlutterServiceImpl";
    /**
     * Static, so a registration made through setCallback is seen by every instance. The static
     * reference keeps the callback reachable until clearCallback or another setCallback replaces
     * it.
     */
    private static Callback callback;

    public HomePageFlutterServiceImpl() {

    }

    @Override
    public void recoverOrderNotice(Map arguments) {
        // When PatchProxy reports support for a method, the call goes to accessDispatch and the
        // method's own body is skipped; every method below starts with the same check.
        if (PatchProxy.isSupport(new Object[]{arguments}, this, patchRedirect, false, "0e7f69204dd346bc9e76cec1d12b3a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, patchRedirect, false, "0e7f69204dd346bc9e76cec1d12b3a29");
            return;
        }
        // A null map ends the call after a trace, and no activity is started.
        if (null == arguments) {
            Logger.trace(TAG, "q4 flutter homepage recoverOrderNotice,args from dart is null");
            return;
        }

        // The cast expects orderId to arrive as a String. A missing key gives null, and a value of
        // another type throws ClassCastException.
        String orderId = (String) arguments.get("orderId");
        boolean isUnderwayOrder = false;
        // isUnderwayOrder stays false when the key is absent, so a map carrying only orderId takes
        // the assign-order branch below. A present non-boolean value fails the cast.
        if (null != arguments.get("isUnderwayOrder")) {
            isUnderwayOrder = (boolean) arguments.get("isUnderwayOrder");
        }
        // This flag is only written into the trace lines and does not affect which branch runs.
        boolean isBgFromUserDesc = ActivityTracker.getInstance().isForeground();
        Logger.trace(TAG, "q4 flutter homepage recoverOrderNotice,orderId:" + orderId + "isUnderwayOrder:" + isUnderwayOrder + "isBg:" + isBgFromUserDesc);
        // Example: {orderId: "42", isUnderwayOrder: true} calls
        // FlutterMainPresenter.forwardToMainActivity("42"), while {orderId: "42"} starts
        // MainActivity with an OrderInfo holding "42".
        if (isUnderwayOrder) {
            FlutterMainPresenter.forwardToMainActivity(orderId);
        } else {
            Logger.trace("HomePageFlutterServiceImpl", "new_order_from_poll :" + orderId + "isBg:" + isBgFromUserDesc);
            // Only orderId is set on this OrderInfo; every other field keeps its default. The
            // activity is started from the application context rather than from a caller's
            // activity.
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.orderId = orderId;
            MainActivity.startWithAssignOrder(AppContext.getContext(), orderInfo);
        }
    }

    @Override
    public Observable<DriverStatus> getDriverStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cdfca13fd5e080e4db67ed4397409ec4", 4611686018427387904L)) {
            return (Observable<DriverStatus>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cdfca13fd5e080e4db67ed4397409ec4");
        }
        // Hands back the observable from FlutterMainPresenter.checkForUpdate without subscribing
        // to it.
        return FlutterMainPresenter.checkForUpdate();
    }

    @Override
    public Observable<DriverInfo> getDriverInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ca286474183649d8e5d4e0dc21ce752e", 4611686018427387904L)) {
            return (Observable<DriverInfo>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ca286474183649d8e5d4e0dc21ce752e");
        }
        return FlutterDrawPresenter.getDriverInfoObservable();
    }

    @Override
    public void stopCheckWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c2ac73049eb6b2797240ebd0250cb9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c2ac73049eb6b2797240ebd0250cb9f");
            return;
        }
        Logger.trace("HomePageFlutterServiceImpl", "q4 flutter stopCheckWorkStatus");
        // Acts on the single NotifyOfflineHandler instance, so this stops polling no matter which
        // caller started it.
        NotifyOfflineHandler.getInstance().stopPolling();
    }

    @Override
    public void startCheckWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eaf343a99352e865c5327471fe3b4948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eaf343a99352e865c5327471fe3b4948");
            return;
        }
        Logger.trace("HomePageFlutterServiceImpl", "q4 flutter startCheckWorkStatus");
        NotifyOfflineHandler.getInstance().startPolling();
    }

    /**
     * Single-method hook run by notifyCallback. Having no access modifier, it can only be
     * implemented by code in this package.
     */
    interface Callback {

        void execute();
    }

    /**
     * Replaces any earlier callback, because there is one slot rather than a list. Passing null
     * has the same effect as clearCallback.
     */
    public static void setCallback(Callback callbackIn) {
        callback = callbackIn;
    }

    public static void clearCallback(){
        callback = null;
    }

    @Override
    public void notifyCallback() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6ab25c5430d65157c42e191b64473083", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6ab25c5430d65157c42e191b64473083");
            return;
        }
        // Makes notifyCallback a no-op before setCallback is called or after clearCallback.
        if (null != callback) {
            callback.execute();
        }
    }

    @Override
    public Observable<Object> getPushMessages() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fb86811f17d5cd352a8ce7751bbbb88e", 4611686018427387904L)) {
            return (Observable<Object>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fb86811f17d5cd352a8ce7751bbbb88e");
        }
        // Push messages are taken from ChangeDistypeHandler's dispatch-type stream, returned
        // as-is.
        return ChangeDistypeHandler.getDispatchTypeObservable();
    }

    @Override
    public void finishOrderByCC(Map orderInfoMap){
        if (PatchProxy.isSupport(new Object[]{orderInfoMap}, this, patchRedirect, false, "b516f5a53e94331348a60cc8b87731d5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{orderInfoMap},this,patchRedirect,false,"b516f5a53e94331348a60cc8b87731d5");
            return;
        }

        OrderInfo orderInfo = convertToOrderInfo(orderInfoMap);
        // Only orderStatus is traced; the whole converted object goes on to MainActivityLauncher.
        Logger.trace(TAG,"finishOrderByCC orderInfo:"+orderInfo.orderStatus);
        MainActivityLauncher.showMainActivity(orderInfo);

    }

    @Override
    public String getFlavor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a6951741ae691860d949ee553b457af3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a6951741ae691860d949ee553b457af3");
        }
        return HomePageUrls.getFlavor();
    }

    /**
     * Serialises the map to JSON and parses it back into OrderInfo, so a key fills a field only
     * when it matches that field's Gson name. Unknown keys are dropped and missing fields keep
     * their defaults. Example: {"orderId": "42", "extra": 1} becomes an OrderInfo with orderId
     * "42", and "extra" is ignored.
     */
    private OrderInfo convertToOrderInfo(Map orderInfoMap){

        if (PatchProxy.isSupport(new Object[]{orderInfoMap},this,patchRedirect,false,"e083f94c5fc313b1e8f3095608c66e8b",4611686018427387904L)){
            return (OrderInfo) PatchProxy.accessDispatch(new Object[]{orderInfoMap},this,patchRedirect,false,"e083f94c5fc313b1e8f3095608c66e8b");
        }

        // A fresh Gson with default settings is used for each call, so default field naming and
        // null handling apply.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(orderInfoMap);
        return gson.fromJson(jsonStr, OrderInfo.class);
    }

    @Override
    public void release() {
    }
}
