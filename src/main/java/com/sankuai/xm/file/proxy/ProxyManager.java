package com.sankuai.xm.file.proxy;

/**
 * Decides whether a file address goes through the file proxy: addresses on the known file hosts
 * (HostConfig) do.
 */
public class ProxyManager {

    public boolean isFileHost(String host) {
        return host != null && HostConfig.fileHosts.contains(host);
    }
}
