package com.dianping.titans.service;

/**
 * A cache rule written out for logs: its scope and every setting that decides a match.
 */
public final class ConfigFormatter {

    private ConfigFormatter() {
    }

    public static String format(ServiceConfig config) {
        return "ServiceConfig{scope=" + config.scope
                + ", url=" + config.getUrlRegular()
                + ", file=" + config.file
                + ", exclude=" + config.isExclude()
                + ", noQuery=" + config.isNoQuery()
                + ", maxAge=" + config.getMaxAge()
                + ", hash=" + config.hash
                + ", mime=" + config.getMime()
                + ", headers=" + config.getHeaders() + "}";
    }
}
