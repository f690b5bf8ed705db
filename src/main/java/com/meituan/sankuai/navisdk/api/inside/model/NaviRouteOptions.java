/*
 * Carries the settings for one route request: a Builder collects engine mode, request id, server
 * type, strategy, raw request-parameter and post-body strings, and two key-value maps, then
 * build() copies them into an options object that has getters only. The engine mode is stored as
 * an int and converted to and from NaviRouteMode through that enum's index helpers. toJson
 * flattens everything into a Gson object. Builder setters may be called in any order; the last
 * call for a field wins, so routeMode and engineMode overwrite each other.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Keep
public class NaviRouteOptions {

    /**
     * The constructor, getNaviRouteMode and toJson first call PatchProxy.isSupport with this
     * field. When it reports a redirect, PatchProxy.accessDispatch runs instead and the normal
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw int form of NaviRouteMode. It is 0 unless the builder set it, and it is decoded only
     * when getNaviRouteMode is called.
     */
    private int engineMode;
    private int reqId;
    private int serverType;

    private int strategy;
    private String requestParams;
    /**
     * Held by reference: the map given to the builder is the same object that getKvParams returns
     * and that toJson reads, so later changes the caller makes to it are visible here.
     */
    private Map<String, Object> kvParams;
    private Map<String, Object> kvSdkParams;
    private String postBody;

    /**
     * Private, so instances come only from Builder.build(). Each builder field is copied, but the
     * two maps are shared rather than duplicated.
     */
    private NaviRouteOptions(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false,
                "4c459e5579a929396aa6f0a3b616e314", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false,
                    "4c459e5579a929396aa6f0a3b616e314");
            // When redirected, the field copies below are skipped entirely.
            return;
        }
        this.engineMode = builder.engineMode;
        this.reqId = builder.reqId;
        this.serverType = builder.serverType;
        this.strategy = builder.strategy;
        this.requestParams = builder.requestParams;
        this.kvParams = builder.kvParams;
        this.kvSdkParams = builder.kvSdkParams;
        this.postBody = builder.postBody;
    }

    public int getReqId() {
        return reqId;
    }

    public int getServerType() {
        return serverType;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public Map<String, Object> getKvParams() {
        return kvParams;
    }

    public Map<String, Object> getKvSdkParams() {
        return kvSdkParams;
    }

    @NotNull
    public NaviRouteMode getNaviRouteMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "65439dc3413d41848ed83ff7f625b1bb", 4611686018427387904L)) {
            return (NaviRouteMode) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "65439dc3413d41848ed83ff7f625b1bb");
        }
        return NaviRouteMode.getFromIndex(engineMode);
    }

    public int getEngineMode() {
        return engineMode;
    }

    public String getPostBody() {
        return postBody;
    }

    public JsonObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "fa7ce0fdacf1fc709f01cb6dc7e4ef8d", 4611686018427387904L)) {
            return (JsonObject) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "fa7ce0fdacf1fc709f01cb6dc7e4ef8d");
        }
        // The six scalar keys are added unconditionally, so every output contains them even when
        // requestParams or postBody is null.
        JsonObject json = new JsonObject();
        json.addProperty("engineMode", engineMode);
        json.addProperty("reqId", reqId);
        json.addProperty("serverType", serverType);
        json.addProperty("requestParams", requestParams);
        json.addProperty("strategy", strategy);
        json.addProperty("postBody", postBody);
        JsonObject kvParamsJson;
        // The kvParams key is omitted when the map is null, and an empty map yields an empty
        // object. Each value is cast to String, so the map must hold only String or null values or
        // the loop throws ClassCastException. For example, {a="1"} becomes "kvParams":{"a":"1"}.
        if (kvParams != null) {
            kvParamsJson = new JsonObject();
            for (Map.Entry<String, Object> valueEntry : kvParams.entrySet()) {
                kvParamsJson.addProperty(valueEntry.getKey(), (String) valueEntry.getValue());
            }
            json.add("kvParams", kvParamsJson);
        }

        // Only the RouteType entry is copied from kvSdkParams; all other keys are dropped. Its
        // value must be a Number or absent, otherwise the cast throws ClassCastException. For
        // example, {RouteType=2, x="y"} produces "kvSdkParams":{"RouteType":2}.
        if (kvSdkParams != null) {
            JsonObject kvSdkParamsJson;
            kvSdkParamsJson = new JsonObject();
            kvSdkParamsJson.addProperty("RouteType", (Number) kvSdkParams.get("RouteType"));
            json.add("kvSdkParams", kvSdkParamsJson);
        }
        return json;
    }

    /**
     * Mutable builder whose fields mirror the outer class one to one and are copied by the private
     * constructor. A new field must be added here, in the outer class and in that constructor.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int engineMode;
        private int reqId;
        private int serverType;
        private int strategy;
        private String requestParams;
        private Map<String, Object> kvParams;
        private Map<String, Object> kvSdkParams;
        private String postBody;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "4bd1944faccde220fd1eb7deb0136cf2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "4bd1944faccde220fd1eb7deb0136cf2");
                return;
            }
            // strategy defaults to 1 while every other int defaults to 0, so options built without
            // calling strategy() still carry 1.
            strategy = 1;
        }

        public Builder engineMode(int engineMode) {
            this.engineMode = engineMode;
            return this;
        }

        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder serverType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder strategy(int strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder requestParams(String requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public Builder kvParams(Map<String, Object> kvParams) {
            this.kvParams = kvParams;
            return this;
        }

        public Builder kvSdkParams(Map<String, Object> kvSdkParams) {
            this.kvSdkParams = kvSdkParams;
            return this;
        }

        /**
         * Writes the same engineMode field as engineMode(int), encoded with
         * NaviRouteMode.getIndex, so whichever of the two is called last decides the value.
         */
        public Builder routeMode(NaviRouteMode naviRouteMode) {
            if (PatchProxy.isSupport(new Object[]{naviRouteMode}, this, changeQuickRedirect, false,
                    "2175a57cc29d136ae761c7acbb3e04c9", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{naviRouteMode}, this,
                        changeQuickRedirect, false, "2175a57cc29d136ae761c7acbb3e04c9");
            }
            this.engineMode = NaviRouteMode.getIndex(naviRouteMode);
            return this;
        }

        public Builder postBody(String postBody) {
            this.postBody = postBody;
            return this;
        }

        /**
         * Each call creates a new options object from the current builder state, so one builder
         * can produce several objects. Those objects share the same map instances.
         */
        public NaviRouteOptions build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "5d9f2616382ca57e7c0da6b908197842", 4611686018427387904L)) {
                return (NaviRouteOptions) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                "5d9f2616382ca57e7c0da6b908197842");
            }
            return new NaviRouteOptions(this);
        }
    }
}
