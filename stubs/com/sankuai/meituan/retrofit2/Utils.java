package com.sankuai.meituan.retrofit2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): type helpers. */
final class Utils {
    private Utils() {
    }

    static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    static Type parameterUpperBound(int index, ParameterizedType type) {
        Type t = type.getActualTypeArguments()[index];
        return t instanceof WildcardType ? ((WildcardType) t).getUpperBounds()[0] : t;
    }
}
