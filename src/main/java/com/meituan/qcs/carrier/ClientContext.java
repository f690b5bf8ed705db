/*
 * Supplies the collector with an on/off switch and optional session, device, user and channel
 * identifiers, any of which may be null.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;

/**
 * 客户端运行环境，为采集配置服务
 * 提供session、用户等参数
 */
public interface ClientContext {

	boolean isEnabled();

	@Nullable
	String getSessionId();

	@Nullable
	String getDeviceId();

	@Nullable
	String getUserId();

	@Nullable
	String getChannel();
}
