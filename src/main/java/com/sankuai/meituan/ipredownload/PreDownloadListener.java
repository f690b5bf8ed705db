/*
 * Receives one pre-download event carrying the URL, host, resource list and headers together.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public interface PreDownloadListener {
    void onPreDownload(String url, String host, List<String> resourceList, Map<String, String> headers);
}
