/*
 * Hosts agents in a FrameLayout through an AgentManager that it creates and owns. The host's
 * lifecycle callbacks (create, start, restart, resume, pause, stop, destroy, low memory, activity
 * result, save state) pass one-to-one to the matching dispatch method on that manager.
 * Construction builds the manager, registers the application context in the manager's call
 * manager, and sets the parent lifecycle state to 11. addAgentToManager accepts only agents whose
 * own status is also 11; it binds each one to the manager and then adds it. Most methods first
 * offer their arguments to PatchProxy, and when a handler is installed they run that handler
 * instead of their own body.
 */
package com.meituan.sankuai.navisdk_ui.shield;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;
import com.meituan.sankuai.navisdk.utils.NaviLog;

/**
 * Implements IAgentLifeCycle so a host can drive it like a screen's lifecycle. It keeps a plain
 * integer status for that interface, apart from the parent state it gives the manager.
 */
public class AgentFrameLayout extends FrameLayout implements IAgentLifeCycle {
    /**
     * Static redirect slot read at the top of most methods: when PatchProxy.isSupport reports a
     * handler for the method's key, accessDispatch runs instead and the rest of the method is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name returned by toString. The constructor sets it first, then initAgentManager replaces it
     * with the simple class name, an underscore and the hash code, e.g. AgentFrameLayout_12345, so
     * two instances log with different names.
     */
    protected String TAG;
    /**
     * Created in initAgentManager and owned by this view. The lifecycle methods and getCallManager
     * use it without a null check, so they depend on it being set.
     */
    private AgentManager mAgentManager;
    /**
     * Starts at 0 and changes only through setLifeStatus.
     */
    private int mAgentParentLifeStatus;

    public AgentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a handler takes over here, the constructor returns before TAG, the status and the
        // manager are assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2f33ebfe722717c001c9f8915741517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2f33ebfe722717c001c9f8915741517");
            return;
        }
        this.TAG = "AgentRelativeLayout";
        this.mAgentParentLifeStatus = 0;
        // The manager must exist before the next line, which reads it back through
        // getAgentManager.
        initAgentManager(context);
        // Gives the agents' parent state 11, the same value addAgentToManager requires of each
        // agent's own status.
        getAgentManager().setParentLifeCycleState(11);
    }

    public AgentFrameLayout(Context context) {
        // Runs the two-argument constructor with null attributes first, so full initialization is
        // already done when this redirect check happens.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb98ca747c758b008109a0d672d4b628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb98ca747c758b008109a0d672d4b628");
        }
    }

    private void initAgentManager(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b87ddfc7971886635b0bdf18b1de8f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b87ddfc7971886635b0bdf18b1de8f1d");
            return;
        }
        this.TAG = getClass().getSimpleName() + "_" + hashCode();
        setAgentManager(new AgentManager(this));
        // With a null context nothing is registered under Context.class.
        if (context != null) {
            // Registers the application context rather than the one passed in, so the call manager
            // does not keep a reference to an Activity given as context.
            getAgentManager().getCallManager().register(Context.class, context.getApplicationContext());
        }
    }


    /**
     * Each callback from here through onLowMemory only forwards to the manager's matching
     * dispatchParent method. This class neither checks nor reorders the calls, so the host must
     * make them in its own lifecycle order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5feeea0acfe45eceb21d9360068e695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5feeea0acfe45eceb21d9360068e695");
        } else {
            this.mAgentManager.dispatchParentCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f0ac6f36a8d92dc845fc14b3e60bf7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f0ac6f36a8d92dc845fc14b3e60bf7a");
        } else {
            this.mAgentManager.dispatchParentStart();
        }
    }

    @Override
    public void onReStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b23f327439440defe7647fd7bbbc26e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b23f327439440defe7647fd7bbbc26e5");
        } else {
            this.mAgentManager.dispatchParentReStart();
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "895d886a43cf26e211869a190c75d6ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "895d886a43cf26e211869a190c75d6ba");
        } else {
            this.mAgentManager.dispatchParentResume();
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93ccf1a0dd3c4024b41a04d2de570be0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93ccf1a0dd3c4024b41a04d2de570be0");
        } else {
            this.mAgentManager.dispatchParentPause();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82e96a98414cddc1efc8ea7e265e368a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82e96a98414cddc1efc8ea7e265e368a");
        } else {
            this.mAgentManager.dispatchParentStop();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b02ca28117e1aae1641e6609dbab33e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b02ca28117e1aae1641e6609dbab33e0");
        } else {
            this.mAgentManager.dispatchParentDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "565223b97cb51a698d4e42d4eb28152e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "565223b97cb51a698d4e42d4eb28152e");
        } else {
            this.mAgentManager.dispatchParentLowMemory();
        }
    }

    /**
     * Forwards the request code, result code and intent unchanged; the ints are boxed only to fill
     * the redirect argument array.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00a7ea6c5063f01467806aa86b010a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00a7ea6c5063f01467806aa86b010a1f");
        } else {
            this.mAgentManager.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the value last given to setLifeStatus, or 0 if none. It is separate from the state
     * 11 passed to the manager in the constructor, and nothing in this class copies one into the
     * other.
     */
    @Override // com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle
    public int getLifeStatus() {
        return this.mAgentParentLifeStatus;
    }

    @Override // com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle
    public void setLifeStatus(int state) {
        this.mAgentParentLifeStatus = state;
    }

    @Override // com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle
    public void onSaveInstanceState(Bundle outState) {
        Object[] objArr = {outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9dd563d31a1aef3ff5a0c487bf4b5df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9dd563d31a1aef3ff5a0c487bf4b5df");
        } else {
            this.mAgentManager.dispatchSaveInstanceState(outState);
        }
    }

    /**
     * Returns null when no manager is set, while getCallManager has no such check.
     */
    public IWhiteboard getWhiteboard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bab1605266901b31c554acf57ac55bce", 4611686018427387904L) ? (IWhiteboard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bab1605266901b31c554acf57ac55bce") : this.mAgentManager == null ? null : this.mAgentManager.getWhiteboard();
    }

    public ICallManager getCallManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a12961401cce1b294680853015548a8", 4611686018427387904L) ? (ICallManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a12961401cce1b294680853015548a8") : this.mAgentManager.getCallManager();
    }

    public AgentManager getAgentManager() {
        return this.mAgentManager;
    }

    /**
     * Replacing the manager does not carry over the Context registration from initAgentManager,
     * nor any agents already added. Agents added afterwards get the new manager.
     */
    public void setAgentManager(AgentManager agentManager) {
        this.mAgentManager = agentManager;
    }

    @Override
    public String toString() {
        return this.TAG;
    }

    /**
     * Adds an agent only if its own status is 11, the value the constructor gives the parent. A
     * null agent is ignored without a log, while a wrong status or a missing manager logs an error
     * and adds nothing.
     */
    public void addAgentToManager(BaseAgent agent) {
        Object[] objArr = {agent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5891758ca15d34f8e914201c1eb78ea6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5891758ca15d34f8e914201c1eb78ea6");
            return;
        }
        if (agent != null) {
            if (agent.getLifeStatus() != 11) {
                NaviLog.e("\u26a0Agent life cycle is not Illegal!!!!!!!!!!!");
                return;
            }
            AgentManager manager = getAgentManager();
            if (manager != null) {
                // The agent receives its manager reference before addAgent runs, so the manager is
                // handed an agent already bound to it.
                agent.setAgentManager(manager);
                manager.addAgent(agent);
                return;
            }
            NaviLog.e("\u26a0\ufe0faddTo() null agentManager !!!!!!!!!!!");
        }
    }
}
