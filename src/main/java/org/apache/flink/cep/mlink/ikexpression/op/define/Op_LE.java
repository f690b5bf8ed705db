package org.apache.flink.cep.mlink.ikexpression.op.define;

/**
 * 小于等于
 */
public class Op_LE extends CompareOp {

    @Override
    boolean test(int order) {
        // Zero or negative holds, so 3 <= 3 and 2 <= 3 both hold.
        return order <= 0;
    }
}
