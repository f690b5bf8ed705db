/*
 * A tree leaf that holds raw received and sent byte counts and never has children.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.pattern.IdentityPattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LeafTraffic extends AbstractTrafficNode {
    @Nullable
    private String label;

    public LeafTraffic(@NonNull String label, long rxBytes, long txBytes) {
        super(label, new IdentityPattern());
        // label keeps the constructor string exactly as passed, while the JSON constructor leaves
        // it null.
        this.label = label;
        counter = new TrafficCounter(rxBytes, txBytes);
    }

    public LeafTraffic(@NonNull String name, JSONObject child) throws JSONException {
        super(name, child);
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Writes only the "txrx" array; the absence of a "content" key is what makes TrafficGroup
        // rebuild this entry as a leaf.
        jsonObject.put(TRAFFIC_KEY, getStats().toJsonArray());
        return jsonObject;
    }

    @Override
    public NetTrafficInfo[] getChildren() {
        // A null child array marks this node as a leaf.
        return null;
    }

}
