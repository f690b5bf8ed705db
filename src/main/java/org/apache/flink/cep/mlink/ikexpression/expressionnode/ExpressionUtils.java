/*
 * Helpers that bridge raw data and expression constants: getField reads a named value from a
 * HashMap, a JSONObject or an object's declared field, generateConstant wraps a Java value in a
 * Constant tagged with its runtime type, and generateBoolean reduces a constant to a truth value,
 * as the cast node does for boolean targets.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.json.JSONObject;

/**
 * 表达式工具类
 */
public class ExpressionUtils {

    /**
     * 根据字段名获取字段
     */
    public static Object getField(Object obj, String fieldName) {
        // Maps and JSON objects are looked up by key, so an absent key yields null (JSONObject.opt
        // returns null) rather than an exception.
        if (obj instanceof HashMap) {
            HashMap map = (HashMap) obj;
            return map.get(fieldName);
        } else if (obj instanceof JSONObject) {
            JSONObject jo = (JSONObject) obj;
            return jo.opt(fieldName);
        }
        // Any other object is read by reflection; getDeclaredField only sees fields declared on
        // the runtime class itself, so an inherited field is not found, the exception is printed
        // and null is returned.
        Field field = null;
        try {
            field = obj.getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (field != null) {
            // setAccessible lets private fields be read.
            field.setAccessible(true);
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 根据数据对象生成常量对象
     */
    public static Constant generateConstant(Object data) {
        if (data == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }

        // The instanceof chain fixes the tag by runtime class; anything unmatched, such as a
        // JSONObject, is tagged DATATYPE_OBJECT at the end.
        if (data instanceof Boolean) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, data);
        } else if (data instanceof Date) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_DATE, data);
        } else if (data instanceof Double) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_DOUBLE, data);
        } else if (data instanceof Float) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_FLOAT, data);
        } else if (data instanceof Integer) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, data);
        } else if (data instanceof Long) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_LONG, data);
        } else if (data instanceof String) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_STRING, data);
        } else if (data instanceof List) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_LIST, data);
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_OBJECT, data);
    }

    /**
     * 从常量对象中生成逻辑型值
     */
    public static boolean generateBoolean(Constant constant) {
        try {
            if (constant != null) {
                BaseDataMeta.DataType dataType = constant.getDataType();
                if (dataType == BaseDataMeta.DataType.DATATYPE_BOOLEAN) {
                    return constant.getBooleanValue();
                } else if (dataType == BaseDataMeta.DataType.DATATYPE_STRING) {
                    // Strings are matched case-insensitively against "true" and "false", then read
                    // as numbers: "TRUE" gives true, "2.5" gives true, "-1" gives false, and "abc"
                    // throws NumberFormatException, caught below as false.
                    String booleanString = constant.getStringValue();
                    // Android's TextUtils.isEmpty is true for null or empty text, which skips to
                    // the final false return.
                    if (!TextUtils.isEmpty(booleanString)) {
                        booleanString = booleanString.toLowerCase();
                        if ("true".equals(booleanString)) {
                            return true;
                        } else if ("false".equals(booleanString)) {
                            return false;
                        } else {
                            Double b = Double.parseDouble(booleanString);
                            return Double.compare(b, new Double(0))>0;
                        }
                    }
                } else if (BaseDataMeta.DataType.DATATYPE_DOUBLE == dataType
                        || BaseDataMeta.DataType.DATATYPE_FLOAT == dataType
                        || BaseDataMeta.DataType.DATATYPE_LONG == dataType
                        || BaseDataMeta.DataType.DATATYPE_INT == dataType) {
                    // Numeric types are true only when strictly greater than zero, so 0 and
                    // negative values are false.
                    return Double.compare(constant.getDoubleValue(), new Double(0))>0;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
