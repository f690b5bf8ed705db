package com.meituan.passport.clickaction;

/**
 * Gives a request parameter from the screen's state at the moment it is asked.
 */
public interface ClickParamProvider<T> {
    T getParam();
}
