/*
 * Turns a literal node into a typed constant: the JSON "type" selects boolean, number, string or
 * null, and "value" holds the literal text. Numbers are parsed with BigDecimal and given the
 * narrowest fitting type, float before double for decimals and int before long for integers.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import android.nfc.FormatException;

import java.math.BigDecimal;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 常量节点对象
 */
public class ConstantExpressionNode extends AbsExpressionNode<Constant> {

    public final static String NUMBER_CHARS = "01234567890.";
    public final static String LONG_MARKS = "lL";
    public final static String DOUBLE_MARKS = "dD";
    public final static String FLOAT_MARKS = "fF";

    // 常量内容
    public String value;

    public ConstantExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
        value = jsonObject.optString("value");
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
        switch (type) {
            case "LateralBoolean":
                // Boolean.valueOf ignores case and treats any text other than "true" as false, so
                // "TRUE" gives true and "yes" gives false.
                return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, Boolean.valueOf(value));
            case "LateralNumber":
                return getNumberConstant(value);
            case "LateralString":
                return new Constant(BaseDataMeta.DataType.DATATYPE_STRING, value);
            case "LateralNull":
                return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
    }

    private Constant getNumberConstant(String value) {

        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            // The branch is chosen by whether the text contains a dot, not by the parsed value:
            // "1e3" parses to 1000 and becomes INT 1000, while "1.0e-50" takes the decimal branch.
            if (value.contains(".")) {
                // 小数, 按绝对值判断范围
                BigDecimal magnitude = bigDecimal.abs();
                // Zero counts as a float even though it lies below Float.MIN_VALUE; "1.5" lies
                // between Float.MIN_VALUE and Float.MAX_VALUE and gives FLOAT 1.5, while
                // "1.0e-50", smaller than the least float, falls to the double check.
                if (bigDecimal.signum() == 0
                        || magnitude.compareTo(new BigDecimal(Float.MIN_VALUE)) >= 0
                        && magnitude.compareTo(new BigDecimal(Float.MAX_VALUE)) <= 0) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_FLOAT, bigDecimal.floatValue());
                } else if (magnitude.compareTo(new BigDecimal(Double.MIN_VALUE)) >= 0
                        && magnitude.compareTo(new BigDecimal(Double.MAX_VALUE)) <= 0) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_DOUBLE, bigDecimal.doubleValue());
                }
            } else {
                // 整数
                if (bigDecimal.compareTo(new BigDecimal(Integer.MIN_VALUE)) >= 0
                        && bigDecimal.compareTo(new BigDecimal(Integer.MAX_VALUE)) <= 0) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_INT, bigDecimal.intValue());
                } else if (bigDecimal.compareTo(new BigDecimal(Long.MIN_VALUE)) >= 0
                        && bigDecimal.compareTo(new BigDecimal(Long.MAX_VALUE)) <= 0) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_LONG, bigDecimal.longValue());
                }
            }
        } catch (NumberFormatException e) {
        }

        // Unparseable text such as "abc" and integers beyond the long range both end here as a
        // null-typed constant.
        return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
    }

    // 查验是否小数点最多一个
    public static void checkDecimal(StringBuffer numberValue) throws FormatException {

        // First and last dot positions match when there are zero or one dots (both -1, or the same
        // index), so only two or more dots throw.
        if (numberValue.indexOf(".") != numberValue.lastIndexOf(".")) {
            throw new FormatException("数字最多只能有一个小数点");
        }
    }
}
