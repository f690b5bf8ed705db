package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;

/** An API that may turn a call away before its method runs, and that names the permissions a call needs. */
public interface ApiFilter {

    boolean shouldInvoke(MsiContext context);

    String[] getPermissions(String apiName);
}
