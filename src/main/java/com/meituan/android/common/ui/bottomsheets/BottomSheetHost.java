package com.meituan.android.common.ui.bottomsheets;

/**
 * A screen part that shows a bottom sheet and hears when one of its items is acted on.
 */
public interface BottomSheetHost {

    interface ItemActionListener {
    }
}
