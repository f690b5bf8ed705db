/*
 * Implements the binary comparison operators: execute validates the operands and reduces them to
 * one sign value, and each subclass turns that sign into a BOOLEAN through test.
 */
package org.apache.flink.cep.mlink.ikexpression.op.define;

import java.util.Date;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;

/**
 * 比较运算: a NULL operand gives NULL; numbers compare by value, strings and dates in their natural
 * order; other pairs can only be tested for equality.
 */
abstract class CompareOp implements IOperatorExecution {

    @Override
    public Constant execute(Constant[] args) throws IllegalExpressionException {
        // A null array or element is a malformed call and throws, unlike a NULL-typed Constant,
        // which is a value.
        if (args == null || args.length != 2 || args[0] == null || args[1] == null) {
            throw new IllegalExpressionException("需要两个操作数");
        }
        Constant l = args[0];
        Constant r = args[1];
        if (l.getDataType() == DataType.DATATYPE_NULL || r.getDataType() == DataType.DATATYPE_NULL
                || l.getDataValue() == null || r.getDataValue() == null) {
            // So NULL = NULL gives NULL, not true, and a comparison with NULL never reaches test.
            return Constant.CONSTANT_NULL;
        }
        int order;
        if (l.isNumber() && r.isNumber()) {
            // Numbers of any mix of kinds compare as doubles, so 2 and 2.0 give 0.
            order = Double.compare(l.getDoubleValue(), r.getDoubleValue());
        } else if (l.getDataType() == DataType.DATATYPE_STRING && r.getDataType() == DataType.DATATYPE_STRING) {
            // Case-sensitive and by UTF-16 code units, so "B" sorts before "a".
            order = l.getStringValue().compareTo(r.getStringValue());
        } else if (l.getDataType() == DataType.DATATYPE_DATE && r.getDataType() == DataType.DATATYPE_DATE) {
            order = ((Date) l.getDataValue()).compareTo((Date) r.getDataValue());
        } else if (this instanceof Op_EQ) {
            // Only equality has a fallback for other type pairs; every other operator reaches the
            // throw below.
            return new Constant(DataType.DATATYPE_BOOLEAN, l.equals(r));
        } else {
            throw new IllegalExpressionException("无法比较: " + l + ", " + r);
        }
        return new Constant(DataType.DATATYPE_BOOLEAN, test(order));
    }

    /**
     * Only the sign of order matters, since the string comparison can return any negative or
     * positive int.
     */
    abstract boolean test(int order);
}
