/*
 * Holds a Flutter page's cid, route, parameter map and optional enter and exit animation resource
 * ids. Instances are created only through the nested Builder because the constructor is private.
 * The Builder collects values through chained setters, and build(pageRoute) supplies the route
 * last and passes every collected value into a new config. Setting either animation id also
 * switches handleAnim on.
 */
package com.meituan.qcs.r.module.flutter.api.bean;

import android.support.annotation.AnimRes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由配置
 *
 */

public class FlutterRouterConfig implements Serializable {
    private String mPageCid = "";
    private String mPageRoute = "";
    /**
     * Holds the caller's map itself rather than a copy. Serialization succeeds only if every value
     * in it is serializable.
     */
    private Map<String, Object> mPageParams = new HashMap<>();
    /**
     * -1 marks an id that was never set. With only enterAnimId called, enterAnimId holds that id,
     * exitAnimId stays -1, and handleAnim is true.
     */
    private int enterAnimId = -1;
    private int exitAnimId = -1;
    private boolean handleAnim = false;

    public String getPageCid() {
        return mPageCid;
    }

    public String getPageRoute() {
        return mPageRoute;
    }

    public Map<String, Object> getPageParams() {
        return mPageParams;
    }

    public int getEnterAnimId() {
        return enterAnimId;
    }

    public int getExitAnimId() {
        return exitAnimId;
    }

    public boolean isHandleAnim() {
        return handleAnim;
    }

    private FlutterRouterConfig(String pageCid, String pageRoute, Map<String, Object> pageParams,
            int enterAnimId, int exitAnimId, boolean handleAnim) {
        mPageCid = pageCid;
        mPageRoute = pageRoute;
        // A null map from Builder.pageParams(null) falls back to the field's empty HashMap, so
        // getPageParams never returns null.
        if (pageParams != null) {
            mPageParams = pageParams;
        }
        this.enterAnimId = enterAnimId;
        this.exitAnimId = exitAnimId;
        this.handleAnim = handleAnim;
    }

    public static final class Builder {
        private String mPageCid = "";
        private String mPageRoute = "";
        private Map<String, Object> mPageParams = new HashMap<>();
        private int mEnterAnimId = -1;
        private int mExitAnimId = -1;
        private boolean mHandleAnim = false;

        public Builder() {
        }

        public Builder pageCid(String pageCid) {
            mPageCid = pageCid;
            return this;
        }

        public Builder pageParams(Map<String, Object> pageParams) {
            mPageParams = pageParams;
            return this;
        }

        public Builder enterAnimId(@AnimRes int animId) {
            mEnterAnimId = animId;
            mHandleAnim = true;
            return this;
        }

        public Builder exitAnimId(@AnimRes int animId) {
            mExitAnimId = animId;
            mHandleAnim = true;
            return this;
        }

        public FlutterRouterConfig build(String pageRoute) {
            mPageRoute = pageRoute;
            return new FlutterRouterConfig(mPageCid, mPageRoute, mPageParams, mEnterAnimId,
                    mExitAnimId, mHandleAnim);
        }
    }
}
