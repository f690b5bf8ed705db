/*
 * Holds the HTTP code and reason of a failed response. Instances are made only through Builder,
 * whose build passes the collected fields to the private constructor. It extends Throwable
 * directly, so it is not an Exception, and catch (Exception) blocks do not catch it.
 */
package com.meituan.android.edfu.cardscanner.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 服务返回 Http Code 不是 2xx 段时，抛出ServerException
 */
public class ServerException extends Throwable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int httpCode;
    private String reason;

    /**
     * Private, so Builder.build is the only place in this class that creates instances.
     */
    private ServerException(int code, String reason) {
        Object[] objArr = {new Integer(code), reason};
        ChangeQuickRedirect changeQuickRedirect = ServerException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab8e5eee87051649fdbfb0bae18f5ffb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab8e5eee87051649fdbfb0bae18f5ffb");
            return;
        }
        this.httpCode = code;
        this.reason = reason;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public String getReason() {
        return this.reason;
    }

    public static class Builder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Defaults to 0, and reason to null, if the matching setter is never called before build.
         */
        private int httpCode;
        private String reason;

        /**
         * Both setters return this, so calls can be chained as RxUtils does.
         */
        public Builder setHttpCode(int code) {
            this.httpCode = code;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public ServerException build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e23ecb156c46d0c728ec889c566a0642", 4611686018427387904L)) {
                return (ServerException) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e23ecb156c46d0c728ec889c566a0642");
            }
            return new ServerException(this.httpCode, this.reason);
        }
    }
}
