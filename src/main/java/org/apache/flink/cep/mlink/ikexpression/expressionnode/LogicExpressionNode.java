/*
 * Combines two child expression results with a logical And or Or, choosing the operator from this
 * node's type on each evaluation. Both children are evaluated first, and their results go to the
 * operator's execute method as a two-element array in left, right order.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_AND;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_OR;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 逻辑操作符节点实现
 * And/Or
 */
public class LogicExpressionNode extends AbsExpressionNode<Constant> {

    public LogicExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Constant getReturnValue(StreamData evt, IterativeCondition.Context context, Constant eventValue) throws IllegalExpressionException {
        // If either child is missing, the result is a NULL-typed constant rather than a boolean,
        // so callers must handle a non-boolean result.
        if (mLeftChildNode == null || mRightChildNode == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        Constant leftRet = (Constant) mLeftChildNode.getReturnValue(evt, context, eventValue);
        Constant rightRet = (Constant) mRightChildNode.getReturnValue(evt, context, eventValue);
        // Both children have already run at this point, so neither And nor Or short-circuits. An
        // unrecognised type throws only after both sides were evaluated.
        switch (this.type) {
            case "And":
                mOperatorExecution = new Op_AND();
                break;
            case "Or":
                mOperatorExecution = new Op_OR();
                break;
            default:
                throw new IllegalExpressionException();
        }
        return mOperatorExecution.execute(new Constant[]{leftRet, rightRet});
    }
}
