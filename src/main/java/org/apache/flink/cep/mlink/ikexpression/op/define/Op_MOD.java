package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;

/**
 * 取余: in the wider operand type, with Java's sign rule; a zero divisor gives NULL.
 */
public class Op_MOD extends AlgebraicOp {

    @Override
    Constant calculate(DataType type, Constant l, Constant r) {
        if (r.getDoubleValue() == 0) {
            return Constant.CONSTANT_NULL;
        }
        if (type == DataType.DATATYPE_INT || type == DataType.DATATYPE_LONG) {
            return number(type, l.getLongValue() % r.getLongValue());
        }
        return number(type, l.getDoubleValue() % r.getDoubleValue());
    }
}
