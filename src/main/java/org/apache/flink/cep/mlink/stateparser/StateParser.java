/*
 * Compiles the configured state beans into linked NFA states, building backwards from a final end
 * state so each new state can point at the one already built after it. Singleton and PairFirst
 * beans each become one state, Timeout becomes a waiting state, and PairRest becomes a required
 * state in front of a looping state. Guards become proceed edges to stop states that are cached by
 * name and shared. Every created state is added to one instance list, which is returned, so a
 * second call on the same parser appends to it.
 */
package org.apache.flink.cep.mlink.stateparser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.mlink.bean.BaseEvent;
import org.apache.flink.cep.nfa.State;
import org.apache.flink.cep.nfa.compiler.NFAStateNameHandler;
import org.apache.flink.cep.pattern.Quantifier;
import org.apache.flink.cep.pattern.conditions.BooleanConditions;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.apache.flink.cep.pattern.conditions.RichAndCondition;
import org.apache.flink.cep.pattern.conditions.RichCompositeIterativeCondition;
import org.apache.flink.cep.pattern.conditions.RichNotCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateParser<T extends BaseEvent> {

    private final NFAStateNameHandler stateNameHandler = new NFAStateNameHandler();
    /**
     * Holds the end state first, then every state made by createState; generateStates returns this
     * list itself.
     */
    private List<State<T>> states = new ArrayList<>();

    /**
     * Map from state to the new state to which can be used if given state is the
     * one we want to stop at.
     */
    private final Map<String, State<T>> stopStates = new HashMap<>();

    public List<State<T>> generateStates(String stateBeansStr){
        List<StateBean> stateBeans = new ArrayList<>();
        try {
            JSONObject cepInfoJSONObj = new JSONObject(stateBeansStr);
            if (cepInfoJSONObj.has("states")) {
                JSONArray stateJSONArray = cepInfoJSONObj.optJSONArray("states");
                for (int i = 0; i < stateJSONArray.length(); i++){
                    JSONObject singleStateJSONObj = stateJSONArray.optJSONObject(i);
                    StateBean stateBean = new StateBean(singleStateJSONObj);
                    stateBeans.add(stateBean);
                }
                // Reversed so the last configured state is built first; after this, index i+1
                // holds the bean configured just before bean i.
                Collections.reverse(stateBeans);
                State<T> lastState = new State<T>("$endState$", State.StateType.Final);
                states.add(lastState);
                State<T> currentState = lastState;
                if(stateBeans.size()>0){
                    StateBean prePreviousStateBean = null;
                    for (int i = 0; i < stateBeans.size(); i++) {
                        StateBean stateBean = stateBeans.get(i);
                        StateBean previousStateBean;
                        // previousStateBean is the bean handled in the prior iteration, which is
                        // the one following this bean in configuration order.
                        previousStateBean = prePreviousStateBean;
                        prePreviousStateBean = stateBean;
                        // A bean whose type is null matches no branch and adds no state.
                        if (stateBean.type == StateBean.StateBeanType.Singleton || stateBean.type == StateBean.StateBeanType.PairFirst) {
                            currentState = createSingletonState(stateBean.name, currentState, stateBean.take, stateBean.ignore);
                            if (stateBean.guard != null) {
                                currentState.addProceed(createStopState(stateBean.guard, stateBean.name + "_stop"), stateBean.guard);
                            }
                        } else if (stateBean.type == StateBean.StateBeanType.Waiting) {
                            currentState = createWaitingState(stateBean.name, stateBean.duration, currentState, stateBean.guard);
                        } else if (stateBean.type == StateBean.StateBeanType.PairRest) {
                            currentState = createLooping(stateBean.name, currentState, previousStateBean, stateBean.take, stateBean.proceed, stateBean.until, stateBean.ignoreType);
                            // Times.of(1) puts one required state in front of the loop, so a
                            // PairRest must take one event before repeating; currentState now
                            // points at that required state.
                            currentState = createTimesState(stateBean.name, currentState, stateBean.take, stateBean.until, stateBean.ignoreType, Quantifier.Times.of(1));
                            if (stateBean.guard != null) {
                                currentState.addProceed(createStopState(stateBean.guard, stateBean.name + "_stop"), stateBean.guard);
                            } else if (i + 1 < stateBeans.size()) {
                                StateBean nextStateBean = stateBeans.get(i + 1);
                                if (nextStateBean.type == StateBean.StateBeanType.PairFirst) {
                                    addStopStateToLooping(currentState, previousStateBean);
                                }
                            }
                        }
                    }
                    // When no bean produced a state, nothing is marked as start and the list holds
                    // only the end state.
                    if (currentState != lastState) {
                        currentState.makeStart();
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed configuration returns the states built before the error; exceptions
            // other than JSONException are not caught here.
            e.printStackTrace();
        }
        return states;
    }

    private State<T> createSingletonState(String name, State<T> sinkState, IterativeCondition<T> condition, IterativeCondition<T> ignoreCondition) {
        final State<T> singletonState = createState(name, State.StateType.Normal);
        singletonState.addTake(sinkState, condition);
        if (ignoreCondition != null) {
            singletonState.addIgnore(singletonState, ignoreCondition);
        }
        return singletonState;
    }

    /**
     * Builds the repeating part of a PairRest: the loop takes matching events into itself,
     * proceeds to sinkState under proceedCondition (always true if none is given), and may proceed
     * to the following bean's stop state. ignoreType must be non-null because it is switched on.
     */
    private State<T> createLooping(String name, State<T> sinkState, StateBean previousStateBean, IterativeCondition<T> takeCondition, IterativeCondition<T> proceedCondition, IterativeCondition<T> untilCondition, String ignoreType) {
        if (proceedCondition == null) {
            proceedCondition = getTrueFunction();
        }
        IterativeCondition stopOrTakeIgnoreCondition = new RichNotCondition(takeCondition);
        switch (ignoreType) {
            case StateBean.NOT_TAKE_OR_BEGIN:
                stopOrTakeIgnoreCondition = new RichNotCondition(takeCondition);
                break;
            case StateBean.NOT_IGNORE:
                stopOrTakeIgnoreCondition = null;
                break;
            case StateBean.IGNORE_ALL:
                stopOrTakeIgnoreCondition = getTrueFunction();
                break;
        }
        final State<T> looping = createState(name, State.StateType.Normal);
        // Worked case: with until U and take T, events are taken under not(U) and T and skipped
        // under not(U) and the ignore condition; with U but no ignore condition, untilCondition1
        // stays null and no branching state is made.
        IterativeCondition<T> untilCondition1 = extendWithUntilCondition(stopOrTakeIgnoreCondition, untilCondition, false);
        IterativeCondition<T> untilCondition2 = extendWithUntilCondition(takeCondition, untilCondition, true);
        looping.addProceed(sinkState, proceedCondition);
        looping.addTake(untilCondition2);
        addStopStateToLooping(looping, previousStateBean);
        // Skipped events move to a separate branching state, which can take back into the loop,
        // keep skipping in place, or reach the same stop state.
        if (untilCondition1 != null) {
            final State<T> branching = createState(name, State.StateType.Normal);
            branching.addTake(looping, untilCondition2);
            branching.addIgnore(untilCondition1);
            looping.addIgnore(branching, untilCondition1);
            addStopStateToLooping(branching, previousStateBean);
        }
        return looping;
    }

    /**
     * Builds a chain of required states backwards from sinkState. With Times.of(1), from and to
     * are both 1, so both loops run zero times and only the final state is made, whose ignore
     * condition is not combined with until.
     */
    private State<T> createTimesState(String name, State<T> sinkState, IterativeCondition<T> iterativeCondition, IterativeCondition<T> until, String ignoreType, Quantifier.Times times) {

        IterativeCondition ignoreCondition = getIgnoreCondition(iterativeCondition, ignoreType);
        State<T> lastSink = sinkState;
        IterativeCondition<T> untilCondition1 = extendWithUntilCondition(ignoreCondition, until, false);
        IterativeCondition<T> untilCondition2 = extendWithUntilCondition(iterativeCondition, until, true);
        for (int i = times.getFrom(); i < times.getTo(); i++) {
            lastSink = createSingletonState(name, lastSink, untilCondition2, untilCondition1);
        }

        for (int i = 0; i < times.getFrom() - 1; i++) {
            lastSink = createSingletonState(name, lastSink, untilCondition2, untilCondition1);
        }

        lastSink = createSingletonState(name, lastSink, untilCondition2, ignoreCondition);
        return lastSink;
    }

    /**
     * The waiting state moves to sinkState on a Time event without adding it to the match, carries
     * the bean's duration, and skips other events in place; with a guard, a matching event
     * proceeds to a stop state that takes it.
     */
    private State<T> createWaitingState(String name, long duration, State<T> sinkState, IterativeCondition<T> guard) {
        final State<T> waitingState = createState(name, State.StateType.Waiting);
        IterativeCondition<T> timeCondition = new IterativeCondition<T>() { // check eventType == EventType.Time(时间事件) ,在stateBeans.add(stateBean) stateBean为"Timeout"时 将new出的stateBean的type设为Waiting
            @Override
            public boolean filter(T value, Context<T> ctx) throws Exception {
                return BaseEvent.EventType.Time.equals(value.eventType);
            }
        };
        waitingState.addIgnore(sinkState, timeCondition);
        waitingState.setDuration(duration);

        IterativeCondition ignoreCondition;
        if (guard != null) {
            final State<T> waitingStopState = createState("Waiting-stop", State.StateType.Stop);
            waitingStopState.addTake(guard);
            waitingState.addProceed(waitingStopState, guard);
            // Guard matches are excluded from the self-ignore, so they leave only through the
            // proceed edge.
            ignoreCondition = new RichAndCondition(new RichNotCondition(timeCondition), new RichNotCondition(guard));
        } else {
            ignoreCondition = new RichNotCondition(timeCondition);
        }

        waitingState.addIgnore(ignoreCondition);

        return waitingState;
    }

    /**
     * Returns one stop state per name, so every edge for the same bean's guard reaches the same
     * state; on a cache hit the passed condition is not used.
     */
    private State<T> createStopState(IterativeCondition<T> stopCondition, String sourceStateName) {
        State<T> stopState = stopStates.get(sourceStateName);
        if (stopState == null) {
            stopState = createState(sourceStateName, State.StateType.Stop);
            stopState.addTake(stopCondition);
            stopStates.put(sourceStateName, stopState);
        }
        return stopState;
    }

    private State<T> createState(String name, State.StateType stateType) {
        String stateName = stateNameHandler.getUniqueInternalName(name);
        State<T> state = new State<>(stateName, stateType);
        states.add(state);
        return state;
    }

    private IterativeCondition<T> getTrueFunction() {
        return BooleanConditions.<T>trueFunction();
    }

    /**
     * Returns not(until) and original when both exist; with only until, not(until) if
     * untilConditionFirst is true, otherwise null; without until, original unchanged, possibly
     * null.
     */
    private IterativeCondition<T> extendWithUntilCondition(IterativeCondition<T> originalCondition, IterativeCondition<T> untilCondition, boolean untilConditionFirst) {
        if (untilCondition != null && originalCondition != null) {
            IterativeCondition untilConditionFinal = new RichNotCondition(untilCondition);
            return new RichAndCondition(untilConditionFinal, originalCondition);
        } else if (untilCondition != null && untilConditionFirst) {
            return new RichNotCondition(untilCondition);
        }
        return originalCondition;
    }

    /**
     * Lets a state be stopped by the guard of the bean that follows it in configuration order;
     * does nothing without such a bean or guard.
     */
    private void addStopStateToLooping(final State<T> loopingState, StateBean previousStateBean) {
        if (previousStateBean != null) {
            if (previousStateBean.guard != null) {
                loopingState.addProceed(createStopState(previousStateBean.guard, previousStateBean.name + "_stop"), previousStateBean.guard);
            }
        }
    }

    /**
     * Same mapping as StateBean's: NotTakeOrBegin and unknown types give not(condition), NotIgnore
     * gives null, IgnoreAll gives true.
     */
    private IterativeCondition<T> getIgnoreCondition(IterativeCondition<T> iterativeCondition, String ignoreType) {
        IterativeCondition stopOrTakeIgnoreCondition = new RichNotCondition<T>(iterativeCondition);
        switch (ignoreType) {
            case StateBean.NOT_TAKE_OR_BEGIN:
                stopOrTakeIgnoreCondition = new RichNotCondition<T>(iterativeCondition);
                break;
            case StateBean.NOT_IGNORE:
                stopOrTakeIgnoreCondition = null;
                break;
            case StateBean.IGNORE_ALL:
                stopOrTakeIgnoreCondition = getTrueFunction();
                break;
        }
        return stopOrTakeIgnoreCondition;
    }
}
