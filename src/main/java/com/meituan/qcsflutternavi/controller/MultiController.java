/*
 * Composite controller that passes each handle call and each release to its child controllers in
 * the order they were added. Null entries are skipped and recorded as statistics, so one missing
 * child does not stop the others from running.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用MultiController
 */
public class MultiController<T, V> extends BaseController<T, V> {
    /**
     * Public and mutable; nothing checks for duplicates, so a controller added twice is handled
     * and released twice.
     */
    public List<BaseController> controllers;

    public MultiController(T naviViewHolder) {
        super(naviViewHolder);
        controllers = new ArrayList<>();
    }

    @Override
    public void handle(V value) {
        for (BaseController tController : controllers) {
            if (tController != null) {
                tController.handle(value);
            } else {
                Statistic.param("arrController", "[BaseMultiController] arrController is null").monitor(this.getClass(), "call", "arrController");
            }
        }
    }

    @Override
    public void release() {
        // The composite's own release runs before any child is released.
        super.release();
        for (BaseController tController : controllers) {
            if (tController != null) {
                tController.release();
            } else {
                Statistic.param("arrController", "[BaseMultiController] arrController is null").monitor(this.getClass(), "clear", "arrController");
            }
        }
    }

    /**
     * Accepts null without complaint; the null is only reported later, when handle or release
     * walks the list.
     */
    public void addController(BaseController controller) {
        controllers.add(controller);
    }
}
