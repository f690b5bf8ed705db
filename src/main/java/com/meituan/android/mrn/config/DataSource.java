package com.meituan.android.mrn.config;

/** The host's data source that MRN pages read through, as the host sets it on {@link MrnConfig}. */
public interface DataSource {
}
