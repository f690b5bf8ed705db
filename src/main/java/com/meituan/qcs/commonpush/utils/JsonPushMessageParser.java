/*
 * Turns a push payload given as JSON text into a CommonPushMessage. Top-level display fields are
 * read directly. An optional extra object is read in one of two layouts, chosen by whether
 * extra.version is empty. Callers register target classes beforehand: registerClassForType maps an
 * integer data type for the versionless layout, and registerClass maps a data-type name for the
 * versioned one. The parser uses these to deserialize the nested data object inside extra.message.
 * The two registries and the Gson instance are built once in the constructor and shared by every
 * parse, and each method first offers the call to PatchProxy and skips its own body when a patch
 * takes it.
 */
package com.meituan.qcs.commonpush.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meituan.qcs.commonpush.interfaces.MessageParser;
import com.meituan.qcs.commonpush.model.CommonAlert;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.model.ExtraMsgContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JsonPushMessageParser implements MessageParser {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Maps a data-type name to its target class and is consulted only for the versioned layout;
     * keys are never null or empty because registerClass rejects them.
     */
    private Map<String, Class<?>> typeNameClasses;
    /**
     * Maps an integer data type to its target class, keyed by message.dataType, and is consulted
     * only for the versionless layout.
     */
    private SparseArray<Class<?>> typeIdClasses;

    /**
     * Shared by every parse; this class only calls fromJson on it.
     */
    private Gson gson;


    public JsonPushMessageParser() {
        Object[] objects = new Object[0];
        // When a patch takes the constructor, the initialisation below is skipped, so the
        // registries and Gson are not created here.
        if (PatchProxy.isSupport(
                objects,
                this, patchRedirect, false, "ccddb0e2db962c682785012c2bd0638d", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "ccddb0e2db962c682785012c2bd0638d");
            return;
        }
        typeNameClasses = new HashMap<>();
        typeIdClasses = new SparseArray<>();
        gson = createGson();
    }

    private Gson createGson() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(
                objects,
                this, patchRedirect, false, "9ed756c65db9d2b23d77db4c1f790034", 4611686018427387904L
        )) {
            return (Gson) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "9ed756c65db9d2b23d77db4c1f790034");
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Both options shape written JSON: NaN and infinities are written instead of rejected, and
        // HTML characters are left unescaped.
        gsonBuilder.serializeSpecialFloatingPointValues().disableHtmlEscaping();
        return gsonBuilder.create();
    }


    public void registerClass(String name, Class<?> clz) {
        Object[] objects = {name, clz};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "014cdbe25fa51c2714ac67a31cd04893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "014cdbe25fa51c2714ac67a31cd04893");
            return;
        }
        // Null or empty names are ignored, and an existing name is never overwritten, so the first
        // class registered for a name wins until unregisterClass removes it.
        if (TextUtils.isEmpty(name) || typeNameClasses.containsKey(name)) {
            return;
        }
        typeNameClasses.put(name, clz);
    }

    public void unregisterClass(String name) {
        Object[] objects = {name};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "80e5a96eb3ef76f15be6520fe389aed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "80e5a96eb3ef76f15be6520fe389aed7");
            return;
        }
        // Removing a name that was never registered does nothing; after removal, versioned
        // messages with that data-type name leave message.data as the first deserialization set
        // it.
        typeNameClasses.remove(name);
    }

    public void registerClassForType(int msgType, Class<?> clz) {
        Object[] objects = {new Integer(msgType), clz};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "07ef41f5bc904039498eb4c9a1a4f633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, patchRedirect, false, "07ef41f5bc904039498eb4c9a1a4f633");
            return;
        }
        // Unlike registerClass, SparseArray.put replaces an earlier class for the same type, so
        // the last registration wins.
        typeIdClasses.put(msgType, clz);
    }

    @Override
    public CommonPushMessage parseMessage(String jsonMessage) {
        Object[] objects = {jsonMessage};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "3f3b9cfb3fca7f3f6affa64f56257f03", 4611686018427387904L)) {
            return (CommonPushMessage) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "3f3b9cfb3fca7f3f6affa64f56257f03");
        }
        // Any exception from here down discards the whole message and yields null rather than a
        // partial result. This covers malformed JSON, a root that is not an object, and a field
        // such as badgeNum that cannot be read as a number.
        try {
            return parseMessage(new JsonParser().parse(jsonMessage).getAsJsonObject());
        } catch (Exception e) {
            return null;
        }
    }


    @SuppressWarnings("unchecked")
    private CommonPushMessage parseMessage(JsonObject jsonObject) throws JsonParseException {
        Object[] objects = {jsonObject};
        if (PatchProxy.isSupport(objects, this, patchRedirect, false, "abdbd23ca36dca0c5a2c3c7a1dd5931d", 4611686018427387904L)) {
            return (CommonPushMessage) PatchProxy.accessDispatch(objects, this, patchRedirect, false, "abdbd23ca36dca0c5a2c3c7a1dd5931d");
        }
        if (jsonObject == null) {
            return null;
        }
        // An object with none of the known keys, such as {}, still returns a message with every
        // field at its default.
        CommonPushMessage pushMessage = new CommonPushMessage<>();
        if (jsonObject.has("title") && jsonObject.get("title").isJsonPrimitive()) {
            pushMessage.title = jsonObject.get("title").getAsString();
        }
        if (jsonObject.has("content") && jsonObject.get("content").isJsonPrimitive()) {
            pushMessage.content = jsonObject.get("content").getAsString();
        }
        if (jsonObject.has("miSound") && jsonObject.get("miSound").isJsonPrimitive()) {
            pushMessage.miSound = jsonObject.get("miSound").getAsString();
        }

        // The key is hyphenated. A primitive that is not numeric, such as "yes", makes getAsInt
        // throw, and the public parseMessage then returns null.
        if (jsonObject.has("mutable-content") && jsonObject.get("mutable-content").isJsonPrimitive()) {
            pushMessage.mutableContent = jsonObject.get("mutable-content").getAsInt();
        }
        if (jsonObject.has("passthrough") && jsonObject.get("passthrough").isJsonPrimitive()) {
            pushMessage.passthrough = jsonObject.get("passthrough").getAsInt();
        }
        if (jsonObject.has("badgeNum") && jsonObject.get("badgeNum").isJsonPrimitive()) {
            pushMessage.badgeNum = jsonObject.get("badgeNum").getAsInt();
        }
        // extra is created only when the key holds a JSON object; otherwise pushMessage.extra
        // stays unset and neither layout is read.
        if (jsonObject.has("extra") && jsonObject.get("extra").isJsonObject()) {
            pushMessage.extra = new Extra<>();

            JsonObject extraObj = jsonObject.get("extra").getAsJsonObject();
            if (extraObj != null) {
                if (extraObj.has("version") && extraObj.get("version").isJsonPrimitive()) {
                    pushMessage.extra.version = extraObj.get("version").getAsString();
                }
                // A missing, JSON-null or empty version selects this versionless layout, while any
                // non-empty value, e.g. "1", selects the versioned layout below.
                if (TextUtils.isEmpty(pushMessage.extra.version)) {
                    // 旧的push协议

                    if (extraObj.has("message") && extraObj.get("message").isJsonPrimitive()) {
                        // message is a string that itself holds JSON text, so it is decoded in a
                        // second pass; text Gson cannot read as an object throws and voids the
                        // whole parse.
                        String messageStr = extraObj.get("message").getAsString();
                        pushMessage.extra.message = gson.fromJson(messageStr, ExtraMsgContent.class);
                        if (pushMessage.extra.message != null) {
                            // The same text is reparsed into a tree to get the raw data element,
                            // which is deserialized again with the class registered for
                            // message.dataType.
                            JsonElement dataElement = new JsonParser().parse(messageStr).getAsJsonObject().get("data");
                            // With no class registered for this data type, message.data keeps what
                            // the first fromJson set.
                            if (typeIdClasses.get(pushMessage.extra.message.dataType) != null) {
                                pushMessage.extra.message.data = gson.fromJson(dataElement, typeIdClasses.get(pushMessage.extra.message.dataType));
                            }

                            // A third parse copies messageId, contentType and time from data into
                            // top-level message fields; getAsJsonObject returns null when data is
                            // absent, which the null checks cover.
                            JsonObject jsonMeg = new JsonParser().parse(messageStr).getAsJsonObject().getAsJsonObject("data");
                            if (jsonMeg != null && jsonMeg.has("messageId") && jsonMeg.get("messageId").isJsonPrimitive()) {
                                pushMessage.extraDataMessageId = jsonMeg.get("messageId").getAsString();
                            }

                            if (jsonMeg != null && jsonMeg.has("contentType") && jsonMeg.get("contentType").isJsonPrimitive()) {
                                pushMessage.extraContentType = jsonMeg.get("contentType").getAsInt();
                            }

                            if (jsonMeg != null && jsonMeg.has("time") && jsonMeg.get("time").isJsonPrimitive()) {
                                pushMessage.extraDataTime = jsonMeg.get("time").getAsLong();
                            }
                        }
                    }

                    // msgid is read outside the message block, so it is set even when message is
                    // missing.
                    if (extraObj.has("msgid") && extraObj.get("msgid").isJsonPrimitive()) {
                        pushMessage.extra.msgid = extraObj.get("msgid").getAsString();
                    }
                } else {
                    // 新的协议
                    if (extraObj.has("url") && extraObj.get("url").isJsonPrimitive()) {
                        pushMessage.extra.url = extraObj.get("url").getAsString();
                    }
                    if (extraObj.has("ttsContent") && extraObj.get("ttsContent").isJsonPrimitive()) {
                        pushMessage.extra.ttsContent = extraObj.get("ttsContent").getAsString();
                    }
                    if (extraObj.has("soundUrl") && extraObj.get("soundUrl").isJsonPrimitive()) {
                        pushMessage.extra.soundUrl = extraObj.get("soundUrl").getAsString();
                    }

                    if (extraObj.has("ttsForbidStrategy") && extraObj.get("ttsForbidStrategy").isJsonPrimitive()) {
                        pushMessage.extra.ttsForbidStrategy = extraObj.get("ttsForbidStrategy").getAsString();
                    }

                    if (extraObj.has("broadcastShield") && extraObj.get("broadcastShield").isJsonPrimitive()) {
                        // The JSON key broadcastShield fills the field spelled broadCastShield.
                        pushMessage.extra.broadCastShield = extraObj.get("broadcastShield").getAsString();
                    }
                    if (extraObj.has("verifyBannerForbidStrategy") && extraObj.get("verifyBannerForbidStrategy").isJsonPrimitive()) {
                        pushMessage.extra.verifyBannerForbidStrategy = extraObj.get("verifyBannerForbidStrategy").getAsString();
                    }
                    if (extraObj.has("ttsPriority") && extraObj.get("ttsPriority").isJsonPrimitive()) {
                        pushMessage.extra.ttsPriority = extraObj.get("ttsPriority").getAsString();
                    }
                    if (extraObj.has("imageUrl") && extraObj.get("imageUrl").isJsonPrimitive()) {
                        pushMessage.extra.imageUrl = extraObj.get("imageUrl").getAsString();
                    }
                    if (extraObj.has("show") && extraObj.get("show").isJsonPrimitive()) {
                        // show is numeric; a non-numeric string here throws and voids the whole
                        // message.
                        pushMessage.extra.show = extraObj.get("show").getAsInt();
                    }
                    if (extraObj.has("messageType") && extraObj.get("messageType").isJsonPrimitive()) {
                        pushMessage.extra.messageType = extraObj.get("messageType").getAsString();
                    }
                    // messageDataType must be read before message below, because it selects the
                    // class used for message.data.
                    if (extraObj.has("messageDataType") && extraObj.get("messageDataType").isJsonPrimitive()) {
                        pushMessage.extra.messageDataType = extraObj.get("messageDataType").getAsString();
                    }
                    if (extraObj.has("msgid") && extraObj.get("msgid").isJsonPrimitive()) {
                        pushMessage.extra.msgid = extraObj.get("msgid").getAsString();
                    }
                    if (extraObj.has("sound") && extraObj.get("sound").isJsonPrimitive()) {
                        pushMessage.extra.sound = extraObj.get("sound").getAsString();
                    }
                    // This layout checks only for non-null, so a message that is an object or
                    // array rather than a string makes getAsString throw, and the public
                    // parseMessage returns null.
                    if (extraObj.has("message") && !extraObj.get("message").isJsonNull()) {
                        String messageStr = extraObj.get("message").getAsString();
                        pushMessage.extra.message = gson.fromJson(messageStr, ExtraMsgContent.class);
                        if (pushMessage.extra.message != null) {
                            JsonElement dataElement = new JsonParser().parse(messageStr).getAsJsonObject().get("data");
                            // Lookup is by the string messageDataType, not message's integer
                            // dataType. A missing messageDataType gives a null key, which
                            // registerClass never stores, so data then stays as first
                            // deserialized.
                            if (typeNameClasses.containsKey(pushMessage.extra.messageDataType)) {
                                pushMessage.extra.message.data = gson.fromJson(dataElement, typeNameClasses.get(pushMessage.extra.messageDataType));
                            }

                            // Unlike the versionless layout, contentType is not copied here; only
                            // messageId and time are.
                            JsonObject jsonMeg = new JsonParser().parse(messageStr).getAsJsonObject().getAsJsonObject("data");
                            if (jsonMeg != null && jsonMeg.has("messageId") && jsonMeg.get("messageId").isJsonPrimitive()) {
                                pushMessage.extraDataMessageId = jsonMeg.get("messageId").getAsString();
                            }
                            if (jsonMeg != null && jsonMeg.has("time") && jsonMeg.get("time").isJsonPrimitive()) {
                                pushMessage.extraDataTime = jsonMeg.get("time").getAsLong();
                            }
                        }
                    }
                    if (extraObj.has("commonAlert") && !extraObj.get("commonAlert").isJsonNull()) {
                        // commonAlert is likewise a string of JSON text, decoded into CommonAlert
                        // by Gson.
                        String commonAlertStr = extraObj.get("commonAlert").getAsString();
                        pushMessage.extra.commonAlert = gson.fromJson(commonAlertStr, CommonAlert.class);
                    }
                    // These three are checked only for non-null and read with getAsString, so a
                    // number such as 42 becomes "42".
                    if (extraObj.has("driverId") && !extraObj.get("driverId").isJsonNull()) {
                        pushMessage.extra.driverId = extraObj.get("driverId").getAsString();
                    }
                    if (extraObj.has("pushStartTime") && !extraObj.get("pushStartTime").isJsonNull()) {
                        pushMessage.extra.pushStartTime = extraObj.get("pushStartTime").getAsString();
                    }
                    if (extraObj.has("pushSource") && !extraObj.get("pushSource").isJsonNull()) {
                        pushMessage.extra.pushSource = extraObj.get("pushSource").getAsString();
                    }
                }

            }
        }
        return pushMessage;
    }
}
