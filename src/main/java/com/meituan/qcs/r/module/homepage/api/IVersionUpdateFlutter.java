package com.meituan.qcs.r.module.homepage.api;

/** The version check that Flutter asks for. */
public interface IVersionUpdateFlutter {
    void checkForUpdate();
}
