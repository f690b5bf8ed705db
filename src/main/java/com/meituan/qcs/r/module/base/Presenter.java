package com.meituan.qcs.r.module.base;

/**
 * The presenter a view is handed through setPresenter. Each screen's contract names its own
 * presenter type, which the view casts to.
 */
public interface Presenter {
}
