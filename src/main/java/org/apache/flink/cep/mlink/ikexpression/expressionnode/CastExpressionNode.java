/*
 * Converts the value of a single child node into the type named by the JSON "dataType" field:
 * string, long, double, boolean, a parsed JSON object or a parsed JSON array. Evaluation records
 * data and context through the base method, evaluates the child, and turns a missing, null or
 * failed conversion into a null-typed constant rather than an error.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类型转换表达式
 */
public class CastExpressionNode extends AbsExpressionNode<Constant> {

    /**
     * Target type name read from the JSON "dataType" field; it stays null when that key is absent.
     */
    public String mDataTypeString;

    public final static String DATA_TYPE_STRING = "string";
    public final static String DATA_TYPE_LONG = "long";
    public final static String DATA_TYPE_DOUBLE = "double";
    public final static String DATA_TYPE_BOOLEAN = "boolean";
    public final static String DATA_TYPE_JSON_OBJECT = "jsonObject";
    public final static String DATA_TYPE_JSON_ARRAY = "jsonArray";

    public CastExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            if (jsonObject.has("dataType")) {
                mDataTypeString = jsonObject.optString("dataType");
            }

        }
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
        super.getReturnValue(data, context, lambRef);
        if (mChildNode == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        Constant c = (Constant) mChildNode.getReturnValue(data, context, lambRef);

        // A null result, a null-typed result or one without text all mean there is nothing to
        // convert, so each yields a null-typed constant.
        if (c == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        if (c.getDataType() == BaseDataMeta.DataType.DATATYPE_NULL) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        if (c.getDataValueText() == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        BaseDataMeta.DataType dataType = c.getDataType();

        try {
            // Conversions go through the child's string form, so "42" cast to long gives LONG 42,
            // while "4.2" cast to long throws NumberFormatException and ends as a null-typed
            // constant in the catch below.
            switch (mDataTypeString) {
                case DATA_TYPE_LONG:
                    return new Constant(BaseDataMeta.DataType.DATATYPE_LONG, Long.parseLong(c.getStringValue()));
                case DATA_TYPE_DOUBLE:
                    return new Constant(BaseDataMeta.DataType.DATATYPE_DOUBLE, Double.parseDouble(c.getStringValue()));
                case DATA_TYPE_STRING:
                    return new Constant(BaseDataMeta.DataType.DATATYPE_STRING, c.getStringValue());
                // Booleans follow ExpressionUtils.generateBoolean, so "TRUE" gives true and a
                // numeric string such as "0" gives false.
                case DATA_TYPE_BOOLEAN:
                    boolean b = ExpressionUtils.generateBoolean(c);
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, b);
                // JSON targets are parsed only from string-typed values, and both the object and
                // array results are tagged DATATYPE_OBJECT; any other source type breaks out and
                // reaches the null-typed return after the switch.
                case DATA_TYPE_JSON_OBJECT:
                    if (dataType == BaseDataMeta.DataType.DATATYPE_STRING) {
                        JSONObject jo = new JSONObject(c.getStringValue());
                        return new Constant(BaseDataMeta.DataType.DATATYPE_OBJECT, jo);
                    }
                    break;
                case DATA_TYPE_JSON_ARRAY:
                    if (dataType == BaseDataMeta.DataType.DATATYPE_STRING) {
                        JSONArray ja = new JSONArray(c.getStringValue());
                        return new Constant(BaseDataMeta.DataType.DATATYPE_OBJECT, ja);
                    }
                    break;
                default:
                    return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
            }
        } catch (Exception e) {
            // Any exception thrown while converting, including JSON parse errors, is swallowed
            // here and reported as a null-typed constant.
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
    }
}
