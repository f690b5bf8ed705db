package com.sankuai.xm.integration.knb;

/** The IM SDK's side of the web container: initialize() readies its JS bridge once. */
public interface IKNB {
    void initialize();
}
