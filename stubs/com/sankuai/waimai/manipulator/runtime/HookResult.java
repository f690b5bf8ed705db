package com.sankuai.waimai.manipulator.runtime;

/**
 * Stand-in for the maker's bytecode manipulator's hook result: a value that an entry hook returns
 * in place of the hooked method's own result.
 */
public final class HookResult<T> {
    private final T value;

    private HookResult(T value) {
        this.value = value;
    }

    public static <T> HookResult<T> of(T value) {
        return new HookResult<>(value);
    }

    public T getValue() {
        return value;
    }
}
