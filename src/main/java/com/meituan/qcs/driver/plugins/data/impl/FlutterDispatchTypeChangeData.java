/*
 * Relays home-page push messages to the Flutter side as pushChangeDriverDispatchType calls. The
 * constructor looks up IHomePageFlutterService and, if it is found, subscribes to its push-message
 * stream on an io thread with delivery on the main thread. Each emitted item causes one send of
 * this object. The item itself is never read, and the arguments are the map created in the
 * constructor, into which this class puts nothing.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 接单方式变更
 */
public class FlutterDispatchTypeChangeData extends PluginData {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "flutter-QcsrDispatchTypeChangeData";


    private Map<String, Object> values;

    @Override
    public Object getArguments() {
        return getValues();
    }


    private IHomePageFlutterService homePageService;

    public FlutterDispatchTypeChangeData() {


        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0a4615d86a1a251a49ca6a00c7893306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0a4615d86a1a251a49ca6a00c7893306");
        } else {
            values = new HashMap<>();
            // The lookup can return null. In that case no subscription is made and only an error
            // is logged, so this object never sends.
            homePageService = ServiceLocator.getDefaultService(IHomePageFlutterService.class);
            if (homePageService != null) {

                // subscribeOn moves the subscription work to the io scheduler, and observeOn makes
                // onNext and onError run on the Android main thread.
                homePageService.getPushMessages().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Object>() {

                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "b6d793c66c9407715222482401ccfa9e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "b6d793c66c9407715222482401ccfa9e");
                        } else {
                            // In RxJava an error ends the subscription, so later push messages are
                            // no longer relayed.
                            Logger.trace(TAG, "homepage flutter onError");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, "2c6a325f76130c9d517bf780c5a7e7e4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, "2c6a325f76130c9d517bf780c5a7e7e4");
                        } else {
                            // The emitted object is ignored here and only triggers a send.
                            Logger.trace(TAG, "homepage flutter next");
                            DataTransportManager.getInstance().sendData(FlutterDispatchTypeChangeData.this);
                        }
                    }
                });

            } else {
                Logger.error(TAG, "mHomePageFlutterService is null");
            }
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }


    @Override
    public String getMethodName() {
        return "pushChangeDriverDispatchType";
    }

    private void onReady() {

    }
}
