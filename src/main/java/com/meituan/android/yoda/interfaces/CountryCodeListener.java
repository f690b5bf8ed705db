package com.meituan.android.yoda.interfaces;

/** Told of the country picked on the country-code page: {name, calling code}. */
public interface CountryCodeListener {
    void onCountryCodeSelected(String[] country);
}
