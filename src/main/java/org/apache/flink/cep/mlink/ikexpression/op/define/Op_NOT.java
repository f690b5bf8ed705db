/*
 * Computes the logical NOT of one operand and keeps NULL as NULL, rather than treating it as false
 * the way AND and OR do.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionUtils;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;

/**
 * 逻辑非: a NULL operand stays NULL; others are read as ExpressionUtils.generateBoolean reads them
 */
public class Op_NOT implements IOperatorExecution {

    @Override
    public Constant execute(Constant[] args) throws IllegalExpressionException {
        if (args == null || args.length != 1 || args[0] == null) {
            throw new IllegalExpressionException("需要一个操作数");
        }
        // This is checked before any conversion, so NOT NULL gives NULL. Yet NOT (true AND NULL)
        // gives true, because AND has already turned NULL into false.
        if (args[0].getDataType() == DataType.DATATYPE_NULL) {
            return Constant.CONSTANT_NULL;
        }
        return new Constant(DataType.DATATYPE_BOOLEAN, !ExpressionUtils.generateBoolean(args[0]));
    }
}
