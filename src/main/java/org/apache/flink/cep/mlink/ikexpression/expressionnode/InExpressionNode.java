/*
 * Expression node for membership. The tested value comes from mChildNode, and the candidates come
 * from the subtrees parsed out of the JSON "list" array. On each evaluation every candidate
 * subtree is run, and the result is a boolean Constant telling whether the tested value is among
 * the candidate results.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import java.util.ArrayList;
import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONArray;
import org.json.JSONObject;

public class InExpressionNode extends AbsExpressionNode<Constant> {

    /**
     * Kept in the order of the "list" array. It stays empty when that key is missing or is not an
     * array.
     */
    public List<AbsExpressionNode<Constant>> mChildren;

    public InExpressionNode(JSONObject json) {
        super(json);

        mChildren = new ArrayList<AbsExpressionNode<Constant>>();
        JSONArray array = json.optJSONArray("list");

        if(array != null) {
            for(int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, so
                // ExpressionParser.parse decides what such an entry becomes.
                AbsExpressionNode<Constant> temp = ExpressionParser.parse(array.optJSONObject(i));
                mChildren.add(temp);
            }
        }

    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, final Constant loopValue) throws IllegalExpressionException {
        if(mChildNode != null) {
            Constant operator = (Constant)mChildNode.getReturnValue(data, context, loopValue);

            if(operator == null || operator.getDataValue() == null) {
                return Constant.CONSTANT_NULL;
            }

            if(mChildren != null) {
                List<Constant> value = new ArrayList<Constant>();
                for(AbsExpressionNode<Constant> child : mChildren) {
                    Constant childConst = child.getReturnValue(data, context, loopValue);
                    value.add(childConst);
                }

                // The tested expression is evaluated again here, and the match relies on
                // List.contains, which means on Constant.equals.
                if(value.contains(mChildNode.getReturnValue(data, context, loopValue))) {
                    return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, Boolean.TRUE);
                }
            }
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, Boolean.FALSE);
    }
}
