/*
 * Roots a traffic tree under the type "all". Its own stats hold the overall total, and two
 * TrafficGroup children split that total into collected traffic and uncollected traffic. Collected
 * traffic is built from attached record trees, and uncollected traffic is the rest. addTraffic
 * raises both the total and the uncollected share. attach later moves a record's root under the
 * collected group and takes that root's stats out of the uncollected share. merge combines two
 * summaries, toJson serializes one, and the JSON constructor rebuilds only the groups present in
 * its input.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.pattern.IdentityPattern;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficSummary extends AbstractTrafficNode {
    public static ChangeQuickRedirect quickRedirect;

    private static final String TYPE_ALL = "all";
    private static final String TYPE_UNCOLLECTED = "uncollected";
    private static final String TYPE_COLLECTED = "collected";

    // 未知流量
    private TrafficGroup uncollected;
    // 已知流量
    private TrafficGroup collected;

    /**
     * Pattern handed to the collected group when getCollected creates that group lazily; both
     * constructors set it.
     */
    private NetTrafficInfo.Formatter2 emptyPattern;

    /**
     * The given bytes become the total. Since nothing is attached yet, the same amount is also
     * added to the uncollected group, which is created on this first use.
     */
    public TrafficSummary(long rxBytes, long txBytes) {
        super(TYPE_ALL, new IdentityPattern());
        if (PatchProxy.isSupport(new Object[]{new Long(rxBytes), new Long(txBytes)}, this, quickRedirect, false, "777ef695909915bff0beff94164e1f1c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rxBytes), new Long(txBytes)}, this, quickRedirect, false, "777ef695909915bff0beff94164e1f1c");
            return;
        }
        emptyPattern = new IdentityPattern();
        TrafficCounter counter = new TrafficCounter(rxBytes, txBytes);
        this.counter = counter;
        getUncollected().getStats().add(counter);
    }

    /**
     * Groups whose keys are missing from the JSON stay null here. getUncollected or getCollected
     * creates them empty when they are first needed. toJson also leaves out null groups, so a key
     * that was absent stays absent on the next write.
     */
    public TrafficSummary(@NonNull JSONObject jsonObject) throws JSONException {
        super(TYPE_ALL, jsonObject);
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, quickRedirect, false, "7b1b2f22b569061e3cc911a275423ace", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, quickRedirect, false, "7b1b2f22b569061e3cc911a275423ace");
            return;
        }
        emptyPattern = new IdentityPattern();
        if (jsonObject.has(TYPE_UNCOLLECTED)) {
            uncollected = new TrafficGroup(TYPE_UNCOLLECTED,
                    jsonObject.getJSONObject(TYPE_UNCOLLECTED));
        }
        if (jsonObject.has(TYPE_COLLECTED)) {
            collected = new TrafficGroup(TYPE_COLLECTED,
                    jsonObject.getJSONObject(TYPE_COLLECTED));
        }
    }

    /**
     * 查找trafficInfo的根结点对应的node，每次取各自的uncollected去相减
     */
    public void attach(@Nullable AbstractTrafficNode trafficRecord) {
        if (PatchProxy.isSupport(new Object[]{trafficRecord}, this, quickRedirect, false, "aabe8bfb60cf025d3a3881d592051c2f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{trafficRecord}, this, quickRedirect, false, "aabe8bfb60cf025d3a3881d592051c2f");
            return;
        }
        if (trafficRecord == null) {
            return;
        }
        // Climbs the getTrafficRecord links to the topmost node, so a nested record is attached
        // and subtracted through its root rather than by itself.
        AbstractTrafficNode theRoot = trafficRecord;
        while (theRoot.getTrafficRecord() != null) {
            theRoot = theRoot.getTrafficRecord();
        }
        // The root joins the collected group, then its stats leave the uncollected share. For
        // example, uncollected [500, 200] minus a root of [120, 30] leaves [380, 170].
        getCollected().addChild(theRoot);
        getUncollected().getStats().subtract(theRoot.getStats());
        // The level comes from the status of the record passed in, not of the root found above,
        // plus one.
        setLevel(trafficRecord.getStatus() + 1);
    }

    public void addTraffic(TrafficCounter counter) {
        if (PatchProxy.isSupport(new Object[]{counter}, this, quickRedirect, false, "b685d9184d4f14b76b19f6c6b798dcbb", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{counter}, this, quickRedirect, false, "b685d9184d4f14b76b19f6c6b798dcbb");
            return;
        }
        // Each addition raises the total and the uncollected share by the same amount; the
        // collected share grows only through attach.
        getStats().add(counter);
        // 未知流量记录
        getUncollected().getStats().add(counter);
    }

    /**
     * Creates the uncollected group on demand with its own IdentityPattern, so this getter never
     * returns null. getChildren and toJson read the field directly instead.
     */
    @NonNull
    private TrafficGroup getUncollected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "993a219b1b666ac0675e836dde18f70e", 5188146770730811392L)) {
            return (TrafficGroup)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "993a219b1b666ac0675e836dde18f70e");
        }
        if (uncollected == null) {
            uncollected = new TrafficGroup(TYPE_UNCOLLECTED,
                    new IdentityPattern());
        }
        return uncollected;
    }

    @NonNull
    private TrafficGroup getCollected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "986016e509705e9ec8fe529a804c9e89", 5188146770730811392L)) {
            return (TrafficGroup)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "986016e509705e9ec8fe529a804c9e89");
        }
        if (collected == null) {
            collected = new TrafficGroup(TYPE_COLLECTED, emptyPattern);
        }
        return collected;
    }

    @Override
    public NetTrafficInfo[] getChildren() {
        // Returns the fields as they stand, so an entry is null when that group was never created
        // or after clear.
        return new NetTrafficInfo[]{collected, uncollected};
    }

    @Override
    public boolean merge(@Nullable NetTrafficInfo target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, quickRedirect, false, "fcf78561d99bdcc803402e4cc82bac39", 5188146770730811392L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{target}, this, quickRedirect, false, "fcf78561d99bdcc803402e4cc82bac39");
        }
        // Only another TrafficSummary can be merged; any other target returns false and leaves
        // this summary untouched.
        if (target == null || !(target instanceof TrafficSummary)) {
            return false;
        }
        // The totals add up and each group merges with its counterpart. The getters create empty
        // groups on either side when missing, so the target can gain empty groups as well.
        getStats().add(target.getStats());
        getCollected().merge(((TrafficSummary) target).getCollected());
        getUncollected().merge(((TrafficSummary) target).getUncollected());
        return true;
    }

    /**
     * Drops the total and both groups. The lazy getters bring the groups back empty, but nothing
     * here rebuilds the counter.
     */
    public void clear() {
        counter = null;
        uncollected = null;
        collected = null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "94995d023c6772768b4920bfb89d7fe0", 5188146770730811392L)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "94995d023c6772768b4920bfb89d7fe0");
        }
        JSONObject jsonObject = new JSONObject();
        // The total goes under "txrx" as an [rx, tx] array. Each group is written only when
        // non-null, and no group is created just to serialize it.
        jsonObject.put("txrx", getStats().toJsonArray());
        if (uncollected != null) {
            jsonObject.put(TYPE_UNCOLLECTED, uncollected.toJson());
        }
        if (collected != null) {
            jsonObject.put(TYPE_COLLECTED, collected.toJson());
        }
        return jsonObject;
    }

}
