/*
 * Builds a PushMsg from JSON field by field, because the extra block holds a second JSON document
 * encoded inside a string that must be parsed on its own. deserialize copies each top-level
 * primitive it finds, reparses extra.message and passes the resulting object to
 * parserDataByContentType. That method reads dataType and asks the Gson context to build
 * ExtraMsgContent with the matching data class. Keys that are missing or of the wrong JSON kind
 * are skipped, so the result can be partly filled.
 */
package com.meituan.taxi.android.model.push;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.model.order.OrderCancelNotice;
import com.meituan.taxi.android.model.workbench.WorkMessage;

import java.lang.reflect.Type;

public class PushMsgDeserializer implements JsonDeserializer<PushMsg> {

    public PushMsgDeserializer() {

    }

    @Override
    public PushMsg deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON array or plain value yields null rather than an exception.
        if (json == null || !json.isJsonObject()) {return null;}
        PushMsg pushMsg = new PushMsg();
        JsonObject jsonObject = json.getAsJsonObject();
        // The isJsonPrimitive checks skip objects, arrays and JSON null, whose getAsString would
        // throw; a number given for a string key is read as its text.
        if (jsonObject.has("appname") && jsonObject.get("appname").isJsonPrimitive()) {
            pushMsg.appname = jsonObject.get("appname").getAsString();
        }
        if (jsonObject.has("title") && jsonObject.get("title").isJsonPrimitive()) {
            pushMsg.title = jsonObject.get("title").getAsString();
        }
        if (jsonObject.has("content") && jsonObject.get("content").isJsonPrimitive()) {
            pushMsg.content = jsonObject.get("content").getAsString();
        }
        if (jsonObject.has("url") && jsonObject.get("url").isJsonPrimitive()) {
            pushMsg.url = jsonObject.get("url").getAsString();
        }
        if (jsonObject.has("sound") && jsonObject.get("sound").isJsonPrimitive()) {
            pushMsg.sound = jsonObject.get("sound").getAsString();
        }
        // A non-numeric string here makes getAsLong throw NumberFormatException.
        if (jsonObject.has("expired") && jsonObject.get("expired").isJsonPrimitive()) {
            pushMsg.expired = jsonObject.get("expired").getAsLong();
        }
        if (jsonObject.has("extra") && jsonObject.get("extra").isJsonObject()) {
            // extra is created as soon as the key holds an object, so it stays non-null with null
            // fields when message or msgid is missing or message does not parse to an object.
            pushMsg.extra = new Extra();
            JsonObject extraObject = jsonObject.get("extra").getAsJsonObject();
            if (extraObject == null) {return pushMsg;}
            // Both message and msgid must be present as primitives, otherwise the extra keeps its
            // null fields.
            if (extraObject.has("message") && extraObject.get("message").isJsonPrimitive()
                    && extraObject.has("msgid") && extraObject.get("msgid").isJsonPrimitive()) {
                // "message" carries a JSON document encoded as a string
                String data = extraObject.get("message").getAsString();
                // JsonParser.parse throws JsonSyntaxException on malformed text, and that
                // exception leaves deserialize.
                JsonElement dataElement = new JsonParser().parse(data);
                if (dataElement != null && dataElement.isJsonObject()) {
                    JsonObject dataObject = dataElement.getAsJsonObject();
                    pushMsg.extra.message = parserDataByContentType(dataObject, context);
                    // msgid is set whenever message parses to an object, even when
                    // parserDataByContentType returns null for an unknown dataType.
                    pushMsg.extra.msgid = extraObject.get("msgid").getAsString();
                }
            }
        }
        return pushMsg;
    }

    /**
     * Chooses the generic argument from dataType so the context builds data as a concrete class;
     * each anonymous TypeToken subclass keeps that argument available at runtime.
     */
    private ExtraMsgContent parserDataByContentType(JsonObject dataObject, JsonDeserializationContext context) {
        if (dataObject == null || !dataObject.has("dataType") || !dataObject.get("dataType").isJsonPrimitive()) {
            return null;
        }
        ExtraMsgContent extraMsgContent = null;
        // For example dataType 3 builds data as an OrderCancelNotice, while 7 matches no case and
        // returns null; getAsInt throws on a non-numeric string.
        switch (dataObject.get("dataType").getAsInt()) {
            case ExtraMsgContent.DataType.NEW_ORDER:
                extraMsgContent = context.deserialize(dataObject, new TypeToken<ExtraMsgContent<AcceptableOrder>>() {

                }.getType());
                break;
            case ExtraMsgContent.DataType.WORK_MESSAGE:
                extraMsgContent = context.deserialize(dataObject, new TypeToken<ExtraMsgContent<WorkMessage>>() {

                }.getType());
                break;
            case ExtraMsgContent.DataType.CANCEL_ORDER:
                extraMsgContent = context.deserialize(dataObject, new TypeToken<ExtraMsgContent<OrderCancelNotice>>() {

                }.getType());
                break;
            // With Object as the argument, Gson builds data from plain maps, lists, strings,
            // numbers and booleans.
            case ExtraMsgContent.DataType.OTHER:
                extraMsgContent = context.deserialize(dataObject, new TypeToken<ExtraMsgContent<Object>>() {

                }.getType());
                break;
        }
        return extraMsgContent;
    }

}
