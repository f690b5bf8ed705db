/*
 * Base type for permission parts that need a Context and a PermissionGuard. Both are final, set
 * once in the constructor, and reached by subclasses through the protected fields.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;

public class PermissionComponent {
    public static ChangeQuickRedirect quickRedirect;
    protected final PermissionGuard guard;
    protected final Context context;

    public PermissionComponent(@NonNull Context context2, @NonNull PermissionGuard guard2) {
        this.guard = guard2;
        this.context = context2;
    }
}
