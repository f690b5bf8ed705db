package com.sankuai.xm.file.transfer;

import com.sankuai.xm.file.bean.TransferContext;

/**
 * Stand-in for the file SDK's transfer listener: state changes (3 = prepared, 7 = done),
 * progress (done of total bytes) and errors.
 */
public interface TransferListener {
    void onStateChanged(TransferContext context, int state);

    void onProgress(TransferContext context, double done, double total);

    void onError(TransferContext context, int code, String message);
}
