/*
 * Keeps an ordered list of child agents in step with a host lifecycle. Each host dispatch method
 * records the new host state, then walks every child through the state path that
 * LifeCycleState.getStatePath computes from that child and the host state, calling the matching
 * callback for each step. An agent added later is driven along the same kind of path at once, so
 * it catches up with the host. The manager also owns a whiteboard and a call manager, each wrapped
 * in an agent bound to this manager, which callers can replace through the setters.
 */
package com.meituan.sankuai.navisdk.shild;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManagerAgent;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle;
import com.meituan.sankuai.navisdk.shild.lifecycle.LifeCycleState;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.shild.whiteboard.WhiteboardAgent;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面管理器，管理构成当前Activity的子Agent
 * <p>
 * Agent状态的桥梁
 */
public class AgentManager {
    /**
     * Copy-on-write, so each for-each loop here walks a snapshot: an agent added or removed by a
     * callback mid-dispatch causes no ConcurrentModificationException and is not visited in that
     * pass.
     */
    private CopyOnWriteArrayList<BaseAgent> childAgentList = new CopyOnWriteArrayList<BaseAgent>();

    private String TAG = "AgentManager";

    private IAgentLifeCycle mParentLifeCycle;

    private IWhiteboard mWhiteboard;

    private String INFO = "AgentManager";

    private ICallManager mCallManager;

    /**
     * The host lifecycle must be non-null, since its class name is read below to build TAG and
     * INFO.
     */
    public AgentManager(IAgentLifeCycle activityLifeCycle) {
        mParentLifeCycle = activityLifeCycle;
        if (mWhiteboard == null) {
            mWhiteboard = new WhiteboardAgent(this, null, new Whiteboard());
        }
        if (mCallManager == null) {
            mCallManager = new CallManagerAgent(this, null, new CallManager());
        }
        // Gives a per-host tag, for example "MainActivity_AgentManager"; INFO is the prefix used
        // by toString.
        TAG = mParentLifeCycle.getClass().getSimpleName() + "_" + getClass().getSimpleName();
        INFO = "AM THIS:" + activityLifeCycle.getClass().getSimpleName();
    }

