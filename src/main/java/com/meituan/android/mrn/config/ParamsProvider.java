package com.meituan.android.mrn.config;

import java.util.Map;

/** The host's common parameters that MRN adds to its requests (null when there are none). */
public interface ParamsProvider {

    Map<String, String> getParams();
}
