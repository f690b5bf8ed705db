package com.meituan.msi.api;

import java.lang.reflect.Method;
import java.util.Collection;

/** How an API name is answered: the method that runs, the permissions it needs, its sampling ratio. */
public class ApiDescriptor {

    public Method method;

    public Collection<String> permissions;

    public float ratio = 1f;

    public ApiDescriptor(Method method, Collection<String> permissions) {
        this.method = method;
        this.permissions = permissions;
    }
}
