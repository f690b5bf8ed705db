package com.meituan.android.loader.impl.bean;

import java.util.List;

/** The list of dynamic bundles that ship inside the app, with the list's version. */
public class DynLocalContainerBean {
    private String versionName;
    private boolean enableDevEnviroment;
    private List<DynLocalFileBean> dynLocalFileBeanList;

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnableDevEnviroment() {
        return enableDevEnviroment;
    }

    public List<DynLocalFileBean> getDynLocalFileBeanList() {
        return dynLocalFileBeanList;
    }
}
