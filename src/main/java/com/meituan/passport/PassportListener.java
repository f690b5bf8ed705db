package com.meituan.passport;

/**
 * The host's listener on the passport, handed in through {@link PassportConfig#setPassportListener}.
 */
public interface PassportListener {
}
