/*
 * Evaluates a comparison node: both children are evaluated first, the node type (EqualTo,
 * GreaterThan, GreaterThanOrEqual, LessThan or LessThanOrEqual) selects the operator, and the
 * operator receives the two results as a left, right pair.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_EQ;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_GE;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_GT;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_LE;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_LT;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 判断型表达式
 */
public class CompareExpressionNode extends AbsExpressionNode<Constant> {

    public CompareExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
        // A missing operand short-circuits to a null-typed constant, so neither child is
        // evaluated.
        if (mLeftChildNode == null || mRightChildNode == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        Constant l = (Constant) mLeftChildNode.getReturnValue(data, context, lambRef);
        Constant r = (Constant) mRightChildNode.getReturnValue(data, context, lambRef);
        // The operator is rebuilt on each call and kept in mOperatorExecution; operand order
        // matters, so for "GreaterThan" with children 5 and 3 the operator is given {5, 3},
        // comparing left against right.
        switch (type) {
            case "EqualTo":
                mOperatorExecution = new Op_EQ();
                break;
            case "GreaterThan":
                mOperatorExecution = new Op_GT();
                break;
            case "GreaterThanOrEqual":
                mOperatorExecution = new Op_GE();
                break;
            case "LessThan":
                mOperatorExecution = new Op_LT();
                break;
            case "LessThanOrEqual":
                mOperatorExecution = new Op_LE();
                break;
        }
        return mOperatorExecution.execute(new Constant[]{l, r});
    }
}
