/*
 * Base class that returns false from each of the seven overridden aa callbacks. A subclass then
 * overrides only the callbacks it cares about.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;

/**
 * 将SDK内部Listener进行封装，方便使用
 */
public abstract class DefaultMapGestureListener implements aa {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each default ignores its two float arguments and returns false. A subclass that needs other
     * behaviour replaces just that method.
     */
    @Override
    public boolean onDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onScroll(float v, float v1) {
        return false;
    }

    @Override
    public boolean onLongPress(float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(float v, float v1) {
        return false;
    }
}
