/*
 * Reports the total space at the top to the whiteboard under "msg_key_top_space". The total is the
 * lane height plus the info panel's bottom edge plus a fixed extra. The panel part comes from a
 * layout listener and the lane part from "msg_key_lane_space" messages. Each source caches its
 * value in a field that the other one reads. Example: lane 120, panel top 0 and height 200, extra
 * 16 gives 336.
 */
package com.meituan.sankuai.navisdk_ui.map.perspective;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

/**
 * 监听 车道区域 和 顶部信息条 的高度变化，并通知顶部留白
 */
public class PaddingAgent extends BaseNaviAgent {

    private View infoPanel;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private int topExtra = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_topExtra);
    /**
     * Both start at 0, so a total sent before the first lane message counts the lane as 0.
     */
    private int lastLaneSpace = 0, lastPanelSpace = 0;

    public PaddingAgent(AgentManager agentManager, ViewGroup parentView) {
        super(agentManager, parentView, null);
        infoPanel = findViewById(R.id.mtnv_rl_info_panel_top);
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // top plus height is the panel's bottom edge in its parent, so a move changes it
                // as well as a resize.
                int height = top + view.getHeight();
                // A layout pass that keeps the same bottom edge sends nothing; the cache is
                // updated afterwards either way.
                if (lastPanelSpace != height) {
                    getWhiteboard().queryMessage("msg_key_top_space",
                            lastLaneSpace + height + topExtra);
                }
                lastPanelSpace = height;
            }
        };
        if (infoPanel != null) {
            infoPanel.addOnLayoutChangeListener(onLayoutChangeListener);
        }

        getAgentManager().getWhiteboard().registerMessageHandler("msg_key_lane_space", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                // The message must be a Float, and any other type throws ClassCastException; the
                // fraction is dropped, so 120.7f becomes 120.
                int height = ((Float) msg).intValue();
                if (lastLaneSpace != height) {
                    getWhiteboard().queryMessage("msg_key_top_space",
                            lastPanelSpace + height + topExtra);
                }
                lastLaneSpace = height;
                return null;
            }
        });
    }

    @Override
    public void onDestroy() {
        // The layout listener was added only when the panel was found, so it is removed under the
        // same check.
        if (infoPanel != null) {
            infoPanel.removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }
}
