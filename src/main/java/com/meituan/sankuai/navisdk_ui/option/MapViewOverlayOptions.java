/*
 * Bundles the fill and stroke colors used to paint route traffic on the map for four road states:
 * smooth, slow, congested and serious. The constructor loads every default from app resources
 * through the context held by NaviInit, giving each state's fill and stroke the same color. That
 * context must therefore already exist whenever an instance is created. Setters return the
 * instance so calls can be chained, and deepClone relies on that chaining to copy all eight values
 * into a new instance.
 */
package com.meituan.sankuai.navisdk_ui.option;

import android.support.annotation.ColorInt;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk_ui.R;

/**
 * Android's Keep annotation stops code shrinking from removing or renaming this class and its
 * members.
 */
@Keep
public class MapViewOverlayOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field holds a resolved ARGB color int, as the ColorInt annotation declares, not a
     * resource id, so the setters expect resolved colors too.
     */
    @ColorInt
    private int congestedStrokeTrafficColor;
    @ColorInt
    private int congestedTrafficColor;
    @ColorInt
    private int seriousStrokeTrafficColor;
    @ColorInt
    private int seriousTrafficColor;
    @ColorInt
    private int slowStrokeTrafficColor;
    @ColorInt
    private int slowTrafficColor;
    @ColorInt
    private int smoothStrokeTrafficColor;
    @ColorInt
    private int smoothTrafficColor;

    /**
     * Unless a patch redirect takes over, every construction runs the eight resource lookups,
     * including the construction inside deepClone.
     */
    public MapViewOverlayOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b6be38a05b5460c5ab187fa3c4d74531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b6be38a05b5460c5ab187fa3c4d74531");
            return;
        }
        // A state's fill and stroke read the same resource here; they differ only after a setter
        // changes one of them.
        this.smoothTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_green);
        this.smoothStrokeTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_green);
        this.slowTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_yellow);
        this.slowStrokeTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_yellow);
        this.congestedTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_red);
        this.congestedStrokeTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_red);
        this.seriousTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_purple);
        this.seriousStrokeTrafficColor = NaviInit.getContext().getResources().getColor(R.color.mtnv_map_road_condition_purple);
    }

    public int getSmoothTrafficColor() {
        return this.smoothTrafficColor;
    }

    /**
     * Fluent setter: it stores the value and returns this, so calls can be chained as deepClone
     * does.
     */
    public MapViewOverlayOptions setSmoothTrafficColor(int smoothTrafficColor) {
        this.smoothTrafficColor = smoothTrafficColor;
        return this;
    }

    public int getSmoothStrokeTrafficColor() {
        return this.smoothStrokeTrafficColor;
    }

    public MapViewOverlayOptions setSmoothStrokeTrafficColor(int smoothStrokeTrafficColor) {
        this.smoothStrokeTrafficColor = smoothStrokeTrafficColor;
        return this;
    }

    public int getSlowTrafficColor() {
        return this.slowTrafficColor;
    }

    public MapViewOverlayOptions setSlowTrafficColor(int slowTrafficColor) {
        this.slowTrafficColor = slowTrafficColor;
        return this;
    }

    public int getSlowStrokeTrafficColor() {
        return this.slowStrokeTrafficColor;
    }

    public MapViewOverlayOptions setSlowStrokeTrafficColor(int slowStrokeTrafficColor) {
        this.slowStrokeTrafficColor = slowStrokeTrafficColor;
        return this;
    }

    public int getCongestedTrafficColor() {
        return this.congestedTrafficColor;
    }

    public MapViewOverlayOptions setCongestedTrafficColor(int congestedTrafficColor) {
        this.congestedTrafficColor = congestedTrafficColor;
        return this;
    }

    public int getCongestedStrokeTrafficColor() {
        return this.congestedStrokeTrafficColor;
    }

    public MapViewOverlayOptions setCongestedStrokeTrafficColor(int congestedStrokeTrafficColor) {
        this.congestedStrokeTrafficColor = congestedStrokeTrafficColor;
        return this;
    }

    public int getSeriousTrafficColor() {
        return this.seriousTrafficColor;
    }

    public MapViewOverlayOptions setSeriousTrafficColor(int seriousTrafficColor) {
        this.seriousTrafficColor = seriousTrafficColor;
        return this;
    }

    /**
     * Like every getter here, this returns the stored int directly, which stays the resource
     * default until the matching setter runs.
     */
    public int getSeriousStrokeTrafficColor() {
        return this.seriousStrokeTrafficColor;
    }

    public MapViewOverlayOptions setSeriousStrokeTrafficColor(int seriousStrokeTrafficColor) {
        this.seriousStrokeTrafficColor = seriousStrokeTrafficColor;
        return this;
    }

    /**
     * Builds an independent copy: every field is a primitive int, so later setter calls on either
     * object never affect the other.
     */
    public MapViewOverlayOptions deepClone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "37d677ed88df9a268a8977e6a692cbc8", 4611686018427387904L)) {
            return (MapViewOverlayOptions) PatchProxy.accessDispatch(objArr, this, redirect, false, "37d677ed88df9a268a8977e6a692cbc8");
        }
        // The new instance first receives resource defaults from its constructor. The eight
        // chained setters then overwrite every one, so no default survives into the copy.
        return new MapViewOverlayOptions().setSmoothTrafficColor(getSmoothTrafficColor()).setSmoothStrokeTrafficColor(getSmoothStrokeTrafficColor()).setSlowTrafficColor(getSlowTrafficColor()).setSlowStrokeTrafficColor(getSlowStrokeTrafficColor()).setCongestedTrafficColor(getCongestedTrafficColor()).setCongestedStrokeTrafficColor(getCongestedStrokeTrafficColor()).setSeriousTrafficColor(getSeriousTrafficColor()).setSeriousStrokeTrafficColor(getSeriousStrokeTrafficColor());
    }
}
