package com.meituan.android.mrn;

/** The host app's delegate that MRN calls back, as the host sets it on the MRN config. */
public interface MrnHost {
}
