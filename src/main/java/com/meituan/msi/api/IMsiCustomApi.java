package com.meituan.msi.api;

/**
 * An API of the host app's own: its methods take the call's context as a
 * {@link com.meituan.msi.bean.ContextParam}.
 */
public interface IMsiCustomApi extends IMsiApi {
}
