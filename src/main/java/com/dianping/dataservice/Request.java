package com.dianping.dataservice;

/**
 * A request that a {@link RequestHandler} service runs.
 */
public interface Request extends Request2 {
}
