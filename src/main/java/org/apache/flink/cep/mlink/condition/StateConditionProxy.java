package org.apache.flink.cep.mlink.condition;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.AbsExpressionNode;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionUtils;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;

/**
 * A state's condition given by an expression: the event matches when the expression, evaluated on
 * it, reads as true (ExpressionUtils.generateBoolean).
 */
public class StateConditionProxy<T extends StreamData> extends IterativeCondition<T> {

    private final AbsExpressionNode node;

    public StateConditionProxy(AbsExpressionNode node) {
        this.node = node;
    }

    @Override
    public boolean filter(T value, Context<T> ctx) throws Exception {
        return ExpressionUtils.generateBoolean((Constant) node.getReturnValue(value, ctx, null));
    }
}
