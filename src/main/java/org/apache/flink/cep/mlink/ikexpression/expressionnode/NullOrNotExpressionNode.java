/*
 * Evaluates a single child expression and tests its result according to this node's type. IsNull
 * and IsNotNull return boolean constants, while Not passes the child's value to the logical-not
 * operator. A value counts as null when its data type is NULL or its data value is null.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_NOT;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 判断空/非空/逻辑非
 */
public class NullOrNotExpressionNode extends AbsExpressionNode<Constant> {

    public NullOrNotExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Constant getReturnValue(StreamData evt, IterativeCondition.Context context, Constant eventValue) throws IllegalExpressionException {

        // With no child, the result is a NULL-typed constant rather than a boolean, so an IsNull
        // node wrapping this one would report true.
        if (mChildNode == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        Constant constant = (Constant) mChildNode.getReturnValue(evt, context, eventValue);
        switch (this.type) {
            case "IsNull": {
                if (constant.getDataType() == BaseDataMeta.DataType.DATATYPE_NULL) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, true);
                }
                if (constant.getDataValue() == null) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, true);
                }
                return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
            }
            case "IsNotNull": {
                if (constant.getDataType() == BaseDataMeta.DataType.DATATYPE_NULL) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
                }
                if (constant.getDataValue() == null) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
                }
                return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, true);
            }
            // A new operator object is created on each evaluation and stored in the shared
            // mOperatorExecution field.
            case "Not": {
                mOperatorExecution = new Op_NOT();
                return mOperatorExecution.execute(new Constant[]{constant});
            }
        }
        // Any other type string falls through to false rather than throwing.
        return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
    }
}
