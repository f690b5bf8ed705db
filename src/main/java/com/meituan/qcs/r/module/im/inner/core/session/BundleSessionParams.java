/*
 * Wraps an Android Bundle and gives typed, read-only getters for the chat session settings stored
 * in it, one getter per key. Each getter first asks PatchProxy, through the shared static
 * quickRedirect, whether a replacement is registered for that method; if one is, the dispatched
 * result is returned, otherwise the getter reads its key straight from the bundle. The keys and
 * value types match those SessionParamsBuilder writes, so a long, short, int, boolean or String
 * set there is read back here with the same type.
 */
package com.meituan.qcs.r.module.im.inner.core.session;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleSessionParams {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Kept as the reference passed in, not copied, so later changes to the bundle show up in every
     * getter; a null bundle makes each unpatched getter throw NullPointerException.
     */
    private Bundle bundle;

    public BundleSessionParams(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "8cf43fab99dbeb9ae3c3b76982d7710d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "8cf43fab99dbeb9ae3c3b76982d7710d");
        } else {
            this.bundle = bundle;
        }
    }

    /**
     * A missing "uid" key reads as 0L, the Bundle default for getLong.
     */
    public long getUid() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2e5bb026a1b1c7c907a59f500c2ff377", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2e5bb026a1b1c7c907a59f500c2ff377")).longValue() : this.bundle.getLong("uid");
    }

    /**
     * Read with getShort, so the value must be stored as a short, as setAppId does; a missing key
     * yields 0.
     */
    public short getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1af84fa430e91ded13673613b6000b34", 4611686018427387904L)) {
            return ((Short) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1af84fa430e91ded13673613b6000b34")).shortValue();
        }
        return this.bundle.getShort("appId");
    }

    /**
     * This and the other String getters return null when their key is absent or was stored as
     * null.
     */
    public String getVirtualTel() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e99afccc482654d6f58a85fa71f29fc8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e99afccc482654d6f58a85fa71f29fc8") : this.bundle.getString("virtualTel");
    }

    public String getInputTip() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "854a523d838724f1eb29e7a27d5b19ec", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "854a523d838724f1eb29e7a27d5b19ec") : this.bundle.getString("inputTip");
    }

    public String getEventMsg() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2da9e8aafc1cbb0b0de8cd9b7b95e5ff", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2da9e8aafc1cbb0b0de8cd9b7b95e5ff") : this.bundle.getString("eventMsg");
    }

    // The bundle stores the inverted flag under "inValid".
    public boolean isValid() {
        // With no "inValid" entry getBoolean returns false, so a session counts as valid by
        // default; only an explicit setInValid(true) makes this return false.
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "cf5116cff041b969c9474ceff0e9bb69", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "cf5116cff041b969c9474ceff0e9bb69")).booleanValue() : !this.bundle.getBoolean("inValid");
    }

    public String getExtendJson() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2a74ee309a0c236cc0cf670d47bbf924", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2a74ee309a0c236cc0cf670d47bbf924") : this.bundle.getString("extendJson");
    }

    public String getOrderId() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "74f7762b063ccedbac7a3c8ce6f635b3", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "74f7762b063ccedbac7a3c8ce6f635b3") : this.bundle.getString("orderId");
    }

    public int getStatus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c8ee80ffc18731fafb5fdaffa988360", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c8ee80ffc18731fafb5fdaffa988360")).intValue();
        }
        // A missing "status" key reads as 0, so an unset status cannot be told apart from a stored
        // 0.
        return this.bundle.getInt("status");
    }

    public String getTitle() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bb3d2aff5d09d948a0103a176e36e716", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bb3d2aff5d09d948a0103a176e36e716") : this.bundle.getString("title");
    }
}
