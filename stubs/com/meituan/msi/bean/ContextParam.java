package com.meituan.msi.bean;

/** Stand-in for the MSI SDK's call context as a host app's own API takes it. */
public class ContextParam {

    public final MsiContext msiContext;

    public ContextParam(MsiContext msiContext) {
        this.msiContext = msiContext;
    }
}
