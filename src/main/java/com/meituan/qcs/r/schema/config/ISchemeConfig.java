package com.meituan.qcs.r.schema.config;

import java.util.List;

/**
 * What the scheme router asks the app: its own scheme, the hosts whose pages open without a
 * signed-in driver, and whether the service agreement has been accepted.
 */
public interface ISchemeConfig {

    String getScheme();

    List<String> getSchemeWhiteList();

    boolean isAgreementAccepted();
}
