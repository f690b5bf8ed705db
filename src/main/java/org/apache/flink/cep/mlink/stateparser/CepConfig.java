/*
 * Plain holder for one parsed CEP configuration: its metadata, allowed event names, limits, window
 * length and built NFA states.
 */
package org.apache.flink.cep.mlink.stateparser;

import java.util.List;
import java.util.Set;

import org.apache.flink.cep.nfa.State;

public class CepConfig<T> {
    public String version;

    public String identifier;

    public Set<String> allowEventSet;

    public int maxTimes;

    public long windowTime;

    public List<State<T>> states;

}
