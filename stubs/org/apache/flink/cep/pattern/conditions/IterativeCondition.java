package org.apache.flink.cep.pattern.conditions;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for Flink CEP's IterativeCondition as the mlink fork of the engine has it: a condition
 * on an event that may look at the events already matched, through its Context.
 */
public abstract class IterativeCondition<T> implements Serializable {

    public abstract boolean filter(T value, Context<T> ctx) throws Exception;

    /**
     * The events matched so far, by the pattern (state) name that took them.
     */
    public interface Context<T> {

        List<T> getEventsListForPattern(String name) throws Exception;
    }
}
