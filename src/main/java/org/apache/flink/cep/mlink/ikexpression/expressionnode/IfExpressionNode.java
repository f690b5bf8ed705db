/*
 * Expression node for a conditional. It builds its predicate, true and false subtrees from the
 * "predicate", "trueExpr" and "falseExpr" keys through ExpressionParser. When evaluated, it runs
 * all three subtrees present with the same stream data, context and loop value, then returns one
 * of the two branch results.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

public class IfExpressionNode extends AbsExpressionNode<Constant> {

    public AbsExpressionNode mPredicate;
    public AbsExpressionNode mTrueExpr;
    public AbsExpressionNode mFalseExpr;

    public IfExpressionNode(JSONObject json) {
        super(json);

        // Each key is optional, and a missing one leaves its field null. getReturnValue then uses
        // a default in its place.
        if (json.has("predicate")) { mPredicate = ExpressionParser.parse(json.optJSONObject("predicate")); }
        if (json.has("trueExpr")) { mTrueExpr = ExpressionParser.parse(json.optJSONObject("trueExpr")); }
        if (json.has("falseExpr")) { mFalseExpr = ExpressionParser.parse(json.optJSONObject("falseExpr")); }
    }

    @Override
    public Constant getReturnValue(StreamData data, IterativeCondition.Context context, final Constant loopValue) throws IllegalExpressionException {

        Constant ifResult = null;
        if (mPredicate != null) {
            ifResult = (Constant) mPredicate.getReturnValue(data, context, loopValue);
        } else {
            ifResult = new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
        }

        Constant trueExprResult = null;
        if (mTrueExpr != null) {
            trueExprResult = (Constant) mTrueExpr.getReturnValue(data, context, loopValue);
        } else {
            trueExprResult = new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }

        Constant falseExprResult = null;
        if (mFalseExpr != null) {
            falseExprResult = (Constant) mFalseExpr.getReturnValue(data, context, loopValue);
        } else {
            falseExprResult = new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
        }

        // A null predicate result counts as false.
        if(ifResult != null && ifResult.getBooleanValue()) {
            return trueExprResult;
        }

        return falseExprResult;
    }
}
