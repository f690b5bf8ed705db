/*
 * Serializes an Event as a flat object of its string fields and timestamp, with the payload
 * embedded as JSON. Reading builds an Event back from such an object. The payload is left as a
 * parsed JSON tree, so its original class is not restored.
 */
package com.meituan.qcs.diggers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes an event as one JSON object with its payload inlined under "payload".
 */
class EventJsonAdapter extends TypeAdapter<Event> {
    /**
     * The payload goes through a plain Gson, so it is written with its own class's fields and not
     * through this adapter.
     */
    private static final Gson PAYLOAD_GSON = new Gson();

    @Override
    public void write(JsonWriter out, Event event) throws IOException {
        if (event == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("type").value(event.type);
        out.name("subType").value(event.subType);
        out.name("timestamp").value(event.timestamp);
        out.name("uid").value(event.uid);
        out.name("session").value(event.session);
        out.name("tag").value(event.tag);
        out.name("info").value(event.info);
        if (event.payload != null) {
            out.name("payload");
            // jsonValue inserts the serialized payload as raw JSON, not as a quoted string.
            out.jsonValue(PAYLOAD_GSON.toJson(event.payload));
        }
        out.endObject();
    }

    @Override
    public Event read(JsonReader in) throws IOException {
        // Reads exactly one JSON value from the stream, and anything other than an object gives
        // null.
        JsonElement element = JsonParser.parseReader(in);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        com.google.gson.JsonObject object = element.getAsJsonObject();
        Event event = new Event();
        event.type = string(object, "type");
        event.subType = string(object, "subType");
        event.uid = string(object, "uid");
        event.session = string(object, "session");
        event.tag = string(object, "tag");
        event.info = string(object, "info");
        JsonElement timestamp = object.get("timestamp");
        if (timestamp != null && !timestamp.isJsonNull()) {
            // A missing or null timestamp leaves the field at its default.
            event.timestamp = timestamp.getAsLong();
        }
        JsonElement payload = object.get("payload");
        if (payload != null && !payload.isJsonNull()) {
            // The payload is kept as a JsonElement tree.
            event.payload = payload;
        }
        return event;
    }

    private static String string(com.google.gson.JsonObject object, String name) {
        JsonElement value = object.get(name);
        // A missing or JSON-null field reads as null.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
