/*
 * Callback for pre-downloads: either one URL with an IP, or one URL with a resource list, each
 * with headers.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public interface PreDownloadCallback {
    void onPreDownloadUrl(String url, String ip, Map<String, String> headers);
    void onPreDownloadUrls(String url, List<String> resourceList, Map<String, String> headers);
}
