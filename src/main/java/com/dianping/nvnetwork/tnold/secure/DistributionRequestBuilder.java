/*
 * Builds the distribution-request packet: a SecureProtocolData flagged with the
 * DISTRIBUTION_REQUEST packet type, whose payload is a compact JSON object with the request's id,
 * version and user id and a fixed "p" value.
 */
package com.dianping.nvnetwork.tnold.secure;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发请求构造器
 *
 */
public class DistributionRequestBuilder {

    public static ChangeQuickRedirect redirect;

    public static SecureProtocolData buildDistributionRequest(DistributionRequest request) throws JSONException {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // When PatchProxy reports support for this call, its dispatched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79b9b63b56ad5364b5141cef3d181a9e", 5188146770730811392L)) {
            return (SecureProtocolData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79b9b63b56ad5364b5141cef3d181a9e");
        }
        SecureProtocolData secureProtocolData = new SecureProtocolData();
        secureProtocolData.flag = SecureProtocol.DataPacketType.DISTRIBUTION_REQUEST.getType();
        JSONObject jsonObject = new JSONObject();
        // A null request still yields a packet with the type flag set, but securePayload is never
        // assigned.
        if (request == null) {
            return secureProtocolData;
        }
        jsonObject.put("i", request.id);
        jsonObject.put("v", request.version);
        jsonObject.put("p", 1);
        jsonObject.put("u", request.userId);
        // getBytes() with no argument encodes with the platform default charset.
        secureProtocolData.securePayload = jsonObject.toString().getBytes();
        return secureProtocolData;
    }
}
