/*
 * Copies the five direction fields out of the navigation engine's DirectionInfo into a holder with
 * public fields of the same meaning.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import org.jetbrains.annotations.NotNull;

@Keep
public class DirectionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int directionType;
    public int distance;
    public String directionNames;
    public String directionNumbers;
    public String directionAction;

    /**
     * The argument is dereferenced without a check, so null throws NullPointerException. This
     * constructor has no PatchProxy redirect.
     */
    public DirectionInfo(@NotNull com.meituan.sankuai.map.navi.naviengine.model.DirectionInfo directionInfo) {
        this.directionType = directionInfo.getDirectionType();
        this.distance = directionInfo.getDistance();
        this.directionNames = directionInfo.getDirectionNames();
        this.directionNumbers = directionInfo.getDirectionNumbers();
        this.directionAction = directionInfo.getDirectionAction();
    }
}
