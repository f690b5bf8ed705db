package com.dianping.dataservice;

/**
 * A request to a data service, known by its URL, that a {@link RequestHandler} service runs.
 */
public interface Request {

    String url();
}
