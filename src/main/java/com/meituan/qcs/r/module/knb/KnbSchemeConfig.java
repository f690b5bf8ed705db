package com.meituan.qcs.r.module.knb;

/**
 * The web container's host settings in the legacy shell's form: the app's web scheme and config
 * version (as KnbProvider takes them), with the performance token that its pages report under.
 */
public class KnbSchemeConfig extends KnbProvider {
    public final String perfToken;

    public KnbSchemeConfig(String scheme, String perfToken, String version) {
        super(scheme, version);
        this.perfToken = perfToken;
    }
}
