/*
 * Base agent that stores an AgentManager, an optional view, a tag and an integer life status, and
 * gives empty lifecycle hooks for subclasses to override. Whiteboard and call-manager lookups go
 * through the stored manager, so they need a non-null manager. The status is 11 once any
 * constructor returns, and it changes afterwards only through setLifeStatus.
 */
package com.meituan.sankuai.navisdk.shild;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;

public class BaseAgent implements IAgent {

    private AgentManager mAgentManager;

    /**
     * Used by toString. When the constructor gets a null tag, it falls back to the runtime class's
     * simple name, so each subclass gets its own label.
     */
    public String TAG;

    protected View mView;

    /**
     * Holds 0 (unknown) only until the three-argument constructor sets 11. Other values follow the
     * codes named in LifeCycleState.getStateString.
     */
    private int mAgentLifeStatus = 0;

    /**
     * Passes a null tag, so TAG becomes the subclass's simple name.
     */
    public BaseAgent(final AgentManager agentManager, final View view) {
        this(agentManager, view, null);
    }

    public BaseAgent(final AgentManager agentManager, final String tag) {
        // Leaves mView null, so getView returns null for agents built this way.
        this(agentManager, null, tag);
    }

    public BaseAgent(final AgentManager agentManager, final View view, final String tag) {
        TAG = tag == null ? this.getClass().getSimpleName() : tag;
        mView = view;
        // Every constructor sets the manager first, so getWhiteboard and getCallManager work right
        // after construction, provided a non-null manager was passed.
        setAgentManager(agentManager);
        // 11: initialized
        setLifeStatus(11);
    }

    @Override
    public AgentManager getAgentManager() {
        return mAgentManager;
    }

    @Override
    public void setAgentManager(AgentManager agentManager) {
        mAgentManager = agentManager;
    }

    @Override
    public IWhiteboard getWhiteboard() {
        return mAgentManager.getWhiteboard();
    }

    @Override
    public ICallManager getCallManager() {
        return mAgentManager.getCallManager();
    }

    @Override
    public int getLifeStatus() {
        return mAgentLifeStatus;
    }

    @Override
    public void setLifeStatus(int lifeStatus) {
        mAgentLifeStatus = lifeStatus;
    }

    @Override
    public String toString() {
        // Appends the hash code to the tag, so two agents with the same tag print differently, for
        // example a tag MapAgent becomes MapAgent_ followed by the number.
        return TAG + "_" + hashCode();
    }

    @Override
    public View getView() {
        return mView;
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        // Looks the id up in the agent's own view. The generic return type avoids a cast at the
        // call site, and a null view makes this throw NullPointerException.
        return getView().findViewById(id);
    }

    public void onStyleChanged(boolean isNightMode, boolean isDefaultMode) {
    }


    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
