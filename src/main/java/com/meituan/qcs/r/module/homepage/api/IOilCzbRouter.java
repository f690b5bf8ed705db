/*
 * Two ways to the oil (czb) page: an Intent the caller starts itself, or a direct start from a
 * Context.
 */
package com.meituan.qcs.r.module.homepage.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Opens the oil (czb) page.
 */
public interface IOilCzbRouter {

    Intent createIntent(@NonNull Context context);

    void start(@NonNull Context context);
}
