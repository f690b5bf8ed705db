package org.apache.flink.cep.pattern.conditions;

/**
 * Stand-in for Flink CEP's RichNotCondition: the negation of the given condition.
 */
public class RichNotCondition<T> extends RichCompositeIterativeCondition<T> {

    public RichNotCondition(IterativeCondition<T> original) {
        super(original);
    }

    @Override
    public boolean filter(T value, Context<T> ctx) throws Exception {
        return !getNestedConditions()[0].filter(value, ctx);
    }
}
