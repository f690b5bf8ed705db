package com.lansalix.vadsdk.vadCheck;

import java.util.List;

/**
 * Receives VadProcessor's decoded segment lists, or error codes with messages.
 */
public interface VadListener {
    void onResult(List<VadSegment> vadSegmentList);

    void onError(int code, String message);

}
