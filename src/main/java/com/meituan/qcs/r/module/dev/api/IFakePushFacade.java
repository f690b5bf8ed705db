package com.meituan.qcs.r.module.dev.api;

import android.support.annotation.NonNull;

/**
 * Dev tool entry for pushes made up on the device: the payload goes through the normal push
 * dispatch, and listeners see it too.
 */
public interface IFakePushFacade {

    void sendFakePush(String msg);

    void addListener(@NonNull FakePushListener listener);

    void removeListener(@NonNull FakePushListener listener);
}
