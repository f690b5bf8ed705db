package com.meituan.qcs.r.module.popview;

/**
 * A tap on the float view that was not a drag.
 */
public interface PopViewClickListener {
    void onClick(PopViewItem popViewItem);
}
