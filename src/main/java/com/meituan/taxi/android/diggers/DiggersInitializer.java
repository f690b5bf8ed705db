package com.meituan.taxi.android.diggers;

import com.meituan.qcs.diggers.DiggersCore;
import com.meituan.robust.ChangeQuickRedirect;
import rx.Subscriber;

/**
 * The Diggers (log upload) set-up. The application sets Diggers up itself (its onCreate holds that
 * step inline) and only asks this class's patch slot whether a patch takes it over.
 */
public final class DiggersInitializer {
    public static ChangeQuickRedirect quickRedirect;

    private DiggersInitializer() {
    }

    /** Hands each uuid that the device gets to Diggers, so its uploads carry the current one. */
    public static final class UuidSubscriber extends Subscriber<String> {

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
}
