package com.meituan.android.common.sniffer.annotation.path;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Sniffer SDK's path annotation: marks a method that forwards to a page
 * (business, module, target page, type) for the SDK's build-time instrumentation; nothing is
 * instrumented here.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SnifferForward {
    String business();

    String module();

    String targetClass();

    String type();
}
