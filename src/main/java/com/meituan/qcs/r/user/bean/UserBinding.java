/*
 * Carries three strings, two declared non-null and one nullable, into UserManager.login, which
 * passes the object unchanged to the profile's initData.
 */
package com.meituan.qcs.r.user.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 该对象用于包住登录成功后带回来的数据
 * 用于初始化司机端UserProfile相关参数
 */
public class UserBinding {
    public String first;
    public String second;
    public String third;

    public UserBinding(@NonNull String first, @NonNull String second, @Nullable String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
