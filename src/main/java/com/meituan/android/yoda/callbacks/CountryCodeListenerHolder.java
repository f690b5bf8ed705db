package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.CountryCodeListener;

import java.util.List;

/** A screen that shows the country-code page and keeps the listeners of the country picked. */
public interface CountryCodeListenerHolder {
    List<CountryCodeListener> getCountryCodeListeners();
}
