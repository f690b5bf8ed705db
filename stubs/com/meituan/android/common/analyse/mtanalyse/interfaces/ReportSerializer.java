package com.meituan.android.common.analyse.mtanalyse.interfaces;

import java.util.Map;

/** Stand-in for the analytics SDK's report serializer: the report's parameters as the text sent. */
public interface ReportSerializer {
    String serialize(Map<String, Object> params);
}
