package com.sankuai.waimai.alita.core.jsexecutor;

/**
 * A value that a JS run hands back: its JS type ("string", "number", "boolean", "object",
 * "undefined", ...) and its text.
 */
public class AlitaJSValue {
    private final String type;
    private final String value;

    public AlitaJSValue(String value) {
        this("string", value);
    }

    public AlitaJSValue(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
