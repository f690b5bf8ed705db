/*
 * Extends HttpResponseImpl with the transport that delivered the response. The transport is stored
 * as a protocol code, which getProtocolName maps to a readable name, alongside public name and
 * flags fields.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;

import java.util.List;

public class ProtocolHttpResponse extends HttpResponseImpl {
    /**
     * Every code other than HTTP is a distinct power of two, and the FLAG_ constants alias them
     * one to one.
     */
    public static final int PROTOCOL_HTTP = 0;
    public static final int PROTOCOL_TUNNEL = 1;
    public static final int PROTOCOL_UTN = 2;
    public static final int PROTOCOL_WNS = 4;
    public static final int PROTOCOL_HTTPS = 8;

    public static final int FLAG_HTTP = PROTOCOL_HTTP;
    public static final int FLAG_TUNNEL = PROTOCOL_TUNNEL;
    public static final int FLAG_UTN = PROTOCOL_UTN;
    public static final int FLAG_WNS = PROTOCOL_WNS;
    public static final int FLAG_HTTPS = PROTOCOL_HTTPS;
    public String name;
    public int protocol;
    public int flags;

    public ProtocolHttpResponse(int code, Object content, List<NameValuePair> headers, Object error) {
        super(code, content, headers, error);
    }

    public String getProtocolName() {
        String protocolName;

        // Only exact codes match, so a combined value such as TUNNEL with HTTPS, 1 | 8 = 9, falls
        // to the default and yields "?".
        switch (protocol) {
            case PROTOCOL_HTTP:
                protocolName = "http";
                break;
            default:
                protocolName = "?";
                break;
            case PROTOCOL_TUNNEL:
                protocolName = "tunnel";
                break;
            case PROTOCOL_UTN:
                protocolName = "utn";
                break;
            case PROTOCOL_WNS:
                protocolName = "wns";
                break;
            case PROTOCOL_HTTPS:
                protocolName = "https";
                break;
        }

        return protocolName;
    }

}
