/*
 * Wraps another ICallManager so a component can add objects to the shared registry and later
 * remove exactly those objects in one step. register and unregister forward to the origin manager
 * and mirror the change in a local map of what this agent added; get and clear touch only the
 * origin. onDestroy walks the local map, unregisters each tracked object from the origin and then
 * empties the local map. The constructor unwraps chains of agents so the origin is the innermost
 * manager that is not an agent.
 */
package com.meituan.sankuai.navisdk.infrastructure.callcenter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.sankuai.andytools.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallManagerAgent extends BaseAgent implements ICallManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Objects registered through this agent, one per class key; written by register and
     * unregister, and read back only by onDestroy.
     */
    private Map<Class<?>, Object> mCallClassItemMap;

    private String TAG;

    /**
     * Manager that actually stores registrations; after the constructor it is not a
     * CallManagerAgent, though setCallManager can later assign any manager.
     */
    private ICallManager mOriginCallManager;

    public CallManagerAgent(AgentManager agentManager, View view, @NotNull ICallManager iCallManager) {
        super(agentManager, view);
        Object[] objArr = {agentManager, view, iCallManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a7090d4c908907ef54df41d91b6bbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a7090d4c908907ef54df41d91b6bbe0");
            return;
        }
        this.mCallClassItemMap = new ConcurrentHashMap();
        this.TAG = "CallManagerAgent";
        ICallManager iCallManager2 = iCallManager;
        // unwrap nested agents down to the original manager
        while (iCallManager2 != null && (iCallManager2 instanceof CallManagerAgent)) {
            if (iCallManager2 instanceof CallManagerAgent) {
                iCallManager2 = ((CallManagerAgent) iCallManager2).mOriginCallManager;
            }
        }
        this.mOriginCallManager = iCallManager2;
        this.TAG = "CallManagerAgent";
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️CallManagerAgent() origin = [" + this.mOriginCallManager + "], in = [" + iCallManager + "]"));
    }

    /**
     * Returns the origin rather than this agent, so objects registered through the returned
     * manager are not tracked here and survive onDestroy.
     */
    @Override
    @NotNull
    public final ICallManager getCallManager() {
        return this.mOriginCallManager;
    }

    /**
     * Swaps the origin without unwrapping agents or moving tracked objects, so a later onDestroy
     * unregisters them from the new manager.
     */
    public void setCallManager(ICallManager iCallManager) {
        this.mOriginCallManager = iCallManager;
    }

    @Override // com.meituan.sankuai.navisdk.shild.BaseAgent
    public synchronized void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cc5ec7883d941da45237c4bf2c84239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cc5ec7883d941da45237c4bf2c84239");
            return;
        }
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️onDestroy() remove " + this.mCallClassItemMap.size() + " " + this.mCallClassItemMap));
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️onDestroy() OriginCallManager " + this.mOriginCallManager));
        // Each tracked object goes to the origin's unregister, then the local map is cleared so a
        // second onDestroy removes nothing.
        for (Object obj : this.mCallClassItemMap.values()) {
            this.mOriginCallManager.unregister(obj);
        }
        this.mCallClassItemMap.clear();
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️onDestroy() afterRemove" + this.mOriginCallManager));
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public <T> void register(Class<T> cls, T t) {
        Object[] objArr = {cls, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7eed05717ab4db159ac2c582c06ecf3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7eed05717ab4db159ac2c582c06ecf3d");
            return;
        }
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️register() called with: classType = [" + cls + "], item = [" + t + "]"));
        // The origin is updated before the local record; a second register for the same class
        // overwrites the tracked object, so onDestroy removes only the latest one for that class.
        this.mOriginCallManager.register(cls, t);
        this.mCallClassItemMap.put(cls, t);
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public <T> void unregister(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bff002d5d26582aceb9756aa2c5f918f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bff002d5d26582aceb9756aa2c5f918f");
            return;
        }
        LogUtils.debug(this.TAG, (CharSequence) ("⚠️unregister() called with: item = [" + t + "]"));
        // The origin receives every call, null included, before the null check; the local map then
        // loses the first entry whose value equals t.
        this.mOriginCallManager.unregister(t);
        if (t == null) {
            return;
        }
        for (Map.Entry<Class<?>, Object> entry : this.mCallClassItemMap.entrySet()) {
            if (entry != null && SafeUtil.equal(entry.getValue(), t)) {
                this.mCallClassItemMap.remove(entry.getKey());
                return;
            }
        }
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public synchronized void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2341b435bee2edd1029b251c88739466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2341b435bee2edd1029b251c88739466");
        } else {
            // Only the origin is cleared; tracked objects stay in the local map, and onDestroy
            // will still pass them to the origin's unregister.
            this.mOriginCallManager.clear();
        }
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    @Nullable
    public <T> T get(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae54409440f1ddf3f3e685997f4df6a5", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae54409440f1ddf3f3e685997f4df6a5");
        }
        // Reads from the origin, so it also returns objects registered by other agents or directly
        // on the origin.
        return this.mOriginCallManager.get(cls);
    }
}
