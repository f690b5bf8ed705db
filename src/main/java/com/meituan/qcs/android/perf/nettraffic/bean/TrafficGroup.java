/*
 * A composite node that keeps its named children in a map and serializes the tree as {"txrx":
 * counter, "content": {childName: childJson}}, rebuilding it recursively from the same shape.
 * Children added live through addChild also add their bytes to this group's counter, while
 * children read from JSON leave the stored counter unchanged. Every insertion goes through
 * putChild, which merges same-named children, drops or restores content according to the child's
 * report flag, and lifts this group's level above the child's.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复合节点
 */
public class TrafficGroup extends AbstractTrafficNode {

    private static final String CONTENT_KEY = "content";
    @NonNull
    private Map<String, AbstractTrafficNode> children;
    private boolean active;

    public TrafficGroup(@NonNull String name, @NonNull Formatter2 formatter) {
        super(name, formatter);
        children = new HashMap<>();
        active = true;
    }

    public TrafficGroup(@NonNull String name, @NonNull JSONObject json) throws JSONException {
        super(name, json);

        children = new HashMap<>();
        active = true;

        // recursive
        JSONObject child = json.optJSONObject(CONTENT_KEY);
        if (child != null && child.length() > 0) {
            Iterator<String> it = child.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject childJson = child.getJSONObject(key);
                AbstractTrafficNode node;
                // An entry that holds a "content" key becomes a group; any other entry becomes a
                // leaf.
                if (childJson.opt(CONTENT_KEY) != null) {
                    node = new TrafficGroup(key, childJson);
                } else {
                    node = new LeafTraffic(key, childJson);
                }
                // Uses putChild rather than addChild, so the counter read from JSON is not
                // increased by the children's bytes.
                putChild(node);
            }
        }
    }

    @NonNull
    public Map<String, AbstractTrafficNode> getChildren2() {
        return children;
    }

    public void addChild(@Nullable AbstractTrafficNode node) {
        if (node == null) {
            return;
        }
        putChild(node);
        // 直接更新父对象
        this.getStats().add(node.getStats());
    }

    private void putChild(@NonNull AbstractTrafficNode node) {
        String name = node.getName();
        // On a switch from disabled to enabled input, the bytes already counted are kept as a
        // single "unknown" leaf; on a switch from enabled to disabled, all children are cleared.
        if (!active && node.isEnabled()) {
            if (getStats().getRxBytes() > 0 || getStats().getTxBytes() > 0) {
                children.put("unknown", new LeafTraffic("unknown", getStats().getRxBytes(), getStats().getTxBytes()));
            }
        } else if (active && !node.isEnabled()) {
            children.clear();
        }
        // Only enabled nodes are stored, but a disabled node still updates the level below.
        active = node.isEnabled();
        if (active) {
            if (children.containsKey(name)) {
                // A duplicate name is merged into the existing child, and that child keeps its own
                // parent link.
                children.get(name).merge(node);
            } else {
                children.put(name, node);
                node.setParent(this);
            }
        }

        // E.g. a child at level 1 raises this group to at least 2.
        setLevel(node.getStatus() + 1);
    }

    @Override
    public NetTrafficInfo[] getChildren() {
        NetTrafficInfo[] dump = new NetTrafficInfo[children.size()];
        return children.values().toArray(dump);
    }

    @Override
    public boolean merge(@Nullable NetTrafficInfo another) {
        // Children are folded in only when the names match and the other node is also a group.
        if (super.merge(another) && another instanceof TrafficGroup) {
            Map<String, AbstractTrafficNode> children = ((TrafficGroup) another).getChildren2();
            for (String key : children.keySet()) {
                putChild(children.get(key));
            }
        }
        return false;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put(TRAFFIC_KEY, getStats().toJsonArray());

        JSONObject dump = new JSONObject();
        for (String key : children.keySet()) {
            AbstractTrafficNode node = children.get(key);
            dump.put(key, node.toJson());
        }
        ret.put(CONTENT_KEY, dump);

        return ret;
    }
}
