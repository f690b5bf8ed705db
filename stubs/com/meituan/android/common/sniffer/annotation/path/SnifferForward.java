package com.meituan.android.common.sniffer.annotation.path;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Sniffer SDK's path annotation: marks a method that forwards the user to a page
 * (business, module, target page, kind of forward), read by the SDK's build-time weaving. Nothing
 * weaves here; the marks stay readable at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SnifferForward {
    String business();

    String module();

    String targetClass();

    String type();
}
