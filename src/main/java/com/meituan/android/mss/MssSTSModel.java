package com.meituan.android.mss;

/**
 * Temporary (STS) credentials handed out for signing storage requests: access key, secret key and
 * the security token sent along with them.
 */
public class MssSTSModel {
    public final String ak;
    public final String sk;
    public final String token;

    public MssSTSModel(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    @Override
    public String toString() {
        // The secret key stays out of the logs.
        return "MssSTSModel{ak=" + ak + ", token=" + (token == null ? "null" : token.length() + " chars") + "}";
    }
}
