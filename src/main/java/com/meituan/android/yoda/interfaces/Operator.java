package com.meituan.android.yoda.interfaces;

/**
 * A verification page that the host screen talks to while it shows: the host hands it the
 * country picked on the country-code page, asks it to reset its input, tells it of a stage change
 * and lets it go. The host tells its pages apart by {@link #getOperatorType()}.
 */
public interface Operator {
    int getOperatorType();

    /** {country name, calling code with its plus}. */
    void onCountrySelected(String[] data);

    void onReset(boolean clear);

    void onStageChanged(int stage);

    void release();
}
