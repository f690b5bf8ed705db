/*
 * Carries one route-mode change: sent by EngineTypeAgent under the "engine_type_change" whiteboard
 * key and unpacked by the listener wrapper in EngineTypeHelper. It holds the new and old modes and
 * whether the event comes from the agent's first update in onCreate; there are no setters.
 */
package com.meituan.sankuai.navisdk_ui.guide.enginetype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import org.jetbrains.annotations.NotNull;

public class EngineTypeChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NotNull
    private NaviRouteMode newEngineType;
    @NotNull
    private NaviRouteMode oldEngineType;
    /**
     * True only for the event sent from EngineTypeAgent.onCreate; events from later navigation
     * callbacks carry false.
     */
    private boolean isInit = false;

    /**
     * Argument order is new mode before old mode, matching the call in
     * EngineTypeAgent.updateEngineType.
     */
    public EngineTypeChangeEvent(boolean isInit, @NotNull NaviRouteMode newType,
                                 @NotNull NaviRouteMode oldType) {
        Object[] args = {new Byte(isInit ? (byte) 1 : (byte) 0), newType, oldType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b2983394dc625792081c826a201dc960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b2983394dc625792081c826a201dc960");
            return;
        }
        this.isInit = isInit;
        this.newEngineType = newType;
        this.oldEngineType = oldType;
    }


    @NotNull
    public NaviRouteMode getNewEngineType() {
        return newEngineType;
    }

    @NotNull
    public NaviRouteMode getOldEngineType() {
        return oldEngineType;
    }

    public boolean isInit() {
        return isInit;
    }

}
