package com.meituan.uuid;

import android.content.Context;

/** Stand-in for the maker's device UUID SDK: told the device UUID once it is known. */
public interface UUIDListener {
    void notify(Context context, String uuid);
}
