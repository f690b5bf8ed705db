// Stand-in for the fleet server's group chat calls (the dispatch group's announcement), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the fleet server's group chat calls: the fleet's dispatchers post a group's
 * announcement on the desk (im/announcement); the group chat reads it, marked new the first time
 * it is read after each posting.
 */
final class GroupRoutes {

    private GroupRoutes() {
    }

    static void register(StandInServer server) {
        // Group id -> its announcement: content, detailUrl, and whether it is unread.
        final Map<Long, Map<String, Object>> announcements = new ConcurrentHashMap<>();

        // POST im/announcement {"imGroupId": .., "content": "..", "detailUrl": ".."}: posts the
        //     group's announcement.
        server.route("im/announcement", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON body with imGroupId and content is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            if (!body.has("imGroupId") || !body.has("content")) {
                throw new StandInServer.Failure(400, "imGroupId and content are needed");
            }
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("content", body.get("content").getAsString());
            notice.put("detailUrl", body.has("detailUrl") ? body.get("detailUrl").getAsString() : null);
            notice.put("updateNotify", true);
            announcements.put(body.get("imGroupId").getAsLong(), notice);
            return notice;
        });
        // GET qcs/driversupply/fleetapi/im/queryGroupAnnouncement?imGroupId=..: the group's
        //     announcement (none: no content), new until this read.
        server.route("qcs/driversupply/fleetapi/im/queryGroupAnnouncement", request -> {
            long group;
            try {
                group = Long.parseLong(request.query.get("imGroupId"));
            } catch (RuntimeException e) {
                throw new StandInServer.Failure(400, "bad imGroupId");
            }
            Map<String, Object> notice = announcements.get(group);
            if (notice == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("updateNotify", false);
                return none;
            }
            synchronized (notice) {
                Map<String, Object> answer = new LinkedHashMap<>(notice);
                notice.put("updateNotify", false);
                return answer;
            }
        });
    }
}
