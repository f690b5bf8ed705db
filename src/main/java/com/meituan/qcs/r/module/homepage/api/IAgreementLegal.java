package com.meituan.qcs.r.module.homepage.api;

import java.util.Map;

/** The driver's legal agreement state that Flutter caches and reads: signature and upload flag. */
public interface IAgreementLegal {
    void saveState(Map map);

    Map getState();
}
