package org.apache.flink.cep.mlink.ikexpression.op.define;

/**
 * 小于
 */
public class Op_LT extends CompareOp {

    @Override
    boolean test(int order) {
        // Only a strictly negative order holds, so equal operands give false.
        return order < 0;
    }
}
