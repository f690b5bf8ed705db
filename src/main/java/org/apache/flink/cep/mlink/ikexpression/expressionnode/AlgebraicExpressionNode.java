/*
 * Evaluates an arithmetic node by first evaluating both children, then choosing the operator from
 * the node type (Add, Subtract, Multiply, Divide or Remainder) and applying it to the two results
 * in left, right order.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_DIV;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_MINUS;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_MOD;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_MUTI;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_PLUS;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 算数型表达式
 */
public class AlgebraicExpressionNode extends AbsExpressionNode<Constant> {

    public AlgebraicExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
        // Without both operands there is nothing to compute, so a null-typed constant is returned
        // before either child is evaluated.
        if (mLeftChildNode == null || mRightChildNode == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }
        Constant l = (Constant) mLeftChildNode.getReturnValue(data, context, lambRef);
        Constant r = (Constant) mRightChildNode.getReturnValue(data, context, lambRef);
        // A fresh operator object is created on every call and stored in mOperatorExecution, so
        // the field holds the operator of the most recent evaluation; for example type "Divide"
        // with children 6 and 3 passes {6, 3} to the division operator, keeping left before right.
        switch (type) {
            case "Add":
                mOperatorExecution = new Op_PLUS();
                break;
            case "Subtract":
                mOperatorExecution = new Op_MINUS();
                break;
            case "Multiply":
                mOperatorExecution = new Op_MUTI();
                break;
            case "Divide":
                mOperatorExecution = new Op_DIV();
                break;
            case "Remainder":
                mOperatorExecution = new Op_MOD();
                break;
        }
        return mOperatorExecution.execute(new Constant[]{l, r});
    }
}
