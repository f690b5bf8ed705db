package com.meituan.qcs.r.module.knb;

/**
 * The JS bridge handlers that the legacy shell's web pages get: the app's own registry.
 */
public class KnbBridgeProvider extends KnbJsHandlerRegistry {
}
