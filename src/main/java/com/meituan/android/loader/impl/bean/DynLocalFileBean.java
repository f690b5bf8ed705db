package com.meituan.android.loader.impl.bean;

/** One dynamic bundle shipped inside the app: its name and the ABIs (a pattern) it is built for. */
public class DynLocalFileBean {
    public String bundleName;
    public String abi;
}
