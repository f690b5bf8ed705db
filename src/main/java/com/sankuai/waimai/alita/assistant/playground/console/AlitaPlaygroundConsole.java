/*
 * Operations each console tab view offers: clearing, logging a string with a color int and a
 * further int, refreshing and resetting. AlitaConsoleView calls clear from its delete button and
 * refresh when a tab is reselected.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.support.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AlitaPlaygroundConsole {
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int COLOR_SCRIM = -1426063361;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    void clear();

    void log(String str, @ColorInt int i, int i2);

    void refresh();

    void reset();
}
