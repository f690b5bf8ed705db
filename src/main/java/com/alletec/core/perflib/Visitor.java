package com.alletec.core.perflib;

/**
 * Walks the heap: visit(instance) for each instance reached, visit(parent, child) for each
 * reference from parent to child.
 */
public interface Visitor {
    void visit(Instance instance);

    void visit(Instance parent, Instance child);
}
