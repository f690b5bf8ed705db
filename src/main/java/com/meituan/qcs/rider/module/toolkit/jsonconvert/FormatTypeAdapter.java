/*
 * Reads any JSON value by peeking at its token. Arrays and objects call read again for each
 * element, so nesting of any depth becomes nested lists and maps. Objects go into a LinkedHashMap,
 * which keeps the keys in document order. Numbers are sorted by the text they are written with.
 * Writing hands the value to a separate plain Gson instance.
 */
package com.meituan.qcs.rider.module.toolkit.jsonconvert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into plain maps and lists like Gson does, except that a whole number stays a whole
 * number (Integer when it fits, else Long) instead of becoming a Double: "1" reads as 1, not 1.0.
 * Writing is Gson's own.
 */
public class FormatTypeAdapter extends TypeAdapter<Object> {
    private static final Gson GSON = new Gson();

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // When a key repeats, put replaces the earlier value, so the last one wins.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString returns the number exactly as written, so no precision is lost before
                // it is sorted.
                String number = in.nextString();
                // A number with no point or exponent tries the integer route. "42" becomes Integer
                // 42, "3000000000" becomes Long, and "2.0" or "1e3" go to Double.
                if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
                    try {
                        long value = Long.parseLong(number);
                        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                            return (int) value;
                        }
                        return value;
                    } catch (NumberFormatException e) {
                        // beyond long: read as a double below
                    }
                }
                // Integers too large for long also end up here. "9223372036854775808" becomes the
                // double 9.223372036854776E18, which loses its last digits.
                return Double.parseDouble(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // The loops above never call read at a closing bracket, a name or the end of the
                // document, so those tokens land here only on a misplaced call.
                throw new IllegalStateException("unexpected " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // GSON has no adapter registered, so this does not recurse back into the adapter. Passing
        // the runtime class lets Gson serialize the value by its real type.
        GSON.toJson(value, value.getClass(), out);
    }
}
