/*
 * Abstract base whose subclasses each serialize themselves to a Gson JsonObject.
 */
package com.meituan.sankuai.navisdk.record;

import com.google.gson.JsonObject;

public abstract class BaseData {
    public abstract JsonObject toJson();
}
