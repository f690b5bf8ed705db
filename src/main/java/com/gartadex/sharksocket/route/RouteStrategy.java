package com.gartadex.sharksocket.route;

import java.util.concurrent.Future;

/**
 * Tests the routes for a url in the background and keeps the fastest.
 */
public interface RouteStrategy {
    Future speedTest(String url, long timeout);
}
