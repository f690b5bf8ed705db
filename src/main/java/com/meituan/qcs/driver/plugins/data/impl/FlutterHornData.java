/*
 * Mirrors the Horn global configuration to the Flutter side as hornConfigUpdate calls. On
 * construction it converts the current config to a map and sends it right away, then subscribes to
 * config changes delivered on the main thread. Each change replaces values and is sent again. The
 * new map comes from the manager's params when they are available, otherwise from converting the
 * emitted GlobalConfig.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FlutterHornData extends PluginData {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "Flutter-QcsrHornFlutterData";
    private Map<String, Object> values;

    @Override
    public Object getArguments() {
        return getValues();
    }

    public FlutterHornData() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "80f0b64590476dd2f432af660d7b3417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "80f0b64590476dd2f432af660d7b3417");
        } else {
            values = new HashMap<>();
            Logger.trace(TAG, "QcsrHornFlutterData start listen");
            // This replaces the empty map just created, so the initial send carries the config as
            // it stands before any change event arrives.
            values = JsonConverter.toMap(HornConfigManager.getInstance().getHornConfig());
            DataTransportManager.getInstance().sendData(this);

            // No subscribeOn is set, so upstream work runs on the subscribing thread and only
            // delivery is switched to the main thread.
            HornConfigManager.getInstance().observeConfig().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onCompleted() {

                }

                // Errors are ignored. The subscription still ends, so later config changes are no
                // longer forwarded.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    handleHornConfig((GlobalConfig) o);
                }

                public void handleHornConfig(GlobalConfig config) {
                    if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "39c93d49ea9d95a46f45318861ae6083", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "39c93d49ea9d95a46f45318861ae6083");
                    } else {
                        // The emitted config is converted only when params is null. Non-null
                        // params are sent as they are.
                        Map<String, Object> hornParams = HornConfigManager.getInstance().getParams();
                        if (hornParams != null) {
                            values = hornParams;
                        } else {
                            values = JsonConverter.toMap(config);
                        }
                        DataTransportManager.getInstance().sendData(FlutterHornData.this);
                    }
                }
            });
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }





    @Override
    public String getMethodName() {
        return "hornConfigUpdate";
    }

}
