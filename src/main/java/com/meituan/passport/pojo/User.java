package com.meituan.passport.pojo;

public class User {
}
