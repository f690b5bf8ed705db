/*
 * Builds a SessionParams by writing each session setting through params.j() under a fixed string
 * key. SessionParamsBuilder creates one SessionParams in its constructor; every setter writes one
 * key and returns the builder so calls can chain, and build hands back that same instance. Each
 * method first lets PatchProxy dispatch to a registered replacement via quickRedirect. The keys
 * are the ones BundleSessionParams reads back, so renaming a key here without renaming it there
 * makes that getter fall back to its default.
 */
package com.meituan.qcs.r.module.im.inner.core.session;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.SessionParams;

public class SessionParamsHolder {
    public static ChangeQuickRedirect quickRedirect;

    public static class SessionParamsBuilder {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Public and mutable: callers can reach it directly, and any setter called after build
         * still changes the object build returned.
         */
        public SessionParams params;

        public SessionParamsBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "07aaa9d262f627da83d0b6267cfb5be6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "07aaa9d262f627da83d0b6267cfb5be6");
            } else {
                // Created once per builder; every setter writes into this single instance, so one
                // builder yields one SessionParams.
                this.params = new SessionParams();
            }
        }

        public SessionParamsBuilder setTitle(@Nullable String title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, "fdd2f0fb1e53b0f35aad1f99aa9be67e", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, "fdd2f0fb1e53b0f35aad1f99aa9be67e");
            }
            // The "title" key pairs with BundleSessionParams.getTitle; a null title is passed
            // through unchanged, not skipped.
            this.params.j().putString("title", title);
            return this;
        }

        public SessionParamsBuilder setExtendJson(@Nullable String extendJson) {
            if (PatchProxy.isSupport(new Object[]{extendJson}, this, quickRedirect, false, "922ad91816bb77dc986195e48d47be1c", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{extendJson}, this, quickRedirect, false, "922ad91816bb77dc986195e48d47be1c");
            }
            this.params.j().putString("extendJson", extendJson);
            return this;
        }

        public SessionParamsBuilder setAppId(short appId) {
            if (PatchProxy.isSupport(new Object[]{new Short(appId)}, this, quickRedirect, false, "ed4e8b4d5f39419fea326ca3c0ba93ae", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{new Short(appId)}, this, quickRedirect, false, "ed4e8b4d5f39419fea326ca3c0ba93ae");
            }
            // Stored with putShort so that BundleSessionParams.getAppId, which reads with
            // getShort, sees the same type; the boxing above is only for the patch check.
            this.params.j().putShort("appId", appId);
            return this;
        }

        public SessionParamsBuilder setOrderId(String orderId) {
            if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "d1780e863672e5904e10013d36b6e4b9", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "d1780e863672e5904e10013d36b6e4b9");
            }
            this.params.j().putString("orderId", orderId);
            return this;
        }

        public SessionParamsBuilder setStatus(int status) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, quickRedirect, false, "0f3dd621cb6d93870f1e735b75fed670", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, quickRedirect, false, "0f3dd621cb6d93870f1e735b75fed670");
            }
            // Stored with putInt; BundleSessionParams.getStatus reads it with getInt, and an
            // omitted call reads there as 0.
            this.params.j().putInt("status", status);
            return this;
        }

        public SessionParamsBuilder setUid(long uid) {
            if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, quickRedirect, false, "47430d8d490707796e72993d053c3f18", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, quickRedirect, false, "47430d8d490707796e72993d053c3f18");
            }
            // Stored as a long under "uid"; if this is never called, getUid returns 0.
            this.params.j().putLong("uid", uid);
            return this;
        }

        public SessionParamsBuilder setVirtualTel(@Nullable String virtualTel) {
            if (PatchProxy.isSupport(new Object[]{virtualTel}, this, quickRedirect, false, "d997a9e001e4f29cfd6b5e233b432436", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{virtualTel}, this, quickRedirect, false, "d997a9e001e4f29cfd6b5e233b432436");
            }
            this.params.j().putString("virtualTel", virtualTel);
            return this;
        }

        public SessionParamsBuilder setInValid(boolean inValid) {
            // The flag is boxed as a Byte, 1 for true and 0 for false, for the patch check only;
            // the plain path below stores the boolean itself.
            if (PatchProxy.isSupport(new Object[]{new Byte(inValid ? (byte) 1 : 0)}, this, quickRedirect, false, "ddda46725f33f780885dc08e521f33c2", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(inValid ? (byte) 1 : 0)}, this, quickRedirect, false, "ddda46725f33f780885dc08e521f33c2");
            }
            // Stores the flag as given, true meaning invalid; BundleSessionParams.isValid negates
            // it, so setInValid(false) and never calling this both read back as valid.
            this.params.j().putBoolean("inValid", inValid);
            return this;
        }

        public SessionParamsBuilder setInputTip(@Nullable String inputTip) {
            if (PatchProxy.isSupport(new Object[]{inputTip}, this, quickRedirect, false, "d98ec2035396413be9c1457351676c2b", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{inputTip}, this, quickRedirect, false, "d98ec2035396413be9c1457351676c2b");
            }
            this.params.j().putString("inputTip", inputTip);
            return this;
        }

        public SessionParamsBuilder setEventMsg(@Nullable String eventMsg) {
            if (PatchProxy.isSupport(new Object[]{eventMsg}, this, quickRedirect, false, "37abd2cc04ace5500272f004788bf613", 4611686018427387904L)) {
                return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[]{eventMsg}, this, quickRedirect, false, "37abd2cc04ace5500272f004788bf613");
            }
            this.params.j().putString("eventMsg", eventMsg);
            return this;
        }

        /**
         * Returns the builder's own params, not a copy, so reusing the builder afterwards alters
         * earlier results.
         */
        public SessionParams build() {
            return this.params;
        }
    }
}
