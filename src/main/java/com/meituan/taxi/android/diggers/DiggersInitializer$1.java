package com.meituan.taxi.android.diggers;

import com.meituan.qcs.diggers.DiggersCore;

import rx.Subscriber;

/** Hands each uuid that the device gets to Diggers, so its uploads carry the current one. */
public final class DiggersInitializer$1 extends Subscriber<String> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(String uuid) {
        DiggersCore.getInstance().setUuid(uuid);
    }
}
