package com.meituan.passport.base.argument;

/**
 * A store of named arguments that scopes attach to: values are read, put and removed by key.
 */
public interface ArgumentStore {

    <T> T getArgument(String key);

    <T> T getArgument(String key, T defaultValue);

    ArgumentBundle getArgument();

    void putArgument(String key, Object value);

    void removeArgument(String key);

    boolean hasArgument(String key);
}
