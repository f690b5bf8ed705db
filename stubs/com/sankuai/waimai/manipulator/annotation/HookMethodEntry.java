package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's bytecode manipulator: marks a static method run at the entry of the
 * named method (className, methodName, methodDesc). No build-time rewriting happens here.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface HookMethodEntry {
    String className();

    String methodName();

    String methodDesc();
}
