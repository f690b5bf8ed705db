/*
 * Keeps the driver's current dispatch type in a one-entry map and pushes it through
 * DataTransportManager under the method name dispatchTypeChange. The constructor reads the value
 * from the user profile and sends it once, then registers a profile listener that overwrites the
 * same key and sends again on each change. Both paths upper-case the value and go through
 * sendDispatchType, which holds back the push while the workbench Flutter flag is on.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.DispatchTypeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 接单方式变更
 */
public class DispatchTypeData extends PluginData {

    /**
     * Hot-patch hook: each method below first asks PatchProxy whether a patch is registered for it
     * and, if one is, runs the patch instead of its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "QcsrDispatchTypeData";


    /**
     * Single-key map under "dispatchType". The same instance is overwritten in place, and
     * getArguments hands it to the transport.
     */
    private Map<String, Object> values;


    @Override
    public Object getArguments() {
        return getValues();
    }

    public DispatchTypeData() {


        // When a patch takes over the constructor, none of the setup below runs, so there is no
        // initial send and no listener.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "90611d9a3c412fd7f493ed52677a9fd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "90611d9a3c412fd7f493ed52677a9fd1");
        } else {
            // The map must exist before initDispatchType, which writes into it and sends right
            // away.
            values = new HashMap<>();
            initDispatchType();
            // The listener is registered after the initial send, so the first push reflects the
            // profile as read at construction and later pushes come only from change callbacks.
            UserManagerImpl.getInstance().getUserProfile().addDispatchTypeListener(new DispatchTypeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onDispatchTypeChanged(@NonNull DispatchType dispatchType) {
                    if (PatchProxy.isSupport(new Object[]{dispatchType}, this, patchRedirect, false, "d5b216fc70d7bbe1b7c30309750a154c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dispatchType}, this, patchRedirect, false, "d5b216fc70d7bbe1b7c30309750a154c");
                    } else {
                        // Upper-cased like the initial value so both paths send the same form,
                        // e.g. "abc" goes out as "ABC".
                        values.put("dispatchType", dispatchType.getValue().toUpperCase());
                        sendDispatchType();
                    }
                }
            });
        }
    }

    private void initDispatchType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "699520e1763e55f217febf10e4ee674c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "699520e1763e55f217febf10e4ee674c");
            return;
        }
        String value = UserManagerImpl.getInstance().getUserProfile().getDispatchType().getValue().toUpperCase();
        values.put("dispatchType", value);
        sendDispatchType();
    }

    private void sendDispatchType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4775f67684cb63800a31016ddcd19a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4775f67684cb63800a31016ddcd19a72");
            return;
        }
        // With the flag on, the map is still kept current but not sent, so a later send carries
        // the newest value.
        if (FlutterUtils.isWorkbenchEnabled()) {
            Logger.trace(TAG, "workbench Flutter dispatch workbench enable not send");
        } else {
            Logger.trace(TAG, "workbench Flutter dispatch send data");
            DataTransportManager.getInstance().sendData(DispatchTypeData.this);
        }
    }

    public Map<String, Object> getValues() {
        return values;
    }


    @Override
    public String getMethodName() {
        // This is the method name the receiving side is called with, and getValues supplies the
        // arguments.
        return "dispatchTypeChange";
    }
}
