/*
 * Expression node that wraps a lambda body. It stores the JSON "alias" string, which optString
 * turns into an empty string when the key is absent. Evaluation hands the stream data, context and
 * loop value straight to its single child and returns that child's result. Without a child it
 * returns a DATATYPE_NULL Constant.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

public class LambdaFunctionNode extends AbsExpressionNode<Constant> {
    private String mAlias;

    public LambdaFunctionNode(JSONObject json) {
        super(json);

        mAlias = json.optString("alias");
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, final Constant loopValue) throws IllegalExpressionException {
        if(mChildNode != null) {
            return (Constant)mChildNode.getReturnValue(data, context, loopValue);
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
    }
}
