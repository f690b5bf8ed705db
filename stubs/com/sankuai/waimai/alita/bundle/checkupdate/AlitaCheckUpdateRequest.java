package com.sankuai.waimai.alita.bundle.checkupdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alita runtime's check-update request: who asks (app, version, device, SDK,
 * platform, channel) and the bundles it has; sent as JSON.
 */
public class AlitaCheckUpdateRequest {
    private final JSONObject body = new JSONObject();

    private AlitaCheckUpdateRequest() {
    }

    public String toJson() {
        return body.toString();
    }

    public static class Builder {
        private final AlitaCheckUpdateRequest request = new AlitaCheckUpdateRequest();

        private Builder put(String key, Object value) {
            try {
                request.body.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public Builder appId(String appId) {
            return put("appId", appId);
        }

        public Builder appVersion(String appVersion) {
            return put("appVersion", appVersion);
        }

        public Builder uuid(String uuid) {
            return put("uuid", uuid);
        }

        public Builder sdkVersion(String sdkVersion) {
            return put("sdkVersion", sdkVersion);
        }

        public Builder platform(String platform) {
            return put("platform", platform);
        }

        public Builder channel(String channel) {
            return put("channel", channel);
        }

        public Builder bundles(List<?> bundles) {
            return put("bundles", new JSONArray(bundles == null ? new ArrayList<>() : bundles));
        }

        public AlitaCheckUpdateRequest build() {
            return request;
        }
    }
}
