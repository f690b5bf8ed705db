package org.apache.flink.cep.mlink.ikexpression.op.define;

/**
 * 大于
 */
public class Op_GT extends CompareOp {

    @Override
    boolean test(int order) {
        // Only a strictly positive order holds, so equal operands give false.
        return order > 0;
    }
}
