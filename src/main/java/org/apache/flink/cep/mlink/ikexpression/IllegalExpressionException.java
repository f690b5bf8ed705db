/*
 * Checked failure thrown by expression evaluation, for example for an unsupported function, too
 * few arguments or a non-numeric operand.
 */
package org.apache.flink.cep.mlink.ikexpression;

/**
 * 表达式无法执行(操作符不支持、操作数类型不符)
 */
public class IllegalExpressionException extends Exception {

    public IllegalExpressionException() {
        super();
    }

    public IllegalExpressionException(String message) {
        super(message);
    }
}
