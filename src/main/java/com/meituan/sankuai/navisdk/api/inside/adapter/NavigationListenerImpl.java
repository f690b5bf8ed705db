/*
 * Fans each navigation event out to every registered INavigationListener, in the order they were
 * added, and hands all route-calculation callbacks to a CalculateRouteListenerImpl delegate.
 * addNavigationListener puts each listener into both mArrListener and the delegate, and
 * removeNavigationListener and clear take it out of both, so the two stay in step. Each method
 * first offers the call to PatchProxy through the shared static changeQuickRedirect. If
 * PatchProxy.isSupport accepts it, the call goes to accessDispatch and the body is skipped.
 * Otherwise the body runs.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviResultData;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// INavigationListener的实现类，可以为多个INavigationListener设置回调监听
public class NavigationListenerImpl implements INavigationListener {
    /**
     * Shared by every instance. Each method copies it into a local once and passes that to
     * PatchProxy.isSupport, so whether a call is redirected is decided from that single read.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // CopyOnWriteArrayList：遍历回调时增删监听是线程安全的
    private CopyOnWriteArrayList<INavigationListener> mArrListener;
    /**
     * The only use of this manager here is passing it to the route-calculation delegate in the
     * constructor.
     */
    @NotNull
    private CallManager mCallManager;
    /**
     * Receives every route-calculation callback this class gets. It holds both the navigation
     * listeners mirrored from mArrListener and any listeners added through
     * addCalculateRouteListener alone.
     */
    private CalculateRouteListenerImpl mArrCalculateRouteListener;

    /**
     * If PatchProxy handles construction, the early return leaves all three fields unassigned
     * here.
     */
    public NavigationListenerImpl(@NotNull CallManager callManager) {
        Object[] args = {callManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec6bbc90c6384d02f73ab98fbf65d459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec6bbc90c6384d02f73ab98fbf65d459");
            return;
        }
        // Created before any listener can be added, so the add, remove and dispatch methods can
        // use mArrListener without a null check once construction has run normally.
        this.mArrListener = new CopyOnWriteArrayList<>();
        this.mCallManager = callManager;
        // Must come after the assignment above: it reads this.mCallManager, which would still be
        // null if the two lines were swapped.
        this.mArrCalculateRouteListener = new CalculateRouteListenerImpl(this.mCallManager);
    }

    /**
     * A listener added here receives navigation events from this class's loops and
     * route-calculation events from the delegate. It is not called twice for route events, because
     * the onCalculateRoute methods below do not iterate mArrListener.
     */
    public void addNavigationListener(INavigationListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6b82c42681668b5534a034420a9eee64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6b82c42681668b5534a034420a9eee64");
            return;
        }
        // Both a null listener and one already in the list are sent to the Statistic monitor with
        // the same message and ignored. Returning before either list is touched keeps the delegate
        // from getting a second copy of a listener that is already registered.
        if (listener == null || this.mArrListener.contains(listener)) {
            Statistic.item().monitor(getClass(), "addNavigationListener", "navigationListener == null");
            return;
        }
        // Insertion into the list comes first. A dispatch running at the same time on another
        // thread may therefore already see the listener in mArrListener before the delegate has
        // it.
        this.mArrListener.add(listener);
        // Registers the same object with the delegate so it also receives route-calculation
        // results. removeNavigationListener undoes both steps.
        this.mArrCalculateRouteListener.addCalculateRouteListener(listener);
    }

    /**
     * Does not guard against null or unknown listeners. CopyOnWriteArrayList.remove just returns
     * false for them, and the call still goes on to the delegate.
     */
    public void removeNavigationListener(INavigationListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b01f7620d43cdbe463d422bb15a22b84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b01f7620d43cdbe463d422bb15a22b84");
            return;
        }
        this.mArrListener.remove(listener);
        // Mirrors the add. Without this line, a removed navigation listener would keep receiving
        // route-calculation callbacks through the delegate.
        this.mArrCalculateRouteListener.removeCalculateRouteListener(listener);
    }

    /**
     * Empties both lists. This also drops listeners that were registered only through
     * addCalculateRouteListener, not just the navigation listeners.
     */
    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "264be1e9607d1a92762858d8ef38a537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "264be1e9607d1a92762858d8ef38a537");
            return;
        }
        this.mArrListener.clear();
        this.mArrCalculateRouteListener.clear();
    }

    /**
     * Forwards the flag unchanged to each listener. For example, with A then B registered,
     * onStartNavi(true) calls A.onStartNavi(true) and then B.onStartNavi(true).
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onStartNavi(boolean flag) {
        // The boolean is packed as a Byte of 1 or 0 for the PatchProxy argument array. The array
        // is built on every call, even when no redirect is installed.
        Object[] args = {new Byte(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "52ed146c79651600cec3536d5ada2f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "52ed146c79651600cec3536d5ada2f00");
            return;
        }
        // The CopyOnWriteArrayList iterator walks a snapshot taken here. Listeners added or
        // removed during the loop do not change who receives this event. If a listener throws, the
        // exception leaves this method and later listeners miss the event.
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onStartNavi(flag);
        }
    }

    /**
     * Same fan-out as onStartNavi, with the flag forwarded unchanged and the same Byte packing for
     * the patch arguments.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onStopNavi(boolean flag) {
        Object[] args = {new Byte(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4322c03e17d5a2f3bf1c0f791fefc50e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4322c03e17d5a2f3bf1c0f791fefc50e");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onStopNavi(flag);
        }
    }

    /**
     * The snapshot matters here. If A's onArrive removes B, B still receives this onArrive because
     * the iterator was created before the removal, but B gets no later event.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onArrive() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "13d387c53d784eff772e74d8b08cdce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "13d387c53d784eff772e74d8b08cdce1");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onArrive();
        }
    }

    /**
     * The waypoint index is passed through as given. Nothing here checks its range, so listeners
     * see whatever value the caller supplied.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onArrivedWayPoint(int index) {
        // The int is boxed into an Integer only so it can travel in the Object[] given to
        // PatchProxy.
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7e826eb807da0cbb231b7d3a352430d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7e826eb807da0cbb231b7d3a352430d8");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onArrivedWayPoint(index);
        }
    }

    /**
     * Each listener receives the same NaviInfo reference, not a copy. A listener that changes it
     * alters what listeners later in the list see.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onNaviInfo(NaviInfo naviInfo) {
        Object[] args = {naviInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e59b04abe357d27bab3864d7ec699ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e59b04abe357d27bab3864d7ec699ce1");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onNaviInfo(naviInfo);
        }
    }

    /**
     * Both arguments go to every listener unchanged and as the same references, including when
     * either is null.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void showCross(NaviCross naviCross, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        Object[] args = {naviCross, naviVectorCrossGuideInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc78143fabd41dcdf46b1c88a3b6c157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cc78143fabd41dcdf46b1c88a3b6c157");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().showCross(naviCross, naviVectorCrossGuideInfo);
        }
    }

    /**
     * Same fan-out pattern as showCross: the vector cross data and its guide info reach every
     * listener unchanged.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void showVectorCross(NaviVectorCrossInfo naviVectorCrossInfo, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        Object[] args = {naviVectorCrossInfo, naviVectorCrossGuideInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a03292ec9fec6eb3098ad62025dcf116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a03292ec9fec6eb3098ad62025dcf116");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().showVectorCross(naviVectorCrossInfo, naviVectorCrossGuideInfo);
        }
    }

    /**
     * Takes no data. Each listener, in registration order, is told to hide its cross view.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void hideCross() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "56d9bbe9bee524b3a53d97b550f9fa57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "56d9bbe9bee524b3a53d97b550f9fa57");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().hideCross();
        }
    }

    /**
     * The counterpart of showVectorCross, fanned out to the listener snapshot in registration
     * order.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void hideVectorCross() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ac4c7918047e753e919ee7e7bac356c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6ac4c7918047e753e919ee7e7bac356c");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().hideVectorCross();
        }
    }

    /**
     * The lane info object is shared across listeners in the same way as the NaviInfo in
     * onNaviInfo.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onShowLane(NaviLaneInfo naviLaneInfo) {
        Object[] args = {naviLaneInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8f0d390db6878a8108954df715e42a3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8f0d390db6878a8108954df715e42a3f");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onShowLane(naviLaneInfo);
        }
    }

    /**
     * Pairs with onShowLane and carries no data. Listeners added after a show but before this hide
     * still receive the hide.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onHideLane() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4cffd00c905baa8a6e9a81f6cca3f3ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4cffd00c905baa8a6e9a81f6cca3f3ae");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onHideLane();
        }
    }

    /**
     * Has no arguments. Each listener is told to refresh its route for a road-condition update, in
     * list order.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void refreshRouteForRoadConditionUpdate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d439eba9b55b1789c4698bf543021e2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d439eba9b55b1789c4698bf543021e2a");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().refreshRouteForRoadConditionUpdate();
        }
    }

    /**
     * The strength value is neither clamped nor mapped. For example, a value of 3 reaches every
     * listener as 3.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onUpdateGpsSignalStrength(int strength) {
        Object[] args = {new Integer(strength)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8ba6ef42415a1496c70959d1422e508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8ba6ef42415a1496c70959d1422e508");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onUpdateGpsSignalStrength(strength);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onTts(@Nullable NaviTts naviTts) {
        Object[] args = {naviTts};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b380257e58e5fd2ecb64f75bef15aed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b380257e58e5fd2ecb64f75bef15aed4");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onTts(naviTts);
        }
    }

    /**
     * Every listener gets the same NaviLocation instance for this fix, in registration order.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onLocationChanged(NaviLocation naviLocation) {
        Object[] args = {naviLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c566d81afef6e4c40391adf959481700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c566d81afef6e4c40391adf959481700");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onLocationChanged(naviLocation);
        }
    }

    /**
     * The report object is handed to each listener in turn. As with the other object arguments, no
     * copy is made between listeners.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onDriveReport(NaviResultData naviResultData) {
        Object[] args = {naviResultData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "206cf93dbc9be407697c7d79b93d7b33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "206cf93dbc9be407697c7d79b93d7b33");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onDriveReport(naviResultData);
        }
    }

    /**
     * The log string is forwarded unchanged to every listener, including when it is null or empty.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onLog(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "969a2d4801e23778a97314a223e7ef9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "969a2d4801e23778a97314a223e7ef9d");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onLog(str);
        }
    }

    /**
     * Each listener receives the congestion info in registration order, through the snapshot
     * iterator described in onStartNavi.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {
        Object[] args = {trafficCongestionInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2b5e9c908f1a31d6f7dee4552625d9d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2b5e9c908f1a31d6f7dee4552625d9d4");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onUpdateTrafficCongestionInfo(trafficCongestionInfo);
        }
    }

    /**
     * Both path ids go to listeners as primitives. The new Long boxes exist only for the
     * PatchProxy argument array.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onSuggestChangePath(long oldPathId, long newPathId, SuggestChangePathReason suggestChangePathReason) {
        Object[] args = {new Long(oldPathId), new Long(newPathId), suggestChangePathReason};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a405401de0d566f86503671b413b47f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a405401de0d566f86503671b413b47f0");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onSuggestChangePath(oldPathId, newPathId, suggestChangePathReason);
        }
    }

    /**
     * The string and flag are forwarded unchanged. The flag is packed as a Byte of 1 or 0 for
     * PatchProxy, as in onStartNavi.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onUpdateCurrentRoute(String str, boolean flag) {
        Object[] args = {str, new Byte(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e2f309e74fadd2a78b1d49c624545166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e2f309e74fadd2a78b1d49c624545166");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onUpdateCurrentRoute(str, flag);
        }
    }

    /**
     * The progress int is passed through without range checks, together with the same guide-info
     * reference that showCross and showVectorCross use in their signatures.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onUpdateCrossImageProgressInfo(int progress, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        Object[] args = {new Integer(progress), naviVectorCrossGuideInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6bd45e83388c2f1ebc83220bccb0b75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b6bd45e83388c2f1ebc83220bccb0b75");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onUpdateCrossImageProgressInfo(progress, naviVectorCrossGuideInfo);
        }
    }

    /**
     * All listeners receive the same array reference. If one listener replaces or changes
     * elements, later listeners in the list see those changes.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onBackupRoadDiffInfo(long id, BackupRoadDiffInfo[] infos) {
        Object[] args = {new Long(id), infos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "475cf2a8726f5f9acee5f269642adb2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "475cf2a8726f5f9acee5f269642adb2a");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onBackupRoadDiffInfo(id, infos);
        }
    }

    /**
     * Both modes are forwarded in the order given, from first and to second, so listeners can tell
     * the direction of the switch.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onEngineTypeChange(NaviRouteMode fromMode, NaviRouteMode toMode) {
        Object[] args = {fromMode, toMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7325becc3c835cd36c547e7a3e9d1711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7325becc3c835cd36c547e7a3e9d1711");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onEngineTypeChange(fromMode, toMode);
        }
    }

    /**
     * Forwards a single BackupRoadDiffInfo, as opposed to the array that onBackupRoadDiffInfo
     * carries, to every listener.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onShowRecommendedRoute(BackupRoadDiffInfo backupRoadDiffInfo) {
        Object[] args = {backupRoadDiffInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "35c60a8003ec47e1effad0ae5fcb0d54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "35c60a8003ec47e1effad0ae5fcb0d54");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onShowRecommendedRoute(backupRoadDiffInfo);
        }
    }

    /**
     * Entrance and exit info are passed as two separate arguments, in that order, with no null
     * checks here.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener
    public void onUpdateEntranceAndExitInfo(EntranceAndExitInfo entranceInfo, EntranceAndExitInfo exitInfo) {
        Object[] args = {entranceInfo, exitInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "93ede639704039842ce564175020d224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "93ede639704039842ce564175020d224");
            return;
        }
        Iterator<INavigationListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().onUpdateEntranceAndExitInfo(entranceInfo, exitInfo);
        }
    }

    /**
     * Adds the listener to the delegate only, not to mArrListener. It then receives
     * route-calculation callbacks but no navigation events. Null and duplicate handling is left to
     * the delegate.
     */
    public void addCalculateRouteListener(ICalculateRouteListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "899dadf9bb0de87baff3ff6720d21fe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "899dadf9bb0de87baff3ff6720d21fe7");
        } else {
            this.mArrCalculateRouteListener.addCalculateRouteListener(listener);
        }
    }

    /**
     * Route callbacks are not looped over mArrListener here. The delegate already holds every
     * navigation listener, so each one gets this callback once.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener
    public void onCalculateRouteStart(int type) {
        Object[] args = {new Integer(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3aa3b831bd348cad1e7263a8b35426f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a3aa3b831bd348cad1e7263a8b35426f");
        } else {
            this.mArrCalculateRouteListener.onCalculateRouteStart(type);
        }
    }

    /**
     * The two-argument variant is delegated separately from the one-argument form. A listener
     * receives whichever of the two the caller invokes.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener
    public void onCalculateRouteStart(int type, int extra) {
        Object[] args = {new Integer(type), new Integer(extra)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f7bab762d33864cf22fd46f15e8f5a33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f7bab762d33864cf22fd46f15e8f5a33");
        } else {
            this.mArrCalculateRouteListener.onCalculateRouteStart(type, extra);
        }
    }

    /**
     * The path list is handed to the delegate unchanged, together with type and extra. Fan-out and
     * ordering are up to the delegate.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener
    public void onCalculateRouteSuccess(List<NaviPath> list, int type, int extra) {
        Object[] args = {list, new Integer(type), new Integer(extra)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "935119999ef9f180ad0419c8ce9ae3c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "935119999ef9f180ad0419c8ce9ae3c1");
        } else {
            this.mArrCalculateRouteListener.onCalculateRouteSuccess(list, type, extra);
        }
    }

    /**
     * Errors follow the same route as successes: the delegate decides which of its listeners
     * receive them.
     */
    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener
    public void onCalculateRouteError(NaviError naviError, int type, int extra) {
        Object[] args = {naviError, new Integer(type), new Integer(extra)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "605964bbc682a4d33dcf2556f041a9d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "605964bbc682a4d33dcf2556f041a9d7");
        } else {
            this.mArrCalculateRouteListener.onCalculateRouteError(naviError, type, extra);
        }
    }

    /**
     * Removes the listener from the delegate only. A navigation listener removed this way still
     * receives navigation events from mArrListener until removeNavigationListener is called.
     */
    public void removeCalculateRouteListener(ICalculateRouteListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ac3389565a4584bb5ea932727c9a2d66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ac3389565a4584bb5ea932727c9a2d66");
        } else {
            this.mArrCalculateRouteListener.removeCalculateRouteListener(listener);
        }
    }
}
