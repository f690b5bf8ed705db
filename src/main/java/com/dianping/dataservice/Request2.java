package com.dianping.dataservice;

/**
 * A request to a data service, known by its URL.
 */
public interface Request2 {

    String url();
}
