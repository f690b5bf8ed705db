package org.apache.flink.cep.pattern.conditions;

/**
 * Stand-in for Flink CEP's RichCompositeIterativeCondition: a condition made of nested conditions.
 */
public abstract class RichCompositeIterativeCondition<T> extends IterativeCondition<T> {

    private final IterativeCondition<T>[] nestedConditions;

    @SafeVarargs
    public RichCompositeIterativeCondition(IterativeCondition<T>... nestedConditions) {
        this.nestedConditions = nestedConditions;
    }

    public IterativeCondition<T>[] getNestedConditions() {
        return nestedConditions;
    }
}
