package com.sankuai.xm.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the IM SDK's HTTP connection: a plain {@link HttpURLConnection}, opened when the
 * response is first asked for.
 */
public class HttpConnection {
    private final String url;
    private final HttpURLConnection connection;

    HttpConnection(String url) throws IOException {
        this.url = url;
        this.connection = (HttpURLConnection) new URL(url).openConnection();
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return connection.getURL().getHost();
    }

    public void setHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void setMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    public void setConnectTimeout(int millis) {
        connection.setConnectTimeout(millis);
    }

    public void setReadTimeout(int millis) {
        connection.setReadTimeout(millis);
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public int getContentLength() {
        return connection.getContentLength();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void disconnect() {
        connection.disconnect();
    }
}
