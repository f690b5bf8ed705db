package org.apache.flink.cep.mlink.ikexpression.op.define;

/**
 * 等于
 */
public class Op_EQ extends CompareOp {

    @Override
    boolean test(int order) {
        // Zero means equal, for example 2 and 2.0, or two equal strings.
        return order == 0;
    }
}
