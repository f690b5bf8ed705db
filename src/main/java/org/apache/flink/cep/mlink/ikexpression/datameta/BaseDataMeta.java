/*
 * Holds a tagged value and converts it on demand. Numeric getters use a Number directly and
 * otherwise parse the value's text. Equality treats the four numeric types as one by comparing
 * doubles. Constant is the concrete form that expression nodes return.
 */
package org.apache.flink.cep.mlink.ikexpression.datameta;

import java.util.Objects;

/**
 * 表达式中的数据: 类型与值
 */
public abstract class BaseDataMeta {

    public enum DataType {
        DATATYPE_NULL,
        DATATYPE_STRING,
        DATATYPE_BOOLEAN,
        DATATYPE_INT,
        DATATYPE_LONG,
        DATATYPE_FLOAT,
        DATATYPE_DOUBLE,
        DATATYPE_DATE,
        DATATYPE_LIST,
        DATATYPE_OBJECT
    }

    /**
     * The tag and the value are set separately: the conversions look at the value's Java class,
     * while isNumber, equals and hashCode look at the tag.
     */
    protected DataType dataType;

    protected Object dataValue;

    public BaseDataMeta(DataType dataType, Object dataValue) {
        this.dataType = dataType;
        this.dataValue = dataValue;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Object getDataValue() {
        return dataValue;
    }

    public String getDataValueText() {
        // A null value stays null rather than becoming the text "null".
        return dataValue == null ? null : String.valueOf(dataValue);
    }

    public String getStringValue() {
        return getDataValueText();
    }

    /**
     * A null value reads as false; a string reads as Boolean.parseBoolean does.
     */
    public boolean getBooleanValue() {
        if (dataValue instanceof Boolean) {
            return (Boolean) dataValue;
        }
        return dataValue != null && Boolean.parseBoolean(getDataValueText());
    }

    public double getDoubleValue() {
        if (dataValue instanceof Number) {
            return ((Number) dataValue).doubleValue();
        }
        // A non-Number value is parsed from its text, so the string "2.5" gives 2.5. A non-numeric
        // string throws NumberFormatException, and a null value throws as well.
        return Double.parseDouble(getDataValueText());
    }

    public long getLongValue() {
        if (dataValue instanceof Number) {
            return ((Number) dataValue).longValue();
        }
        return Long.parseLong(getDataValueText());
    }

    public int getIntegerValue() {
        if (dataValue instanceof Number) {
            return ((Number) dataValue).intValue();
        }
        // Number values are narrowed by intValue, so long 5000000000 becomes 705032704. Text must
        // be a plain integer; "2.5" throws.
        return Integer.parseInt(getDataValueText());
    }

    public boolean isNumber() {
        return dataType == DataType.DATATYPE_INT || dataType == DataType.DATATYPE_LONG
                || dataType == DataType.DATATYPE_FLOAT || dataType == DataType.DATATYPE_DOUBLE;
    }

    /**
     * Numbers are equal by value whatever their width (int 1 equals long 1 and double 1.0); other
     * data by type and value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseDataMeta)) {
            return false;
        }
        BaseDataMeta other = (BaseDataMeta) o;
        if (isNumber() && other.isNumber()) {
            // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
            return Double.compare(getDoubleValue(), other.getDoubleValue()) == 0;
        }
        // The string "1" and the int 1 are unequal here because their tags differ.
        return dataType == other.dataType && Objects.equals(dataValue, other.dataValue);
    }

    @Override
    public int hashCode() {
        // Numbers hash by their double value, so int 1 and double 1.0, which are equal, also hash
        // alike, as the equals contract requires.
        return isNumber() ? Double.hashCode(getDoubleValue()) : Objects.hash(dataType, dataValue);
    }

    @Override
    public String toString() {
        return dataType + ":" + dataValue;
    }
}