    /**
     * Changes only the host status; children are moved later by disPatchAllChildAgentStatePath,
     * which reads this status back.
     */
    public void setParentLifeCycleState(int lifecycle) {
        mParentLifeCycle.setLifeStatus(lifecycle);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "准备分发Agent宿主状态：" + LifeCycleState.getStateString(mParentLifeCycle.getLifeStatus()));
        }
    }

    /**
     * Null and duplicate agents, judged by equals through contains, are ignored, so no agent is
     * registered or caught up twice.
     */
    public synchronized void addAgent(BaseAgent agentLifeCycle) {
        if (agentLifeCycle == null) {
            return;
        }
        if (childAgentList.contains(agentLifeCycle)) {
            if (NaviLog.ON()) {
                NaviLog.d("TAG_AGENT", "⚠️addAgent() fail 已存在!!!: agentLifeCycle = [" + agentLifeCycle + "]");
            }
            return;
        }
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️addAgent() called with: agentLifeCycle = [" + agentLifeCycle + "]");
        }

        if (agentLifeCycle != null) {
            childAgentList.add(agentLifeCycle);
        }
        // Replays the path from the new agent's own status to the host's current status, so an
        // agent added to a resumed host still gets its earlier callbacks; any onCreate in this
        // replay receives a null Bundle.
        disPatchChildAgentStatePath(agentLifeCycle, null);
    }

    /**
     * No callbacks are sent on removal; the agent keeps whatever status it last reached.
     */
    public synchronized void removeAgent(BaseAgent agentLifeCycle) {
        if (agentLifeCycle == null) {
            return;
        }
        childAgentList.remove(agentLifeCycle);
    }

    public IWhiteboard getWhiteboard() {
        return mWhiteboard;
    }

    public ICallManager getCallManager() {
        return mCallManager;
    }

    public void setCallManager(ICallManager callManager) {
        this.mCallManager = callManager;
    }

    /**
     * Returns the instance just stored, so the call can be used inline.
     */
    public IWhiteboard setWhiteboard(IWhiteboard whiteboard) {
        mWhiteboard = whiteboard;
        return mWhiteboard;
    }

    /**
     * 12 is the create state; the saved-state Bundle reaches each agent's onCreate. The result is
     * always true, because dispatchParentStatePath never returns false.
     */
    public boolean dispatchParentCreate(Bundle savedInstanceState) {
        boolean success = dispatchParentStatePath(12, savedInstanceState);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onCreate() called with: savedInstanceState = [" + savedInstanceState + "]" + AgentManager.this);
        }
        return success;
    }

    /**
     * 103 is an event rather than a resting state: agents get onSaveInstanceState but keep their
     * own status, while the host status itself becomes 103.
     */
    public boolean dispatchSaveInstanceState(Bundle bundle) {
        boolean success = dispatchParentStatePath(103, bundle);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onSaveInstanceState() called with: bundle = [" + bundle + "]");

        }
        return success;
    }

    public boolean dispatchParentReStart() {
        boolean success = dispatchParentStatePath(101, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onReStart() called");
        }
        return success;
    }

    public boolean dispatchParentStart() {
        boolean success = dispatchParentStatePath(13, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onStart() called");
        }
        return success;
    }

    public boolean dispatchParentResume() {
        boolean success = dispatchParentStatePath(14, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onResume() called");
        }
        return success;
    }

    public boolean dispatchParentPause() {
        boolean success = dispatchParentStatePath(15, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onPause() called");
        }
        return success;
    }

    public boolean dispatchParentStop() {
        boolean success = dispatchParentStatePath(16, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onStop() called");
        }
        return success;
    }

    public boolean dispatchParentDestroy() {
        boolean success = dispatchParentStatePath(17, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onDestroy() called");
        }
        return success;
    }

    /**
     * 102 is handled like 103: agents get onLowMemory, but their status does not change.
     */
    public boolean dispatchParentLowMemory() {
        boolean success = dispatchParentStatePath(102, null);
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onLowMemory() called");
        }
        return success;
    }

    /**
     * 分发activity返回结果
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠️onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        }
        // Result events bypass the state machine: every registered agent gets the call, whatever
        // its current status.
        for (BaseAgent agentLifeCycle : childAgentList) {
            if (agentLifeCycle instanceof BaseAgent) {
                agentLifeCycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The host state must be set first, because the path computed for each child is measured
     * against mParentLifeCycle.getLifeStatus().
     */
    private synchronized boolean dispatchParentStatePath(int destState, @Nullable Bundle bundle) {
        setParentLifeCycleState(destState);
        disPatchAllChildAgentStatePath(bundle);
        return true;
    }

    private synchronized void disPatchChildAgentStatePath(BaseAgent agentLifeCycle, Bundle bundle) {
        if (agentLifeCycle == null) {
            return;
        }
        // A null or empty path means the agent already matches the host, or no transition applies,
        // so nothing is called.
        final List<Integer> statePath = LifeCycleState.getStatePath(agentLifeCycle, mParentLifeCycle.getLifeStatus());
        if (statePath == null || statePath.isEmpty()) {
            return;
        }

        // Steps are applied in path order; the same bundle is passed to every step, but only
        // states 12 and 103 use it.
        for (Integer state : statePath) {
            disPatchChildState(agentLifeCycle, state, bundle);
        }
    }

    private synchronized void disPatchAllChildAgentStatePath(Bundle bundle) {
        for (BaseAgent agentLifeCycle : childAgentList) {
            if (agentLifeCycle == null) {
                continue;
            }
            disPatchChildAgentStatePath(agentLifeCycle, bundle);
        }
    }

    //分发状态事件
    private void disPatchChildState(@Nullable BaseAgent agentLifeCycle, int destState, Object data) {
        if (agentLifeCycle == null) {
            return;
        }

        // Captured before any callback runs and used only in the unmatched-state log below.
        int srcState = agentLifeCycle.getLifeStatus();
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "disPatchChildState: 触发" + agentLifeCycle.getClass().getSimpleName() + "." + LifeCycleState.getStateString(destState));
        }

        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "----------------------------------------------------");
        }

        switch (destState) {
            // 0 and 11 trigger no callback and leave the agent's status unchanged.
            case 0:
            case 11:
                break;
            case 12:
                // The data is cast to Bundle; the public entry points only pass a Bundle or null
                // here.
                agentLifeCycle.onCreate(data != null ? (Bundle) data : null);
                // The status is set after the callback returns, so if onCreate throws, the agent
                // stays at its earlier state.
                agentLifeCycle.setLifeStatus(12);
                break;
            case 101:
                agentLifeCycle.onReStart();
                agentLifeCycle.setLifeStatus(101);
                break;
            case 13:
                agentLifeCycle.onStart();
                agentLifeCycle.setLifeStatus(13);
                break;
            // Unlike the resting states, no setLifeStatus follows, so the next path is still
            // computed from the agent's last real state.
            case 103:
                agentLifeCycle.onSaveInstanceState(data != null ? (Bundle) data : null);
                break;
            case 14:
                agentLifeCycle.onResume();
                agentLifeCycle.setLifeStatus(14);
                break;
            case 15:
                agentLifeCycle.onPause();
                agentLifeCycle.setLifeStatus(15);
                break;
            case 16:
                agentLifeCycle.onStop();
                agentLifeCycle.setLifeStatus(16);
                break;
            case 17:
                agentLifeCycle.onDestroy();
                agentLifeCycle.setLifeStatus(17);
                break;
            case 102:
                agentLifeCycle.onLowMemory();
                break;
            // Unknown states are only logged; the agent is left untouched.
            default:
                if (NaviLog.ON()) {
                    NaviLog.d("TAG_AGENT", "⚠️disPatchState() not match called with: agentLifeCycle = [" + agentLifeCycle + "], srcState = [" + srcState + "], destState = [" + destState + "]");
                }
                break;
        }
    }

    @Override
    public String toString() {
        // Output is INFO, then one line per child: package name, "(SimpleName.java:0)", and
        // hashCode; for example "com.x (MapAgent.java:0) 12345".
        StringBuffer sb = new StringBuffer();
        sb.append(INFO);
        if (!childAgentList.isEmpty()) {
            sb.append('\n');
            sb.append("child=");
            for (BaseAgent agent : childAgentList) {
                String className = agent.getClass().getSimpleName();
                String codeInfo;
                // An anonymous class has an empty simple name, so the agent's own toString is used
                // instead.
                if (TextUtils.isEmpty(className)) {
                    codeInfo = agent.toString();
                } else {
                    codeInfo = className + ".java:0";
                }
                sb.append("\n").append(agent.getClass().getPackage().getName()).append(" (")
                        .append(codeInfo).append(") ").append(agent.hashCode());
            }
        }

        return sb.toString();
    }
}
