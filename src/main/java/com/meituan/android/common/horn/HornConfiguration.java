package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate;
import com.meituan.android.common.horn.extra.uuid.UuidDelegate;

/**
 * What the Horn config client takes from the host app at init: where to read the device's uuid
 * and the push channel that tells it a config changed.
 */
public interface HornConfiguration {

    UuidDelegate getUuidDelegate();

    SharkPushDelegate getSharkPushDelegate();
}
