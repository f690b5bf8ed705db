package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's bytecode manipulator: marks a static method that replaces, at build
 * time, the calls of a method of targetClass (same name unless methodName is given). No build-time
 * rewriting happens here: the marked methods are plain methods.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CallSiteReplacement {
    String targetClass();

    String methodName() default "";
}
