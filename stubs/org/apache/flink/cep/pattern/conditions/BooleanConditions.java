package org.apache.flink.cep.pattern.conditions;

/**
 * Stand-in for Flink CEP's BooleanConditions: the condition that every event meets.
 */
public class BooleanConditions {

    public static <T> IterativeCondition<T> trueFunction() {
        return new IterativeCondition<T>() {
            @Override
            public boolean filter(T value, Context<T> ctx) {
                return true;
            }
        };
    }
}
