/*
 * Describes one feature fetch with a name, a scope, an argument and a force flag, all public and
 * mutable. Equality and hashing use only name and argument, so requests that differ only in scope
 * or force compare equal.
 */
package com.meituan.android.common.aidata.feature.producer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String scope;
    public Object argument;
    /**
     * Defaults to false; only the four-argument constructor sets it.
     */
    public boolean force = false;

    public FeatureRequest(String name, String scope, Object argument) {
        if (PatchProxy.isSupport(new Object[]{name, scope, argument}, this, changeQuickRedirect, false, "506d169ad370b8a85798e2ee5ecdf2ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, scope, argument}, this, changeQuickRedirect, false, "506d169ad370b8a85798e2ee5ecdf2ab");
            return;
        }
        this.name = name;
        this.scope = scope;
        this.argument = argument;
    }

    public FeatureRequest(String name, String scope, Object argument, boolean force) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array handed to the dispatcher.
        if (PatchProxy.isSupport(new Object[]{name, scope, argument, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4a3b9d42374904f1034d3ce4699d88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, scope, argument, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f4a3b9d42374904f1034d3ce4699d88d");
            return;
        }
        this.name = name;
        this.scope = scope;
        this.argument = argument;
        this.force = force;
    }

    public String getName() {
        return name;
    }

    public Object getArgument() {
        return argument;
    }

    @Override public boolean equals(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "3c791b94a9b26ea0253e6e7fda876725", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "3c791b94a9b26ea0253e6e7fda876725");
        }

        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (object instanceof FeatureRequest) {
            FeatureRequest other = (FeatureRequest) object;
            // Both name and argument must be non-null here, so two distinct requests with a null
            // argument are unequal even when every field matches.
            if (name != null && name.equals(other.getName())
                    && argument != null && argument.equals(other.getArgument())) {
                return true;
            }
        }
        return false;
    }

    @Override public int hashCode() {
        // Mixes the same two fields equals compares, with null counting as 0; for example, a null
        // name and a null argument give 31*0+0 = 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (argument != null ? argument.hashCode() : 0);
        return result;
    }
}
