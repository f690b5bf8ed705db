/*
 * Static helpers that let any agent read or follow the route mode held by EngineTypeAgent through
 * the shared whiteboard, without a direct reference to it. The read methods query
 * "engine_type_fetch" and build on one another: modeText uses modeInt, which uses mode.
 * addListener subscribes to "engine_type_change" and turns each EngineTypeChangeEvent into a call
 * on the given listener.
 */
package com.meituan.sankuai.navisdk_ui.guide.enginetype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

public class EngineTypeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRW(BaseNaviAgent agent) {
        Object[] args = {agent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2e1ae2b79049b5b276af145a0b2ce7d2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2e1ae2b79049b5b276af145a0b2ce7d2");
        }
        // False for a null agent or when the fetch returns no mode; otherwise the mode's own
        // riding/walking test decides.
        if (agent == null) {
            return false;
        }
        NaviRouteMode mode = agent.getWhiteboard().querySingleMessage("engine_type_fetch", null, NaviRouteMode.class);
        return mode != null && mode.isRidingWalking();
    }

    public static NaviRouteMode mode(BaseNaviAgent agent) {
        Object[] args = {agent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "302a8ab39666660d05bb7ac8704a316e", 4611686018427387904L)) {
            return (NaviRouteMode) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "302a8ab39666660d05bb7ac8704a316e");
        }
        // A null agent yields Unknown rather than null; the query result below is passed through
        // unchecked, so modeInt guards against null.
        if (agent == null) {
            return NaviRouteMode.Unknown;
        }
        return agent.getWhiteboard().querySingleMessage("engine_type_fetch", null, NaviRouteMode.class);
    }

    public static int modeInt(BaseNaviAgent agent) {
        Object[] args = {agent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "48192cbf102e0be1b748e84fd887d66e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "48192cbf102e0be1b748e84fd887d66e")).intValue();
        }
        NaviRouteMode mode = mode(agent);
        // -1 when no mode is available; otherwise the index NaviRouteMode.getIndex gives.
        return mode == null ? -1 : NaviRouteMode.getIndex(mode);
    }

    public static String modeText(BaseNaviAgent agent) {
        Object[] args = {agent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fa15ebd22d102146871d121e558d13b1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fa15ebd22d102146871d121e558d13b1");
        }
        int mode = modeInt(agent);
        // Index 1 maps to an empty string and every other index, including -1, to its decimal
        // text; e.g. index 2 gives "2".
        return mode == 1 ? "" : String.valueOf(mode);
    }

    public static void addListener(BaseNaviAgent agent, EngineTypeListener listener) {
        Object[] args = {agent, listener};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bff668e5a46d41555c79a8103ee0add0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bff668e5a46d41555c79a8103ee0add0");
        } else if (agent == null || listener == null) {
        } else {
            // Receives the events EngineTypeAgent.updateEngineType sends under this key.
            agent.getWhiteboard().registerMessageHandler("engine_type_change", new Whiteboard.MessageHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object handleMessage(Object param) {
                    Object[] args = {param};
                    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a40a50c3bfd47923f3c7e2554fe44ca4", 4611686018427387904L)) {
                        return (Object) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a40a50c3bfd47923f3c7e2554fe44ca4");
                    }
                    EngineTypeChangeEvent event = TypeUtil.safeCast(param, EngineTypeChangeEvent.class);
                    // When the cast gives null, the listener is not called.
                    if (event == null) {
                        return null;
                    }
                    // Arguments follow the event's order: isInit, new mode, then old mode; the
                    // handler returns null in every case.
                    listener.run(event.isInit(), event.getNewEngineType(), event.getOldEngineType());
                    return null;
                }
            });
        }
    }

}
