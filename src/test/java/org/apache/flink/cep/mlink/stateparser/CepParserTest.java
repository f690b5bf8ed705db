/*
 * Turns JSON pattern configs into lists of NFA states and checks their order, types, transitions
 * and conditions. CepParser.parse fills the CepConfig header fields and its states list, while
 * StateParser.generateStates returns the states alone. In both tests, index 0 holds the Final
 * state, the config's states follow in reverse order, and the Start state comes last. Each
 * transition condition is called with a context lambda that maps a state name to the events taken
 * under it. This is how a reference such as count(start) reads earlier matches.
 */
package org.apache.flink.cep.mlink.stateparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.flink.cep.mlink.bean.BaseEvent;
import org.apache.flink.cep.nfa.State;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CepParserTest {

    // begin: at least two events were taken by "start" before (count(start) >= 2)
    private static final String CONFIG = "{\"version\":\"1\",\"identifier\":\"speeding\",\"maxTimes\":3,\"within\":60000,"
            + "\"globalEventNames\":[\"speed\",\"speed\",\"brake\"],\"states\":["
            + "{\"name\":\"start\",\"type\":\"Singleton\",\"ignoreType\":\"IgnoreAll\",\"begin\":"
            + "{\"type\":\"GreaterThanOrEqual\","
            + "\"left\":{\"type\":\"Function\",\"name\":\"count\",\"params\":[{\"type\":\"MultiReference\",\"alias\":\"start\"}]},"
            + "\"right\":{\"type\":\"LateralNumber\",\"value\":\"2\"}}},"
            + "{\"name\":\"wait\",\"type\":\"Timeout\",\"duration\":5000}]}";

    @Test
    public void parsesConfigIntoStatesWhoseConditionsRunTheExpression() throws Exception {
        CepConfig<BaseEvent> config = new CepParser<>().parse(CONFIG);

        assertEquals("speeding", config.identifier);
        assertEquals(3, config.maxTimes);
        assertEquals(60000L, config.windowTime);
        assertEquals(2, config.allowEventSet.size());

        List<State<BaseEvent>> states = config.states;
        assertEquals(State.StateType.Final, states.get(0).getStateType());
        State<BaseEvent> waiting = states.get(1);
        // The config's Timeout state is renamed waiting_state and becomes a Waiting state that
        // keeps its 5000 duration. It sits between start and the Final state.
        assertEquals("waiting_state", waiting.getName());
        assertEquals(State.StateType.Waiting, waiting.getStateType());
        assertEquals(5000L, waiting.getDuration());
        State<BaseEvent> start = states.get(2);
        assertEquals(State.StateType.Start, start.getStateType());

        // The first transition of start takes the event and moves to waiting. The second, added by
        // IgnoreAll, ignores the event and stays on start.
        State.StateTransition<BaseEvent> take = start.getStateTransitions().get(0);
        assertEquals(State.StateTransitionAction.TAKE, take.action);
        assertSame(waiting, take.targetState);
        State.StateTransition<BaseEvent> ignore = start.getStateTransitions().get(1);
        assertEquals(State.StateTransitionAction.IGNORE, ignore.action);
        assertSame(start, ignore.targetState);

        BaseEvent event = new BaseEvent(BaseEvent.EventType.Business);
        List<BaseEvent> taken = new ArrayList<>(Arrays.asList(event));
        // The context answers only for start, and it returns the live list taken, so adding to
        // that list changes what count(start) sees between the two filter calls.
        IterativeCondition.Context<BaseEvent> ctx = name -> "start".equals(name) ? taken : null;
        // With one taken event, count(start) is 1, which is less than 2, so the condition fails.
        // After a second event is added the count is 2, which satisfies the condition.
        assertFalse(take.condition.filter(event, ctx));
        taken.add(event);
        assertTrue(take.condition.filter(event, ctx));

        // the waiting state leaves on a time event only
        State.StateTransition<BaseEvent> timeout = waiting.getStateTransitions().get(0);
        // The timeout transition leads straight to the Final state at index 0.
        assertSame(states.get(0), timeout.targetState);
        assertTrue(timeout.condition.filter(new BaseEvent(BaseEvent.EventType.Time), ctx));
        assertFalse(timeout.condition.filter(event, ctx));
    }

    @Test
    public void pairRestLoopsOnTakeUntilTheUntilConditionHolds() throws Exception {
        // PairRest with NotIgnore: take is constant true, and until holds once the alias stop
        // resolves to a non-null list.
        String config = "{\"states\":[{\"name\":\"loop\",\"type\":\"PairRest\",\"ignoreType\":\"NotIgnore\","
                + "\"take\":{\"type\":\"LateralBoolean\",\"value\":\"true\"},"
                + "\"until\":{\"type\":\"IsNotNull\",\"child\":{\"type\":\"MultiReference\",\"alias\":\"stop\"}}}]}";
        // The config has only a states array, and it goes to StateParser directly instead of
        // through CepParser.parse.
        List<State<BaseEvent>> states = new StateParser<BaseEvent>().generateStates(config);

        // final, the loop, and the one required take in front of it, which is the start
        assertEquals(3, states.size());
        State<BaseEvent> looping = states.get(1);
        State<BaseEvent> first = states.get(2);
        assertEquals("loop", looping.getName());
        assertEquals("loop:1", first.getName());
        assertEquals(State.StateType.Start, first.getStateType());
        // Index 1 of the loop's transitions is its take back onto itself. Its condition passes
        // while stop resolves to null and fails once stop has events, so the loop ends when until
        // holds.
        State.StateTransition<BaseEvent> selfTake = looping.getStateTransitions().get(1);
        assertSame(looping, selfTake.targetState);

        BaseEvent event = new BaseEvent(BaseEvent.EventType.Business);
        assertTrue(selfTake.condition.filter(event, name -> null));
        assertFalse(selfTake.condition.filter(event, name -> Arrays.asList(event)));
    }
}
