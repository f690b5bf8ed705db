/*
 * Plain data holder that adds four public, unvalidated fields to Result for a login-code response.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;

public class ServerLoginCodeResult extends Result {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String damobile;
    public int needsmsmo;
    public int code;
    public String type;

}
