package com.meituan.android.base;

/** {@link AppConfig} under its second name: the same settings. */
public final class AppConfig2 extends AppConfig {
    private AppConfig2() {
    }
}
