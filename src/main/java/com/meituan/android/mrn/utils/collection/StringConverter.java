package com.meituan.android.mrn.utils.collection;

/**
 * Turns a key or value into the text it is stored as, and back. DEFAULT stores strings as they are.
 */
public interface StringConverter {

    StringConverter DEFAULT = new StringConverter() {
        @Override
        public String toStorageString(Object obj) {
            return obj == null ? null : obj.toString();
        }

        @Override
        public Object fromStorageString(String str) {
            return str;
        }
    };

    String toStorageString(Object obj);

    Object fromStorageString(String str);
}
