package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): adapts a Call into the type that a service method returns. */
public interface CallAdapter<R, T> {
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.parameterUpperBound(index, type);
        }

        protected static Class<?> getRawType(Type type) {
            return Utils.rawType(type);
        }
    }
}
