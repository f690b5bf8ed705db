package com.meituan.qcs.android.push.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a push payload class with the push data type it is parsed for. The bindings are written
 * out at build time (PushTypeAnnotationHandler_*, CommonPushFacade.bindType).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PushRegister {

    String dataType();
}
