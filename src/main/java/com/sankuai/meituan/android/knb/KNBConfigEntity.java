package com.sankuai.meituan.android.knb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks of the KNB container's remote config models.
 */
public class KNBConfigEntity {

    /** A config field that is also kept flat (tiled) under its own config name. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface TiledConfig {
        String name();
    }
}
