/*
 * Models one node of a traffic tree: a name, an optional byte counter, a level, a report flag, and
 * links to a parent group and a node factory. A node is built either from a name passed through a
 * Formatter2 or from a JSON object whose "txrx" array seeds the counter. Levels only grow, and
 * each increase is pushed to the parent as level + 1, so a group sits above its deepest child.
 * Parents can be created lazily through the factory, and merge folds a same-named node's counter
 * and level into this one.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 几乎所有网络收发包流量对象都是一个多叉树, 即抽象叶子节点.
 *     <p>一个抽象网络流量节点必须持有{@link NetTrafficInfo.Formatter2}, 负责转换节点的名字.
 */
public abstract class AbstractTrafficNode implements NetTrafficInfo {

    static final protected String TRAFFIC_KEY = "txrx";
    @NonNull
    private String name;
    @Nullable
    protected TrafficCounter counter;
    /**
     * 传入进来父对象, 调用setLevel()的时候, 自动更新父对象
     */
    @Nullable
    protected TrafficGroup parent;
    @Nullable
    protected Factory nodeFactory;
    protected int level = 0;
    private boolean enabled = true;

    public AbstractTrafficNode(@NonNull String name, @NonNull Formatter2 formatter) {
        String ret = formatter.format(name);
        // Falls back to the raw name when the formatter returns null.
        this.name = ret != null ? ret : name;
    }

    public AbstractTrafficNode(@NonNull String name, @NonNull JSONObject content) throws JSONException {
        this.name = name;
        // Without a "txrx" entry the counter stays null, and getStats later supplies a zero
        // counter.
        if (content.has(TRAFFIC_KEY)) {
            JSONArray ary = content.getJSONArray(TRAFFIC_KEY);
            counter = new TrafficCounter(ary);
        }

    }

    @Override
    public int getStatus() {
        return level;
    }

    public void setLevel(int level) {
        // Only raises the level, so equal or lower values stop the upward walk; e.g. setting a
        // leaf to 2 forces its parent to at least 3 and that parent's parent to at least 4.
        if (this.level < level) {
            this.level = level;
            if (parent != null) {
                // 反馈所有父节点的level
                parent.setLevel(this.level + 1);
            }
        }
    }

    @Override
    @NonNull
    public String getName() {
        return this.name;
    }

    @Override
    @NonNull
    public TrafficCounter getStats() {
        if (counter == null) counter = new TrafficCounter(0, 0);
        return counter;
    }

    @Override
    @Nullable
    public TrafficGroup getTrafficRecord() {
        // The parent is built on the first call, one level higher, and only when a factory is set.
        // addChild also adds this node's bytes to the new group, and handing the factory on lets
        // the chain keep growing upward.
        if (parent == null && nodeFactory != null) {
            parent = nodeFactory.create(level + 1, this);
            if (parent != null) {
                parent.addChild(this);
                parent.setNodeFactory(this.nodeFactory);
            }
        }
        return parent;
    }

    @Override
    public void setReported(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setParent(@Nullable TrafficGroup parent) {
        this.parent = parent;
    }

    public void setNodeFactory(@Nullable Factory factory) {
        this.nodeFactory = factory;
    }

    @Nullable
    public Factory getNodeFactory() {
        return nodeFactory;
    }

    public boolean merge(@Nullable NetTrafficInfo another) {
        if (another != null && name.equals(another.getName())) {
            // Only nodes with equal names merge. When this node has no counter yet, it takes the
            // other's counter object instead of summing into a zero one.
            if (counter == null) {
                counter = another.getStats();
            } else {
                counter.add(another.getStats());
            }
            level = Math.max(level, another.getStatus());
            return true;
        }
        return false;
    }

}
