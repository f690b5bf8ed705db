// Stand-in for the push servers (shark push), served by StandInServer.
package com.meituan.qcs.standin;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import com.dianping.sharkpush.c_2;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the push servers, which can't be had here: a message posted to push/send is pushed
 * on its topic through the shark push client, as the push connection hands over what the server
 * sends, and reaches the receivers registered for that topic. A pass-through message (the server's
 * pushes to the driver, e.g. a new order) is handed to the app as the Dianping push service hands
 * it over: a broadcast of its pass-through action with the message.
 */
final class PushRoutes {

    private PushRoutes() {
    }

    /** Hands a pass-through message to the app's push receivers; false when no app is running. */
    static boolean passThrough(String message) {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return false;
        }
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message", message));
        return true;
    }

    static void register(StandInServer server) {
        // POST push/send {"topic": "...", "message": "..."}: answers how many receivers got it.
        server.route("push/send", request -> {
            if (request.body == null || !request.body.isJsonObject()) {
                throw new StandInServer.Failure(400, "a JSON body with topic and message is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            if (!body.has("topic") || !body.has("message")) {
                throw new StandInServer.Failure(400, "topic and message are needed");
            }
            String topic = body.get("topic").getAsString();
            byte[] message = body.get("message").getAsString().getBytes(Charset.forName("UTF-8"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("delivered", c_2.dispatch(topic, message));
            return result;
        });
    }
}
