package com.dianping.dataservice;

/**
 * A callback told of start, progress and end.
 */
public interface FullRequestHandler<T extends Request, R extends Response> extends Callback<T, R>, RequestListener<T> {
}
