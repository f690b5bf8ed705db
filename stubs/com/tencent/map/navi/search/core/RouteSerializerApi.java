package com.tencent.map.navi.search.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stand-in for the Tencent navigation SDK's request packer. The SDK's own wire format is not
 * rebuilt: requests are packed as UTF-8 JSON.
 */
public class RouteSerializerApi {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The action report (already JSON) with the user and client token that send it. */
    public byte[] packNaviActionReq(String json, String userId, String clientToken) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("user_id", userId);
            packet.put("client_token", clientToken);
            packet.put("content", json);
        } catch (JSONException e) {
            return new byte[0];
        }
        return packet.toString().getBytes(UTF8);
    }
}
