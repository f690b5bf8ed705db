/*
 * Declares map UI switches on top of UiSettingsBase for drag gestures, zoom gestures and the
 * compass, plus two source-only annotation types, ZoomPosition and LogoPosition, that declare no
 * members.
 */
package com.meituan.qcs.android.map.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UiSettings extends UiSettingsBase {


    @Retention(RetentionPolicy.SOURCE)
    @interface ZoomPosition {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface LogoPosition {

    }

    /**
     * 设置是否使能拖动手势
     *
     * @param enabled true-使能手势;false-禁用手势
     */
    void setScrollGesturesEnabled(boolean enabled);

    /**
     * 设置是否使能缩放手势
     *
     * @param enabled true-使能手势;false-禁用手势
     */
    void setZoomGesturesEnabled(boolean enabled);

    /**
     * 设置是否显示指南针
     */
    void setCompassEnabled(boolean enabled);


}
