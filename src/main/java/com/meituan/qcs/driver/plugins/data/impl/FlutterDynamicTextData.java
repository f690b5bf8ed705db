/*
 * Pushes dynamic text configuration to the Flutter side as dynamicTextConfigUpdate calls. The
 * constructor registers a callback with HornConfigApplier, and each non-empty config map replaces
 * values and is sent at once. Until the first such update, getValues returns an empty map and
 * nothing has been sent.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.android.savior.base.horn.HornConfigApplier;
import com.meituan.android.savior.base.horn.HornConfigCallback;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FlutterDynamicTextData extends PluginData {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "Flutter-QcsrDynamicTextFlutterData";


    /**
     * Unlike the Object-valued maps of the sibling classes, this maps strings to strings. After an
     * update it holds the very map object passed to the callback.
     */
    private Map<String, String> values;

    @Override
    public Object getArguments() {
        return getValues();
    }

    public FlutterDynamicTextData() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "33427e9e8fada26f27573fd402f22739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "33427e9e8fada26f27573fd402f22739");
        } else {
            values = new HashMap<>();
            Logger.trace(TAG, "QcsrDynamicTextFlutterData start listen");
            HornConfigApplier.getInstance().addCallback(new HornConfigCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onConfigUpdate(HashMap<String, String> map) {
                    if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "fd566bcce70a21605c5e00714105ef7a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "fd566bcce70a21605c5e00714105ef7a");
                    } else {
                        // Null or empty updates are dropped, so the last non-empty config stays as
                        // the payload.
                        if (map == null || map.isEmpty()) {
                            return;
                        }
                        values = map;
                        DataTransportManager.getInstance().sendData(FlutterDynamicTextData.this);
                    }

                }
            });
        }
    }

    public Map<String, String> getValues() {
        return values;
    }


    @Override
    public String getMethodName() {
        return "dynamicTextConfigUpdate";
    }

}
