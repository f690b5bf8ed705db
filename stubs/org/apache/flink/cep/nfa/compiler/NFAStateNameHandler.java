package org.apache.flink.cep.nfa.compiler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flink CEP's NFAStateNameHandler: gives each state a unique name. The first state of
 * a name keeps it; later ones get ":1", ":2", ...
 */
public class NFAStateNameHandler {

    private final Map<String, Integer> used = new HashMap<>();

    public String getUniqueInternalName(String baseName) {
        Integer count = used.get(baseName);
        used.put(baseName, count == null ? 1 : count + 1);
        return count == null ? baseName : baseName + ":" + count;
    }
}
