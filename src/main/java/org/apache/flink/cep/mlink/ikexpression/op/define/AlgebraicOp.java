/*
 * Shared checks for the arithmetic operators. execute validates the operands and picks the result
 * type, then hands off to each subclass's calculate, which can build its result with number.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;

/**
 * 二元算术运算: a NULL operand gives NULL; numbers are widened to the wider of the two types
 * (INT < LONG < FLOAT < DOUBLE); any other operand is illegal.
 */
abstract class AlgebraicOp implements IOperatorExecution {

    @Override
    public Constant execute(Constant[] args) throws IllegalExpressionException {
        // Exactly two non-null Constants are required; anything else throws rather than returning
        // NULL.
        if (args == null || args.length != 2 || args[0] == null || args[1] == null) {
            throw new IllegalExpressionException("需要两个操作数");
        }
        Constant l = args[0];
        Constant r = args[1];
        // A NULL tag or a null value on either side ends the call here, so NULL carries through
        // arithmetic.
        if (l.getDataType() == DataType.DATATYPE_NULL || r.getDataType() == DataType.DATATYPE_NULL
                || l.getDataValue() == null || r.getDataValue() == null) {
            return Constant.CONSTANT_NULL;
        }
        if (!l.isNumber() || !r.isNumber()) {
            throw new IllegalExpressionException("操作数不是数字: " + l + ", " + r);
        }
        // Widening relies on the enum's declaration order. For example, INT with DOUBLE picks
        // DOUBLE, since ordinal 6 exceeds 3.
        DataType type = l.getDataType().ordinal() >= r.getDataType().ordinal() ? l.getDataType() : r.getDataType();
        return calculate(type, l, r);
    }

    abstract Constant calculate(DataType type, Constant l, Constant r);

    /**
     * Casts a double result to the chosen type, truncating toward zero: number(INT, 7.9) gives 7
     * and number(INT, -7.9) gives -7. Any other type becomes DOUBLE.
     */
    static Constant number(DataType type, double value) {
        switch (type) {
            case DATATYPE_INT:
                return new Constant(type, (int) value);
            case DATATYPE_LONG:
                return new Constant(type, (long) value);
            case DATATYPE_FLOAT:
                return new Constant(type, (float) value);
            default:
                return new Constant(DataType.DATATYPE_DOUBLE, value);
        }
    }
}
