package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;

/**
 * 除法: the quotient is always a DOUBLE (so avg of 1 and 2 is 1.5); a zero divisor gives NULL.
 */
public class Op_DIV extends AlgebraicOp {

    @Override
    Constant calculate(DataType type, Constant l, Constant r) {
        if (r.getDoubleValue() == 0) {
            return Constant.CONSTANT_NULL;
        }
        return new Constant(DataType.DATATYPE_DOUBLE, l.getDoubleValue() / r.getDoubleValue());
    }
}
