/*
 * Tests whether a child expression's string value matches a regular expression. The pattern is
 * itself an expression, parsed from the "regexpExpr" JSON object. Both sub-expressions are
 * evaluated against the same event and context, and any missing piece gives false.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import java.util.regex.Pattern;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 正则匹配
 */
public class RegExpressionNode extends AbsExpressionNode<Constant> {
    public AbsExpressionNode<Constant> mRegExp;  //正则表达式

    public RegExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
        // Without a "regexpExpr" key, mRegExp stays null and every evaluation returns false.
        if (jsonObject != null && jsonObject.has("regexpExpr")) {
            mRegExp = ExpressionParser.parse(jsonObject.optJSONObject("regexpExpr"));
        }

    }

    @Override
    public Constant getReturnValue(StreamData evt, IterativeCondition.Context context, Constant eventValue) throws IllegalExpressionException {
        super.getReturnValue(evt, context, eventValue);
        if (mChildNode == null || mRegExp == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
        }
        Constant constantStr = (Constant) mChildNode.getReturnValue(evt, context, eventValue);
        // The pattern expression is evaluated on each call with the current event, so its text can
        // change from event to event.
        Constant constantReg = mRegExp.getReturnValue(evt, context, eventValue);

        if (constantStr == null || constantReg == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, false);
        }
        String sourceString = constantStr.getStringValue(); //字符串
        String regexp = constantReg.getStringValue();  //正则表达式
        // Pattern.matches compiles the pattern on every call and requires the whole string to
        // match. For example, "ab" against "a.*" is true but against "b" is false. An invalid
        // pattern throws PatternSyntaxException.
        return new Constant(BaseDataMeta.DataType.DATATYPE_BOOLEAN, Pattern.matches(regexp, sourceString));
    }
}
