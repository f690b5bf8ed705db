package com.meituan.qcs.r.module.login.passport.bean;

/**
 * What the account pages report through KNB when the driver changes the password or binds a
 * phone ("data" of the KNB.Channel.Account.* broadcasts).
 */
public class ModifyResult {

    public static class Password {
        public boolean isSuccess;
    }

    public static class Phone {
        public String phone;
    }
}
