/*
 * Computes the logical OR of two already-evaluated operands and always returns a BOOLEAN, never
 * NULL.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionUtils;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;

/**
 * 逻辑或: each operand is read as ExpressionUtils.generateBoolean reads it (NULL is false)
 */
public class Op_OR implements IOperatorExecution {

    @Override
    public Constant execute(Constant[] args) throws IllegalExpressionException {
        // Exactly two operands are required, and any other count throws.
        if (args == null || args.length != 2) {
            throw new IllegalExpressionException("需要两个操作数");
        }
        // Here || skips only the second conversion, not the operands' evaluation. For example,
        // NULL OR true gives true, and NULL OR NULL gives false.
        return new Constant(DataType.DATATYPE_BOOLEAN,
                ExpressionUtils.generateBoolean(args[0]) || ExpressionUtils.generateBoolean(args[1]));
    }
}
