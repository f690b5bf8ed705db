package com.meituan.android.yoda.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host hands a verification page: the answer of the verification's info request and the
 * ways to verify that the server offers for it (each a list of verify types, in order).
 */
public class CallPackage {
    public YodaResult result;
    public VerifyTypes verifyTypes = new VerifyTypes();

    public static class VerifyTypes {
        public final List<List<Integer>> options = new ArrayList<>();

        /** The index of the way to verify made of exactly these types, or -1. */
        public int findIndex(List<Integer> types) {
            return options.indexOf(types);
        }
    }
}
