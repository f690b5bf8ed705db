package com.meituan.qcs.r.bean.user;

/**
 * The driver's account state, derived from the server's regStatus, auditStatus and newBanStatus.
 * The order of the constants is stored (DefaultQcsDriver keeps the ordinal), so new ones go last.
 */
public enum AccountStatus {
    UNKNOWN,
    NORMAL,
    // 未注册
    UNREGISTER,
    // 审核中: auditStatus 1
    AUDITING,
    // 审核未通过: auditStatus 2
    REJECT,
    // 账户被禁用: newBanStatus 1
    FORBIDDEN,
    // 待补充分成信息: auditStatus 3
    COMPLETE_DIVIDER_INFO;

    public static AccountStatus valueOf(int regStatus, int auditStatus, int banStatus) {
        if (regStatus == 0 && auditStatus == 0 && banStatus == 0) {
            return NORMAL;
        }
        if (regStatus == 1) {
            return UNREGISTER;
        }
        if (regStatus == 0 && auditStatus == 1) {
            return AUDITING;
        }
        if (regStatus == 0 && auditStatus == 2) {
            return REJECT;
        }
        if (regStatus == 0 && auditStatus == 3) {
            return COMPLETE_DIVIDER_INFO;
        }
        if (banStatus == 1) {
            return FORBIDDEN;
        }
        return UNKNOWN;
    }
}
