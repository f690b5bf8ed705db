/*
 * Holds a GPS strength value that only the nested editor writes: a ViewDataEditor creates one
 * ViewData, setGpsStrength stores into its private field directly, and getData returns that same
 * instance, so later edits show through any reference already handed out. The constructors and the
 * setter first ask PatchProxy whether a replacement is registered under changeQuickRedirect and,
 * if so, dispatch to it and skip their own body.
 */
package com.meituan.sankuai.navisdk_ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class ViewData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mGpsStrength;
    public ViewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb7e94962e5f9a19ebb73c7555617ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb7e94962e5f9a19ebb73c7555617ae8");
        } else {
            // Stays 0 until an editor sets it.
            mGpsStrength = 0;
        }
    }
    public int getGpsStrength() {
        return mGpsStrength;
    }
    public static class ViewDataEditor {
        public static ChangeQuickRedirect changeQuickRedirect;
        @NotNull
        private ViewData mData;
        public ViewDataEditor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97f5da8cb37752de225289b55eb6efda", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97f5da8cb37752de225289b55eb6efda");
            } else {
                mData = new ViewData();
            }
        }
        public void setGpsStrength(int gpsStrength) {
            if (PatchProxy.isSupport(new Object[]{gpsStrength}, this, changeQuickRedirect, false, "e209fa536a02dad9dd207f394bb31376", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{gpsStrength}, this, changeQuickRedirect, false, "e209fa536a02dad9dd207f394bb31376");
            } else {
                // The nested class may write the outer class's private field, so ViewData itself
                // needs no setter.
                mData.mGpsStrength = gpsStrength;
            }
        }
        @NotNull
        public ViewData getData() {
            return mData;
        }
    }
}
