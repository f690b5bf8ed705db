/*
 * Expression node standing for the current loop element inside a lambda. It runs the base
 * evaluation and then returns the loopValue passed in by the caller, so its result depends only on
 * what the enclosing iteration supplies.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

public class LambdaReference extends AbsExpressionNode<Constant> {
    public LambdaReference(JSONObject json) {
        super(json);
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, final Constant loopValue) throws IllegalExpressionException {
        // The base result is discarded, so only its side effects count here.
        super.getReturnValue(data, context, loopValue);

        return loopValue;
    }
}
