package com.meituan.qcs.r.plugins;

import java.util.List;

import xservicekit.handler.e;

/**
 * Dart's side of a call sent to "QcsrService" through the bridge: each answer goes to the given
 * list, in order (a value, an error as its code, "not implemented" as that text).
 */
public class DartAnswers implements e<Object> {
    private final List<Object> answers;

    public DartAnswers(List<Object> answers) {
        this.answers = answers;
    }

    @Override
    public void a(Object value) {
        answers.add(value);
    }

    @Override
    public void a(String code, String message, Object details) {
        answers.add(code);
    }

    @Override
    public void a() {
        answers.add("notImplemented");
    }
}
