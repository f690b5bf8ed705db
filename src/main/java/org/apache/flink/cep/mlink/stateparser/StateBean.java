/*
 * Reads one state entry of the JSON configuration into its conditions, ignore mode and kind, which
 * StateParser then wires into NFA states. Each condition key holding a JSON object is compiled
 * through ExpressionParser and wrapped in a StateConditionProxy, and keys that are absent leave
 * their field null. Singleton and PairFirst states use the ignore condition built here. PairRest
 * states instead pass the ignoreType string on, to be resolved again by the parser.
 */
package org.apache.flink.cep.mlink.stateparser;

import org.apache.flink.cep.mlink.condition.StateConditionProxy;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.AbsExpressionNode;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionParser;
import org.apache.flink.cep.pattern.conditions.BooleanConditions;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.apache.flink.cep.pattern.conditions.RichNotCondition;
import org.json.JSONObject;

public class StateBean<T>{

    String name;

    IterativeCondition<T> begin;

    IterativeCondition<T> take;

    IterativeCondition<T> proceed;

    IterativeCondition<T> guard;

    IterativeCondition<T> until;

    IterativeCondition<T> ignore;

    public String ignoreType;

    public static final String NOT_TAKE_OR_BEGIN = "NotTakeOrBegin";

    public static final String NOT_IGNORE = "NotIgnore";

    public static final String IGNORE_ALL = "IgnoreAll";

    public enum StateBeanType{Singleton, PairRest, PairFirst, Waiting}

    StateBeanType type;

    public long duration;

    public StateBean(JSONObject stateBeanJson){
        String typeStr;
        this.name = stateBeanJson.optString("name");
        typeStr = stateBeanJson.optString("type");
        if (stateBeanJson.has("begin")) {
            this.begin = generateCondition(stateBeanJson.optJSONObject("begin"));
        }
        if (stateBeanJson.has("take")) {
            this.take = generateCondition(stateBeanJson.optJSONObject("take"));
        }
        // A bean with only begin reuses it as take, so take stays null only when neither key
        // yields a condition.
        if (this.take == null) {
            if (this.begin != null) {
                this.take = this.begin;
            }
        }
        if (stateBeanJson.has("proceed")) {
            this.proceed = generateCondition(stateBeanJson.optJSONObject("proceed"));
        }
        if (stateBeanJson.has("guard")) {
            this.guard = generateCondition(stateBeanJson.optJSONObject("guard"));
        }
        if (stateBeanJson.has("until")) {
            this.until = generateCondition(stateBeanJson.optJSONObject("until"));
        }

        if (stateBeanJson.has("ignoreType")) {
            this.ignoreType = stateBeanJson.optString("ignoreType");
            // An unrecognised ignoreType leaves ignore null, the same outcome as NotIgnore;
            // IgnoreAll lets every event be skipped.
            switch (this.ignoreType) {
                case NOT_TAKE_OR_BEGIN:
                    this.ignore = new RichNotCondition<>(this.take);
                    break;
                case NOT_IGNORE:
                    this.ignore = null;
                    break;
                case IGNORE_ALL:
                    this.ignore = BooleanConditions.<T>trueFunction();
                    break;
            }
        }
        // A missing or unrecognised type leaves type null, and StateParser then builds no state
        // for this bean.
        switch (typeStr) {
            case "Singleton":
                this.type = StateBeanType.Singleton;
                break;
            case "PairFirst":
                this.type = StateBeanType.PairFirst;
                break;
            case "PairRest":
                this.type = StateBeanType.PairRest;
                break;
            // Timeout beans always get the fixed name waiting_state; duration stays 0 when the key
            // is absent.
            case "Timeout":
                this.type = StateBeanType.Waiting;
                this.name = "waiting_state";
                if (stateBeanJson.has("duration")) {
                    this.duration = stateBeanJson.optLong("duration");
                }
                break;
        }
    }

    /**
     * Returns null when the key did not hold a JSON object or the expression could not be parsed.
     */
    private IterativeCondition generateCondition(JSONObject conditionStr){
        if(conditionStr != null){
            AbsExpressionNode node = ExpressionParser.parse(conditionStr);
            if(node != null){
                return new StateConditionProxy(node);
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
}
