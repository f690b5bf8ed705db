package org.apache.flink.cep.pattern.conditions;

/**
 * Stand-in for Flink CEP's RichAndCondition: true when both conditions hold (the right one is
 * tested only when the left holds).
 */
public class RichAndCondition<T> extends RichCompositeIterativeCondition<T> {

    public RichAndCondition(IterativeCondition<T> left, IterativeCondition<T> right) {
        super(left, right);
    }

    @Override
    public boolean filter(T value, Context<T> ctx) throws Exception {
        return getNestedConditions()[0].filter(value, ctx) && getNestedConditions()[1].filter(value, ctx);
    }
}
