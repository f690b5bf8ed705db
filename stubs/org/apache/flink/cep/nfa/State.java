/*
 * Holds a CEP state's name, type, duration and its transitions in the order they were added; each
 * add method appends one transition, and the one-argument addTake and addIgnore make a transition
 * that loops back to this same state.
 */
package org.apache.flink.cep.nfa;

import java.util.ArrayList;
import java.util.List;

import org.apache.flink.cep.pattern.conditions.IterativeCondition;

/**
 * Stand-in for a state of Flink CEP's NFA as the mlink fork has it (with a Waiting type and a
 * duration): its name, type and outgoing transitions (take, ignore, proceed), each to a target
 * state under a condition.
 */
public class State<T> {

    public enum StateType {Start, Final, Normal, Stop, Waiting}

    public enum StateTransitionAction {TAKE, IGNORE, PROCEED}

    public static class StateTransition<T> {

        public final StateTransitionAction action;

        public final State<T> targetState;

        public final IterativeCondition<T> condition;

        StateTransition(StateTransitionAction action, State<T> targetState, IterativeCondition<T> condition) {
            this.action = action;
            this.targetState = targetState;
            this.condition = condition;
        }
    }

    private final String name;

    private StateType stateType;

    private long duration;

    private final List<StateTransition<T>> stateTransitions = new ArrayList<>();

    public State(String name, StateType stateType) {
        this.name = name;
        this.stateType = stateType;
    }

    public String getName() {
        return name;
    }

    public StateType getStateType() {
        return stateType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<StateTransition<T>> getStateTransitions() {
        return stateTransitions;
    }

    public void makeStart() {
        stateType = StateType.Start;
    }

    public void addTake(State<T> targetState, IterativeCondition<T> condition) {
        stateTransitions.add(new StateTransition<>(StateTransitionAction.TAKE, targetState, condition));
    }

    public void addTake(IterativeCondition<T> condition) {
        addTake(this, condition);
    }

    public void addIgnore(State<T> targetState, IterativeCondition<T> condition) {
        stateTransitions.add(new StateTransition<>(StateTransitionAction.IGNORE, targetState, condition));
    }

    public void addIgnore(IterativeCondition<T> condition) {
        addIgnore(this, condition);
    }

    public void addProceed(State<T> targetState, IterativeCondition<T> condition) {
        stateTransitions.add(new StateTransition<>(StateTransitionAction.PROCEED, targetState, condition));
    }
}
