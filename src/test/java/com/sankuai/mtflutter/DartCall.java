package com.sankuai.mtflutter;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** What the tests hand to a channel as Dart's side of a method call: the arguments and the answer. */
public final class DartCall {

    private DartCall() {
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The answer a call got: a value, an error code, or "not implemented". */
    public static class Answer implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answered = true;
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }
}
