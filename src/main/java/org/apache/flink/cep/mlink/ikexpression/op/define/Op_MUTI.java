package org.apache.flink.cep.mlink.ikexpression.op.define;

import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;

/**
 * 乘法
 */
public class Op_MUTI extends AlgebraicOp {

    @Override
    Constant calculate(DataType type, Constant l, Constant r) {
        // INT and LONG multiply as longs, so a large product wraps silently instead of widening.
        if (type == DataType.DATATYPE_INT || type == DataType.DATATYPE_LONG) {
            return number(type, l.getLongValue() * r.getLongValue());
        }
        // Any other result type multiplies as doubles, so with DOUBLE, 2 * 1.5 gives 3.0.
        return number(type, l.getDoubleValue() * r.getDoubleValue());
    }
}
