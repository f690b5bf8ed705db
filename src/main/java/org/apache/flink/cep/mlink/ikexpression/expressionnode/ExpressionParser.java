/*
 * Builds evaluable nodes from a JSON tree by recursion. It also holds FunctionNode, which
 * evaluates each parameter node against the current stream data, condition context and lambda
 * reference, then dispatches to FunctionManager.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import java.util.ArrayList;
import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表达式解析: builds the node tree from the expression's JSON form. Each object names its node by
 * "type"; binary nodes take their operands from "left" and "right", unary ones from "child", and a
 * function call ("Function") its "name" and "params". Null JSON or an unknown type gives null.
 */
public class ExpressionParser {

    public static AbsExpressionNode<Constant> parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AbsExpressionNode node;
        // A missing "type" matches no case and falls to default, giving null.
        switch (json.optString("type")) {
            case "LateralBoolean":
            case "LateralNumber":
            case "LateralString":
            case "LateralNull":
                // Constant, If, LambdaReference, MultiReference and Function nodes return at once.
                // Their constructors read their own JSON, so the left, right and child wiring
                // below is skipped for them.
                return new ConstantExpressionNode(json);
            case "Add":
            case "Subtract":
            case "Multiply":
            case "Divide":
            case "Remainder":
                node = new AlgebraicExpressionNode(json);
                break;
            case "EqualTo":
            case "GreaterThan":
            case "GreaterThanOrEqual":
            case "LessThan":
            case "LessThanOrEqual":
                node = new CompareExpressionNode(json);
                break;
            case "And":
            case "Or":
                node = new LogicExpressionNode(json);
                break;
            case "IsNull":
            case "IsNotNull":
            case "Not":
                node = new NullOrNotExpressionNode(json);
                break;
            case "Cast":
                node = new CastExpressionNode(json);
                break;
            case "If":
                return new IfExpressionNode(json);
            case "In":
                node = new InExpressionNode(json);
                break;
            case "RegExp":
                node = new RegExpressionNode(json);
                break;
            case "LambdaFunction":
                node = new LambdaFunctionNode(json);
                break;
            case "LambdaReference":
                return new LambdaReference(json);
            case "MultiReference":
                return new MultiReferenceExpressionNode(json);
            case "Function":
                return new FunctionNode(json);
            default:
                return null;
        }
        // Children are parsed after the node is made. An absent key yields null through
        // optJSONObject, so a unary node gets null left and right children, and a binary node a
        // null child. Recursion depth follows the JSON nesting.
        node.mLeftChildNode = parse(json.optJSONObject("left"));
        node.mRightChildNode = parse(json.optJSONObject("right"));
        node.mChildNode = parse(json.optJSONObject("child"));
        return node;
    }

    /**
     * A call of one of FunctionManager's functions on the values of its params.
     */
    static class FunctionNode extends AbsExpressionNode<Constant> {

        private final String name;

        /**
         * Entries can be null where a param was not a JSON object or had an unknown type.
         */
        private final List<AbsExpressionNode> params = new ArrayList<>();

        FunctionNode(JSONObject json) {
            super(json);
            name = json.optString("name");
            JSONArray array = json.optJSONArray("params");
            // A missing params array leaves the list empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                params.add(parse(array.optJSONObject(i)));
            }
        }

        @Override
        public Constant getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
            // The name is checked before any params are evaluated, so an unsupported name throws
            // without touching the data.
            if (!FunctionManager.isSupportMethod(name)) {
                throw new IllegalExpressionException("不支持的函数: " + name);
            }
            List<Constant> values = new ArrayList<>();
            for (AbsExpressionNode param : params) {
                // A null param node yields CONSTANT_NULL. Every param is evaluated eagerly,
                // including both branches of an if.
                values.add(param == null ? Constant.CONSTANT_NULL : (Constant) param.getReturnValue(data, context, lambRef));
            }
            // Minimum argument count: three for IF, two for JSON_EXTRACT, one otherwise. Example:
            // JSON_EXTRACT with one param has size 1 < 2 and throws.
            if (values.size() < (FunctionManager.IF.equals(name) ? 3 : FunctionManager.JSON_EXTRACT.equals(name) ? 2 : 1)) {
                throw new IllegalExpressionException(name + " 参数不足");
            }
            // The aggregates take the raw Java value of the first argument, while stringLength and
            // ifFunction take Constants.
            Object first = values.get(0).getDataValue();
            switch (name) {
                case FunctionManager.SUM:
                    return FunctionManager.sum(first);
                case FunctionManager.AVG:
                    return FunctionManager.avg(first);
                case FunctionManager.MIN:
                    return FunctionManager.min(first);
                case FunctionManager.MAX:
                    return FunctionManager.max(first);
                case FunctionManager.COUNT:
                    return FunctionManager.count(first);
                case FunctionManager.STRING_LENGTH:
                    return FunctionManager.stringLength(values.get(0));
                case FunctionManager.JSON_EXTRACT:
                    return FunctionManager.jsonExtract(first, values.get(1).getStringValue());
                default:
                    // Any supported name not matched above is handled as IF. Params beyond those
                    // each function reads are ignored.
                    return FunctionManager.ifFunction(values.get(0), values.get(1), values.get(2));
            }
        }
    }
}
