/*
 * Custom Gson deserializer that unwraps an ImageUploadServiceData from the data member of a JSON
 * object envelope. Once registered for that type, Gson calls deserialize. The method reads the
 * envelope, returns null when data is missing, and otherwise parses only the inner element with a
 * fresh Gson instance. The constructor and deserialize both check PatchProxy first and, when it
 * accepts the call, use its dispatched result instead of running the body.
 */
package com.meituan.taxi.android.model.knb;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;

import java.lang.reflect.Type;

public class ImageUploadServiceDataDeserializer implements JsonDeserializer<ImageUploadServiceData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUploadServiceDataDeserializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d5230aae10730f9c468bd2356982280", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d5230aae10730f9c468bd2356982280", new Class[0], Void.TYPE);
        }
    }

    @Override
    public ImageUploadServiceData deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // When PatchProxy.isSupport accepts this call, accessDispatch supplies the return value
        // and the parsing below is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, "c7c91ee69a4a0f033a48fe66aa82ff8a", 4611686018427387904L, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ImageUploadServiceData.class)) {
            return (ImageUploadServiceData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, "c7c91ee69a4a0f033a48fe66aa82ff8a", new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ImageUploadServiceData.class);
        }
        // getAsJsonObject throws IllegalStateException if the element is not a JSON object, such
        // as a bare array or string, and nothing here catches it.
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (!asJsonObject.has("data")) {
            return null;
        }
        try {
            // A new Gson that lacks this deserializer parses the inner value, so the call does not
            // recurse back here. For example, {"data":{...}} yields the inner object mapped field
            // by field.
            return new Gson().fromJson(asJsonObject.get("data"), ImageUploadServiceData.class);
        } catch (Exception e) {
            // Any parse failure returns null, the same result as a missing data key.
            return null;
        }
    }
}
