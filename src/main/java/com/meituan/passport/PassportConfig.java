package com.meituan.passport;

public class PassportConfig {
}
