/*
 * Stand-in for the JS core library's (com.dianping.jscore) value passed between Java and a
 * script. It holds null, a string, a number, a boolean or a JSON object/array; its binary form
 * (what JSExecutor returns) is the value's JSON text in UTF-8, empty for null/undefined.
 */
package com.dianping.jscore;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

public class Value {

    private final Object value;

    public Value() {
        this.value = null;
    }

    public Value(byte[] binary) {
        this.value = decode(binary);
    }

    public Value(JSONObject object) {
        this.value = object;
    }

    public Value(String string) {
        this.value = string;
    }

    public Value(int number) {
        this.value = number;
    }

    public Value(double number) {
        this.value = number;
    }

    public Value(boolean bool) {
        this.value = bool;
    }

    public boolean isNULL() {
        return value == null || value == JSONObject.NULL;
    }

    public String string() throws ArchiveException {
        if (isNULL()) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        return String.valueOf(value);
    }

    public Number number() throws ArchiveException {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                throw new ArchiveException("not a number: " + value);
            }
        }
        throw new ArchiveException("not a number: " + value);
    }

    public <T extends Decoding> T object(DecodingFactory<T> factory) throws ArchiveException {
        if (factory == null) {
            throw new ArchiveException("no decoding factory");
        }
        return factory.decode(this);
    }

    /**
     * The value as JSON text (a string is quoted), or "null".
     */
    String toJson() {
        if (isNULL()) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return String.valueOf(value);
    }

    byte[] toBinary() {
        return isNULL() ? new byte[0] : toJson().getBytes(StandardCharsets.UTF_8);
    }

    private static Object decode(byte[] binary) {
        if (binary == null || binary.length == 0) {
            return null;
        }
        String text = new String(binary, StandardCharsets.UTF_8);
        try {
            Object parsed = new JSONTokener(text).nextValue();
            return parsed == JSONObject.NULL ? null : parsed;
        } catch (JSONException e) {
            return text;
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
