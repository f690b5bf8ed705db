package com.dianping.nvnetwork.http;

/**
 * The base type of the network's HTTP services (a request runner is one).
 */
public interface HttpBase {
}
