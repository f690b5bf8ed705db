/*
 * Writes a java.lang.reflect.Method into a Parcel as four parts: its declaring class name, its
 * method name, the class name of the parameter-type transfer, and the parameter types themselves.
 * It rebuilds the Method by reflection on read. Writer and reader must consume these fields in the
 * same order, and a null method is written as the string "null" in place of the class name.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.MultiProcessLogger;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;

import java.lang.reflect.Method;

public class MethodTransfer implements ParcelTransfer {

    @Override
    public boolean accepts(Object object) {
        return object instanceof Method;
    }

    @Override
    public void writeToParcel(Object method, Parcel dest) {
        if (method == null) {
            dest.writeString("null");
        } else {
            Method m = (Method) method;
            dest.writeString(m.getDeclaringClass().getName());
            dest.writeString(m.getName());
            Class<?>[] paramTypes = m.getParameterTypes();
            // The parameter types go through their own ParameterTypeTransfers lookup. When none is
            // found, the write logs and throws IllegalArgumentException after the class and method
            // names have already been written.
            ParcelTransfer pt = ParameterTypeTransfers.findTransfer(paramTypes);
            if (pt != null) {
                dest.writeString(pt.getClass().getName());
                ParameterTypeTransfers.writeValue(paramTypes, dest);
            } else {
                MultiProcessLogger.log("writeToParcel, transfer(%s) not found" + paramTypes.toString());
                throw new IllegalArgumentException(TypeTransferExecption.getDescription(paramTypes.toString()));
            }
        }
    }

    @Override
    public Object readFromParcel(Parcel dest) {
        try {
            String className = dest.readString();
            if ("null".equals(className)) {
                return null;
            }
            Class<?> aClass = Class.forName(className);
            String methodName = dest.readString();
            // The transfer class name written before the types is read first and passed to
            // readValue, which decodes the parameter-type array.
            Class<?>[] paramTypes = (Class<?>[]) ParameterTypeTransfers.readValue(dest.readString(), dest);
            // getDeclaredMethod finds only methods declared on this class, not inherited ones. A
            // missing class or method makes the read return null instead of throwing.
            return aClass.getDeclaredMethod(methodName, paramTypes);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
