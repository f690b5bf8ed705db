package com.meituan.mmp.lib.api;

/** Stand-in for the MMP SDK's API provider: hands out the implementation of one API when it is called. */
public interface ApiProvider<T extends ApiFunction> {

    T getApiImpl();
}
