package com.dianping.titans.js.jshandler;

/**
 * The base of the web container's own bridge handlers: a bridge call handler that also reaches
 * the page it was called from (its host, as a RuntimeProvider).
 */
public abstract class JsHandler extends BaseJsHandler {
}
