/*
 * Taps the location pipeline as a LocationFilter and forwards each fix to the Flutter side as
 * locationUpdate. apply stores the latest QcsLocation, sends this object and returns the same
 * location, so the pipeline continues unchanged. getValues builds the payload on demand, wrapping
 * the mapped location under the key location.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationFilter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.utils.LocationMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LocationData extends PluginData implements LocationFilter {


    public static ChangeQuickRedirect patchRedirect;

    /**
     * Latest location seen by apply. It is null until the first fix arrives.
     */
    private QcsLocation location;

    @Override
    public Object getArguments() {
        return getValues();
    }

    public Map<String, Object> getValues() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "22d0293548a073eec9a13b52ee702f7c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "22d0293548a073eec9a13b52ee702f7c");
        } else {
            // A new map is built on each call, so it reflects the location stored when getValues
            // runs.
            Map<String, Object> map = new HashMap<>();
            map.put("location", LocationMapper.toMap(location));
            return map;
        }
    }

    @Override
    public QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig requestConfig) {
        if (PatchProxy.isSupport(new Object[]{location, requestConfig}, this, patchRedirect, false, "14ae5a5de56bdb02217a1ab93872279a", 4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{location, requestConfig}, this, patchRedirect, false, "14ae5a5de56bdb02217a1ab93872279a");
        } else {
            // getValues reads this field, so it is set before the send.
            this.location = location;
            DataTransportManager.getInstance().sendData(LocationData.this);
            // Returned untouched: this filter observes fixes and never alters or drops them.
            return location;
        }
    }

    @Override
    public String getMethodName() {
        return "locationUpdate";
    }
}
