// Stand-in for the shell's server calls (feedback), served by StandInServer.
package com.meituan.qcs.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the shell's calls: the feedback a driver sends from the settings
 * (ISettingService.submitFeedback).
 */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register(StandInServer server) {
        final AtomicInteger received = new AtomicInteger();
        // POST v1/reviews/feedback (form: content, phoneType, appVersion, phoneInfo): files the
        // feedback and answers with its number and what was filed.
        server.route("v1/reviews/feedback", request -> {
            String content = request.query.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StandInServer.Failure(400, "content missing");
            }
            if (request.intParam("phoneType", 0) != 1) {
                throw new StandInServer.Failure(400, "unknown phoneType");
            }
            Map<String, Object> filed = new LinkedHashMap<>();
            filed.put("id", received.incrementAndGet());
            filed.put("content", content);
            filed.put("appVersion", request.query.get("appVersion"));
            filed.put("phoneInfo", request.query.get("phoneInfo"));
            return filed;
        });
    }
}
