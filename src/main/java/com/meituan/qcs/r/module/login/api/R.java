package com.meituan.qcs.r.module.login.api;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 2131689546;

    private string() {
    }
  }
}
