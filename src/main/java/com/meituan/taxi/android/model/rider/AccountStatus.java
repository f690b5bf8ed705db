/*
 * Maps the three numeric account fields, state, auditState and forbidden, to a single
 * AccountStatus.
 */
package com.meituan.taxi.android.model.rider;

import com.meituan.robust.ChangeQuickRedirect;

public enum AccountStatus {

    UNKNOWN,
    NORMAL,
    //未注册
    UNREGISTER,
    //司机正在被审核：审核状态字段审核状态值为1
    AUDITING,
    //司机审核未通过：审核状态字段审核状态值为2
    REJECT,
    //司机账户被禁用
    FORBIDDEN;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checks run in order and the first match wins. state 1 gives UNREGISTER whatever the other
     * fields hold, and forbidden 1 counts only when no audit rule matched: (0, 1, 1) yields
     * AUDITING, while (0, 0, 1) yields FORBIDDEN. Anything else gives UNKNOWN.
     */
    public static AccountStatus valueOf(int state, int auditState, int forbidden) {
        //审核通过时，state == 0,auditState == 0,forbidden == 0
        if (state == 0 && auditState == 0 && forbidden == 0) {
            return NORMAL;
        }
        //未注册时：state==1
        if (state == 1) {
            return UNREGISTER;
        }
        //正在审核时:state == 0, auditState == 1
        if (state == 0 && auditState == 1) {
            return AUDITING;
        }
        //审核拒绝:state == 0,auditState == 2
        if (state == 0 && auditState == 2) {
            return REJECT;
        }
        //禁止接单：forbidden == 1
        if (forbidden == 1) {
            return FORBIDDEN;
        }
        return UNKNOWN;
    }
}
