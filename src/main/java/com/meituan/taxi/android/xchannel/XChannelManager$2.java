package com.meituan.taxi.android.xchannel;

import com.meituan.qcs.r.module.config.model.AppConfig;

import rx.Subscriber;

/**
 * Applies each app config that the config module delivers to the long link.
 */
public final class XChannelManager$2 extends Subscriber<AppConfig> {
    private final XChannelManager manager;

    public XChannelManager$2(XChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(AppConfig config) {
        manager.applyConfig(config);
    }
}
