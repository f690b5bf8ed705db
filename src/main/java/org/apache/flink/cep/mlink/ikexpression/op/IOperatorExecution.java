/*
 * One operator's evaluation: it takes the already evaluated operands as an array and returns the
 * resulting Constant, throwing when they don't fit.
 */
package org.apache.flink.cep.mlink.ikexpression.op;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;

/**
 * 操作符的执行: 由操作数得出结果
 */
public interface IOperatorExecution {

    Constant execute(Constant[] args) throws IllegalExpressionException;
}
