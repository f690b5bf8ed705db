package com.meituan.sankuai.navisdk.dynamic.model;

import android.support.annotation.Keep;

/** A JS bundle of the engine: its name, script, folder and version. */
@Keep
public class DynamicJsModel {
    public String name;
    public String js;
    public String path;
    public String version;
}
