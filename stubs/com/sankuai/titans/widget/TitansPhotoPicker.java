package com.sankuai.titans.widget;

import android.os.Bundle;

/**
 * Stand-in for the Titans photo picker widget (its own picker screens and the page's waiting
 * callback are not here): it takes the picker's answer, the result's extras (null when nothing
 * was picked), and keeps the latest one.
 */
public final class TitansPhotoPicker {

    private static final TitansPhotoPicker INSTANCE = new TitansPhotoPicker();

    private volatile Bundle lastExtras;

    private TitansPhotoPicker() {
    }

    public static TitansPhotoPicker getInstance() {
        return INSTANCE;
    }

    public void handleExtras(Bundle extras) {
        lastExtras = extras;
    }
}
