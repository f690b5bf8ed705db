package com.meituan.passport.pojo;

public class LogoutInfo {
}
