/*
 * Groups the paths from one route-planning request with that request's basic info; a plain holder
 * that stores the given list reference without copying or checking it.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import java.util.List;

public class NaviRoutePlanResult {

    private BasicInfo mBasicInfo;
    private List<NaviPath> mPaths;

    public BasicInfo getBasicInfo() {
        return mBasicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        mBasicInfo = basicInfo;
    }

    public List<NaviPath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<NaviPath> paths) {
        mPaths = paths;
    }

    /**
     * Holds only the request id of the planning result.
     */
    public static class BasicInfo {
        private String mRequestId;

        public String getRequestId() {
            return mRequestId;
        }

        public void setRequestId(String requestId) {
            mRequestId = requestId;
        }
    }
}
