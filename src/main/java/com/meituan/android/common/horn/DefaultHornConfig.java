package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushManager;
import com.meituan.android.common.horn.extra.uuid.UuidDelegate;
import com.meituan.android.common.horn.extra.uuid.UuidManager;

/**
 * The configuration that a module hands to Horn.init when it has no delegates of its own: the
 * uuid and the shark push channel that the app registered with their managers.
 */
public class DefaultHornConfig implements HornConfiguration {

    @Override
    public UuidDelegate getUuidDelegate() {
        return UuidManager.getInstance().getDelegate();
    }

    @Override
    public SharkPushDelegate getSharkPushDelegate() {
        return SharkPushManager.getInstance().getDelegate();
    }
}
