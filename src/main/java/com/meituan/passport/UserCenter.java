package com.meituan.passport;

public class UserCenter {
}
