package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.fingerprint.provider.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The fingerprint SDK's entry under its short name: {@link #a()} gives the device fingerprint, a
 * SHA-256 over the identity that the app's provider reports (uuid, dpid, business, source,
 * channel, magic number, key) and the device's make and model.
 */
public class b {
    private final Context context;
    private final a provider;

    public b(Context context, a provider) {
        this.context = context.getApplicationContext();
        this.provider = provider;
    }

    public String a() {
        StringBuilder source = new StringBuilder();
        source.append(provider.getUUID()).append('|')
                .append(provider.dpid()).append('|')
                .append(provider.business()).append('|')
                .append(provider.source()).append('|')
                .append(provider.getChannel()).append('|')
                .append(provider.getMagicNumber()).append('|')
                .append(provider.d()).append('|')
                .append(Build.MANUFACTURER).append('|')
                .append(Build.MODEL).append('|')
                .append(context.getPackageName());
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte value : hash) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
