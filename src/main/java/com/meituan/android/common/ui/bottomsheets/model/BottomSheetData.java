package com.meituan.android.common.ui.bottomsheets.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The items a bottom sheet shows: each with an optional icon and a name.
 */
public class BottomSheetData {
    public List<BottomSheetListItemModel> list;

    public static class BottomSheetListItemModel {
        public Drawable drawable;
        public CharSequence name;
    }
}
