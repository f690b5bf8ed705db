package com.meituan.android.common.badge;

import java.util.List;

/**
 * Stand-in for the Badge SDK's info provider (its shrunk name kept): identity values read on each
 * report, and the businesses with their extras ({@link f}).
 */
public interface c_2 {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    String j();

    String k();

    String l();

    List<f> m();
}
