package com.sankuai.model.userlocked;

import com.google.gson.JsonElement;

/**
 * Stand-in for the maker's model library's locked-account check on a server error. The unlock flow
 * belongs to the sign-in service, which is not here: an error passes on to the caller's own
 * handling unchanged.
 */
public class UserLockedAdapter {
    public enum ApiType {
        GENERAL
    }

    private final ApiType apiType;

    public UserLockedAdapter(ApiType apiType) {
        this.apiType = apiType;
    }

    public void g(JsonElement error) {
    }
}
