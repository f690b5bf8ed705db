package com.meituan.uuid;

/**
 * Stand-in for TODO.
 */
public interface UUIDListener {
}
