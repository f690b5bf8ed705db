/*
 * Lists what the container needs from the screen that hosts it: building and starting intents for
 * a result, finding views, reading lifecycle flags (destroyed, finishing, visible, resumed) and
 * the app id. Through LifecycleOwner it also exposes a Lifecycle.
 */
package com.meituan.mmp.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Abstraction of the activity that hosts the MMP container.
 */
public interface ContainerHost extends android.arch.lifecycle.LifecycleOwner {
    Intent buildIntent(@NonNull String name, @Nullable final Bundle extra);

    <T extends View> T findViewById(final int id);

    Intent getIntent();

    void startActivityForResult(final Intent intent, final int requestCode, @Nullable final Bundle options);

    Activity getActivity();

    boolean isDestroyed();

    boolean isFinishing();

    boolean isVisible();

    boolean isResumed();

    String getAppId();
}
