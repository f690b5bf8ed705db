/*
 * Copies road name, icon type and distance from the engine's JoinAction into public fields.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.map.navi.naviengine.model.JoinAction;

import org.jetbrains.annotations.NotNull;

@Keep
public class MtJoinAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String roadName;
    public int iconType;
    public int dist;

    /**
     * No null check or PatchProxy redirect, so a null argument throws NullPointerException at the
     * first getter.
     */
    public MtJoinAction(@NotNull JoinAction joinAction) {
        this.roadName = joinAction.getRoadName();
        this.iconType = joinAction.getIconType();
        this.dist = joinAction.getDist();
    }
}
