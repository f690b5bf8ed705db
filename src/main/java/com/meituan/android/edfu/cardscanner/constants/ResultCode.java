/*
 * Result codes: CODE_OK is 0, and 2001, 2002 and 2003 mark a camera error, a timeout and a
 * cancellation.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ResultCode {
    public static ChangeQuickRedirect patchRedirect;
    public static final int CODE_OK = 0;
    public static final int ERROR_CAMERA = 2001;
    public static final int ERROR_TIMEOUT = 2002;
    public static final int ERROR_CANCEL = 2003;

}
