/*
 * Calls the shared NetManager instance to do a GET, or a POST with a tag and body. It returns only
 * the response data bytes, or null when no response object comes back; exceptions propagate.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

public class TravelNetUtil {

    public static byte[] doGet2(final String strAddress) throws Exception {
        NetResponse netResp = NetManager.getInstance().doGet(strAddress);
        if (netResp == null) {
            return null;
        }

        return netResp.data;
    }

    public static byte[] doPost2(final String strAddress, final String tag, final byte[] body) throws Exception {
        NetResponse netResp = NetManager.getInstance().doPost(strAddress, tag, body);
        if (netResp == null) {
            return null;
        }

        return netResp.data;
    }
}
