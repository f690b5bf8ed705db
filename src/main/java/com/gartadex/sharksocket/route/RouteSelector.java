package com.gartadex.sharksocket.route;

import java.util.List;

/**
 * Picks the IP that answers fastest, or null when none answers within the timeout.
 */
public interface RouteSelector {
    String pickFastest(List<String> availableIps, long timeout);
}
