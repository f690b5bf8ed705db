/*
 * Plain mutable holder for a business ID and a target string; the Keep annotation stops code
 * shrinkers from removing or renaming its fields and accessors.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

@Keep
public class MetaData {
    private String businessID;
    private String target;

    public String getBusinessID() {
        return businessID;
    }

    public String getTarget() {
        return target;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
