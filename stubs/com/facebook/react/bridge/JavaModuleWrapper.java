package com.facebook.react.bridge;

/**
 * Stand-in for React Native's holder through which the bridge calls one Java module.
 */
public class JavaModuleWrapper {

    private final BaseJavaModule module;

    public JavaModuleWrapper(BaseJavaModule module) {
        this.module = module;
    }

    public BaseJavaModule getModule() {
        return module;
    }
}
