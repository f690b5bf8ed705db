/*
 * Transport contract the tunnel talks to: setConfig applies settings, download and sendRequest run
 * requests, and cancel or remove act on a download by its DownloadTask key.
 */
package com.sankuai.statictunnel.Tunnel;

import com.sankuai.statictunnel.common.RequestParams;
import com.sankuai.statictunnel.download.DownloadResponse;
import com.sankuai.statictunnel.download.DownloadTask;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

public interface TunnelClient {

    void setConfig(TunnelConfig config);

    DownloadResponse download(DownloadTask task, RequestParams params) throws IOException;

    Response sendRequest(RequestParams params, RequestBody body) throws IOException;

    void cancel(DownloadTask task);

    void remove(DownloadTask task);
}
