package com.meituan.sankuai.navisdk.shild;

import android.view.View;

import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.shild.lifecycle.IAgentLifeCycle;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;

/** One part of a navigation page, run by an {@link AgentManager} along its host's life cycle. */
public interface IAgent extends IAgentLifeCycle {

    AgentManager getAgentManager();

    void setAgentManager(AgentManager agentManager);

    IWhiteboard getWhiteboard();

    ICallManager getCallManager();

    View getView();
}
