package com.dianping.dataservice;

/**
 * A callback told of start, progress and end.
 */
public interface FullRequestHandler<T extends Request2, R extends Response2> extends Callback<T, R>, RequestListener<T> {
}
