/*
 * Failure result that adds a byte total and a part number to the client and service exceptions
 * held by ErrorWrapper.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadError extends ErrorWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long totalBytes;
    public int partNumber;

    public UploadError(ClientException cte, ServiceException se) {
        super(cte, se);
    }
}
