/*
 * Gson-mapped debug configuration whose JSON "allTypes" array fills sceneMocks; each SceneMock
 * takes name and type from JSON, while label has no serialized name, so Gson matches it by field
 * name.
 */
package com.meituan.qcs.r.module.dev.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 开发调试配置信息
 */
public class DevHornConfig {

    /**
     * Stays -1 when the JSON omits it.
     */
    @SuppressWarnings("WeakerAccess")
    public int version = -1;

    @SerializedName("allTypes")
    public List<SceneMock> sceneMocks;

    @Override
    public String toString() {
        return "DevHornConfig{allTypes=" + sceneMocks + '}';
    }

    public class SceneMock {

        @SerializedName("name")
        public String name;

        @SerializedName("type")
        public String type;

        public String label;

        @Override
        public String toString() {
            return "SceneMock{name='" + name + "', type='" + type + "'}";
        }
    }
}
