package com.meituan.uuid;

/** Stand-in for the maker's device UUID SDK: told when the device UUID changes. */
public interface UUIDChangedListener {
    void notifyChanged(String oldUuid, String newUuid);
}
