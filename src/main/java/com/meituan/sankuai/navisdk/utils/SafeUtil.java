/*
 * Null-safe equality: two nulls are equal, a single null is not, and otherwise a.equals(b)
 * decides.
 */
package com.meituan.sankuai.navisdk.utils;

public class SafeUtil {

    public static boolean equal(Object a, Object b){
        if(a == null && b == null){
            return true;
        }
        if(a!=null&&b!=null) {
            return a.equals(b);
        }
        return false;
    }

}
