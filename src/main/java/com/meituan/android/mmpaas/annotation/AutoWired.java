package com.meituan.android.mmpaas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@link Init} step's parameter to be filled at start-up: a service registered under
 * {@code id}, or, with {@code propArea}, the value stored under {@code propKey} in that scope.
 * An optional one may be left empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AutoWired {
    boolean optional() default false;

    String id() default "";

    String propArea() default "";

    String propKey() default "";
}
