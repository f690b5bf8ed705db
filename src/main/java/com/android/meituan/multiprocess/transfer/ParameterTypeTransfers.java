/*
 * Carries values across processes through a Parcel by choosing a ParcelTransfer. writeValue hands
 * the value to the first transfer in TRANSFERS that accepts it. readValue looks the transfer up
 * again by its runtime class name and lets it read the value back. ClassArrayTransfer writes a
 * Class array as a count followed by type names, and on reading turns each name back into a Class.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

/**
 * The transfers known to the bridge: a value goes with the first one that accepts it, and is read
 * back by the transfer whose class name was written before it.
 */
public final class ParameterTypeTransfers {
    /**
     * Order matters: findTransfer returns the first match, so ClassArrayTransfer is asked before
     * MethodTransfer.
     */
    private static final List<ParcelTransfer> TRANSFERS = Arrays.<ParcelTransfer>asList(
            new ClassArrayTransfer(), new MethodTransfer());

    private ParameterTypeTransfers() {
    }

    /**
     * Returns null when no transfer accepts the value; writeValue turns that null into an
     * IllegalArgumentException.
     */
    public static ParcelTransfer findTransfer(Object value) {
        for (ParcelTransfer transfer : TRANSFERS) {
            if (transfer.accepts(value)) {
                return transfer;
            }
        }
        return null;
    }

    public static void writeValue(Object value, Parcel dest) {
        ParcelTransfer transfer = findTransfer(value);
        if (transfer == null) {
            throw new IllegalArgumentException("no transfer for " + value);
        }
        transfer.writeToParcel(value, dest);
    }

    public static Object readValue(String transferClassName, Parcel source) {
        for (ParcelTransfer transfer : TRANSFERS) {
            // Matches on getClass().getName(), which for a nested class includes the outer name
            // and '$', so the writer must record exactly that string.
            if (transfer.getClass().getName().equals(transferClassName)) {
                return transfer.readFromParcel(source);
            }
        }
        throw new IllegalArgumentException("no transfer named " + transferClassName);
    }

    /**
     * Parameter types: the count, then each type's name (primitive types by their keyword).
     */
    static final class ClassArrayTransfer implements ParcelTransfer {
        /**
         * Class.forName cannot resolve primitive names such as "int" or "void", so they are
         * matched against this table first.
         */
        private static final Class<?>[] PRIMITIVES = {boolean.class, byte.class, char.class, short.class,
                int.class, long.class, float.class, double.class, void.class};

        @Override
        public boolean accepts(Object object) {
            return object instanceof Class[];
        }

        @Override
        public void writeToParcel(Object object, Parcel dest) {
            Class<?>[] types = (Class<?>[]) object;
            // The count comes first so the reader can size its array before reading the names.
            dest.writeInt(types.length);
            for (Class<?> type : types) {
                // getName gives the form Class.forName accepts, for example "[Ljava.lang.String;"
                // for a String array and "int" for a primitive.
                dest.writeString(type.getName());
            }
        }

        @Override
        public Object readFromParcel(Parcel source) {
            Class<?>[] types = new Class<?>[source.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = forName(source.readString());
            }
            return types;
        }

        /**
         * Resolves names through the class loader of this class, which Class.forName(String) uses
         * for its caller.
         */
        private static Class<?> forName(String name) {
            for (Class<?> primitive : PRIMITIVES) {
                if (primitive.getName().equals(name)) {
                    return primitive;
                }
            }
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Wraps the checked exception, because readFromParcel declares none.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
