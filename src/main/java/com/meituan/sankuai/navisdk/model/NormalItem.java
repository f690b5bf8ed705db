/*
 * A serializable base that gives model items a name and a path.
 */
package com.meituan.sankuai.navisdk.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NormalItem implements Serializable {
    public String name;
    public String path;
}
