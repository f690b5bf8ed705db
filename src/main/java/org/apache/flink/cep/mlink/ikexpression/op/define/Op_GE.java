package org.apache.flink.cep.mlink.ikexpression.op.define;

/**
 * 大于等于
 */
public class Op_GE extends CompareOp {

    @Override
    boolean test(int order) {
        // Zero or positive holds, so 3 >= 3 and 4 >= 3 both hold.
        return order >= 0;
    }
}
