package com.meituan.passport.clickaction;

/**
 * Turns a screen's parameter provider into a request parameter that asks it on each read.
 */
public final class ClickActionHelper {
    private ClickActionHelper() {
    }

    public static <T> ParamSupplier<T> create(ClickParamProvider<T> provider) {
        return provider::getParam;
    }
}
