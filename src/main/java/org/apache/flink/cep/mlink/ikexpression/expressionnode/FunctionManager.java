/*
 * Implements the built-in functions that expressions can call: sum, avg, min, max, count, string
 * length, JSON path extraction and a three-way if. The names accepted by isSupportMethod live in
 * the static functionList, filled once when the class loads. Each Object overload checks the
 * runtime type of its argument. A java.util.List goes to the List overload, a JSONArray is walked
 * element by element, and any other value is treated as a single value. Elements become Constants
 * through ExpressionUtils.generateConstant and are combined by the Op_PLUS, Op_DIV, Op_GT and
 * Op_LT operator objects, so typing and promotion follow those operators.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_DIV;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_GT;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_LT;
import org.apache.flink.cep.mlink.ikexpression.op.define.Op_PLUS;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表达式中自定义function调用
 */
public class FunctionManager {

    /**
     * Public, mutable and shared by every caller; isSupportMethod reads it, and the static block
     * below fills it with the eight names.
     */
    public static List<String> functionList = new ArrayList<>();

    public static final String SUM = "sum";
    public static final String AVG = "avg";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String COUNT = "count";
    public static final String STRING_LENGTH = "string_length";
    public static final String JSON_EXTRACT = "json_extract";
    public static final String IF = "if";

    static {
        functionList.add(SUM);
        functionList.add(AVG);
        functionList.add(MIN);
        functionList.add(MAX);
        functionList.add(COUNT);
        functionList.add(STRING_LENGTH);
        functionList.add(JSON_EXTRACT);
        functionList.add(IF);
    }

    /**
     * The match is exact and case-sensitive, because List.contains compares with String.equals:
     * "sum" matches, "SUM" does not.
     */
    public static boolean isSupportMethod(String key) {
        return functionList.contains(key);
    }

    /**
     * The total is folded from CONSTANT_0 with Op_PLUS, so [2, 3] gives 0+2 then 2+3 = 5, and an
     * empty list gives CONSTANT_0. The type of the first element picks the branch for the whole
     * list, so a list whose first element is a Constant must hold only Constants or the cast
     * fails.
     */
    public static Constant sum(List<Object> params) throws IllegalExpressionException {
        Constant result = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_PLUS();

        if (params.size() > 0) {
            if (params.get(0) instanceof Constant) {
                for (int i = 0; i < params.size(); i++) {
                    result = op.execute(new Constant[]{result, (Constant) params.get(i)});
                }
            } else {
                for (int i = 0; i < params.size(); i++) {
                    result = op.execute(new Constant[]{result, ExpressionUtils.generateConstant(params.get(i))});
                }
            }
        }
        return result;
    }

    /**
     * A null argument gives a new int 0. A JSONArray is folded like the list case, so an empty
     * array gives CONSTANT_0, and any other single value is returned as its own Constant.
     */
    public static Constant sum(Object params) throws IllegalExpressionException {
        Constant result = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_PLUS();

        if(params == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, 0);
        }

        if(params instanceof List) {
            return sum((List<Object>)params);
        } else if(params instanceof JSONArray) {
            JSONArray json = (JSONArray)params;
            for(int i=0; i<json.length(); i++) {
                result = op.execute(new Constant[]{result, ExpressionUtils.generateConstant(json.opt(i))});
            }
        } else {
            return ExpressionUtils.generateConstant(params);
        }

        return result;
    }

    /**
     * Follows the same dispatch and results as the single-argument overload.
     */
    public static Constant sum(Object params, final AbsExpressionNode loopNode) throws IllegalExpressionException {
        Constant result = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_PLUS();

        if(params == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, 0);
        }

        if(params instanceof List) {
            return sum((List<Object>)params);
        } else if(params instanceof JSONArray) {
            JSONArray json = (JSONArray)params;
            for(int i=0; i<json.length(); i++) {
                result = op.execute(new Constant[]{result, ExpressionUtils.generateConstant(json.opt(i))});
            }
        } else {
            return ExpressionUtils.generateConstant(params);
        }

        return result;
    }

    /**
     * The divisor is the element count as an int Constant, so [2, 4] becomes Op_DIV(6, 2). The
     * early return for size 0 keeps Op_DIV from ever receiving a zero divisor.
     */
    public static Constant avg(List<Object> list) throws IllegalExpressionException {
        if(list.size() == 0) {
            return Constant.CONSTANT_0;
        }

        Constant sum = sum(list);
        IOperatorExecution op = new Op_DIV();
        return op.execute(new Constant[]{sum, new Constant(BaseDataMeta.DataType.DATATYPE_INT, Integer.valueOf(list.size()))});
    }

    /**
     * count runs first and guards the division: null, an empty list or an empty array all give
     * CONSTANT_0. A single scalar has count 1, so its average is that value divided by 1.
     */
    public static Constant avg(Object params) throws IllegalExpressionException {
        Constant countConstant = count(params);

        if(countConstant.getIntegerValue() == 0) {
            return Constant.CONSTANT_0;
        }

        Constant sum = sum(params);

        IOperatorExecution op = new Op_DIV();
        return op.execute(new Constant[]{sum, countConstant});
    }

    /**
     * The running max takes the first element and is then replaced only on a strictly greater
     * value. An empty list returns CONSTANT_0. On ties the earlier value is kept.
     */
    public static Constant max(List<Object> params) throws IllegalExpressionException {
        Constant max = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_GT();

        if(params.size() > 0) {
            if(params.get(0) instanceof Constant) {
                for(int i = 0; i < params.size(); i++) {
                    Constant constant = (Constant)params.get(i);
                    if(i == 0 || op.execute(new Constant[]{constant, max}).getBooleanValue() == Boolean.TRUE) {
                        max = constant;
                    }
                }
            } else {
                for(int i = 0; i < params.size(); i++) {
                    Constant constant = ExpressionUtils.generateConstant(params.get(i));
                    if(i == 0 || op.execute(new Constant[]{constant, max}).getBooleanValue() == Boolean.TRUE) {
                        max = constant;
                    }
                }
            }
        }

        return max;
    }

    /**
     * A JSONArray uses the same first-element seeding as the list overload, so an empty array
     * returns the CONSTANT_0 seed.
     */
    public static Constant max(Object params) throws IllegalExpressionException {
        Constant max = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_GT();

        if(params instanceof List) {
            return max((List<Object>)params);
        } else if(params instanceof JSONArray){
            JSONArray json = (JSONArray)params;
            for(int i=0; i<json.length(); i++) {
                Constant constant = ExpressionUtils.generateConstant(json.opt(i));
                if(i == 0 || op.execute(new Constant[]{constant, max}).getBooleanValue() == Boolean.TRUE) {
                    max = constant;
                }
            }
        } else {
            max = ExpressionUtils.generateConstant(params);
        }

        return max;
    }

    /**
     * As in max, the seed is the first element, so negative values can be the result. Comparing
     * the first element with itself is harmless because Op_LT is strict. An empty list returns
     * CONSTANT_0.
     */
    public static Constant min(List<Object> params) throws IllegalExpressionException {
        Constant min = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_LT();

        if(params.size() > 0) {
            Object firstParam = params.get(0);
            if(params.get(0) instanceof Constant) {
                min = (Constant)firstParam;
                for(int i = 0; i < params.size(); i++) {
                    Constant constant = (Constant)params.get(i);
                    if(op.execute(new Constant[]{constant, min}).getBooleanValue() == Boolean.TRUE) {
                        min = constant;
                    }
                }
            } else {
                min = ExpressionUtils.generateConstant(firstParam);
                for(int i = 0; i < params.size(); i++) {
                    Constant constant = ExpressionUtils.generateConstant(params.get(i));
                    if(op.execute(new Constant[]{constant, min}).getBooleanValue() == Boolean.TRUE) {
                        min = constant;
                    }
                }
            }
        }

        return min;
    }

    /**
     * For a JSONArray, the value at index 0 seeds min before the loop, and the loop then compares
     * every element including that first one.
     */
    public static Constant min(Object params) throws IllegalExpressionException {
        Constant min = Constant.CONSTANT_0;
        IOperatorExecution op = new Op_LT();

        if(params instanceof List) {
            return min((List<Object>)params);
        } else if(params instanceof JSONArray) {
            JSONArray json = (JSONArray)params;

            min = ExpressionUtils.generateConstant(json.opt(0));
            for(int i=0; i<json.length(); i++) {
                Constant constant = ExpressionUtils.generateConstant(json.opt(i));
                if(op.execute(new Constant[]{constant, min}).getBooleanValue() == Boolean.TRUE) {
                    min = constant;
                }
            }
        } else {
            min = ExpressionUtils.generateConstant(params);
        }

        return min;
    }

    /**
     * A null list gives CONSTANT_0, while an empty list gives a new int Constant of 0.
     */
    public static Constant count(List<Constant> list) {
        if(list == null) {
            return Constant.CONSTANT_0;
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_INT, list.size());
    }

    /**
     * Counts by shape: List size, JSONArray length, 1 for any other non-null value, and 0 for
     * null.
     */
    public static Constant count(Object params) {
        if(params != null) {
            if(params instanceof List) {
                return count((List<Constant>)params);
            } else if(params instanceof JSONArray){
                return new Constant(BaseDataMeta.DataType.DATATYPE_INT, ((JSONArray)params).length());
            } else {
                return new Constant(BaseDataMeta.DataType.DATATYPE_INT, 1);
            }
        } else {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, 0);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so both give CONSTANT_0.
     */
    public static Constant stringLength(String param) {
        if(TextUtils.isEmpty(param)) {
            return Constant.CONSTANT_0;
        }
        return new Constant(BaseDataMeta.DataType.DATATYPE_INT, param.length());
    }

    /**
     * Counts the characters of the Constant's text form, and gives 0 when the Constant, its value,
     * its text or its type signals null.
     */
    public static Constant stringLength(Constant param) {
        if(param == null || param.getDataValue() == null || param.getDataType() == BaseDataMeta.DataType.DATATYPE_NULL
                || param.getDataValueText() == null) {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, 0);
        } else {
            return new Constant(BaseDataMeta.DataType.DATATYPE_INT, param.getDataValueText().length());
        }
    }

    /**
     * Parses the first argument as a JSON object and follows a path such as "$.a.b". Everything up
     * to and including the first "$." is dropped and spaces are removed, then the rest is split on
     * dots into ["a", "b"]. optJSONObject descends through every segment but the last, and opt
     * reads the last one. A missing step, a path without "$.", or text that is not a JSON object
     * (the exception is printed) gives CONSTANT_NULL.
     */
    public static Constant jsonExtract(String param, String param2) {
        JSONObject json = null;

        try {
            json = new JSONObject(param);

            if(!TextUtils.isEmpty(param2) && param2.contains("$.")) {

                param2 = param2.substring(param2.indexOf("$.") + 2);
                param2 = param2.replace(" ", "");
                String[] fieldsArray = param2.split("\\.");

                for(int i=0; i<fieldsArray.length; i++) {
                    if(i < (fieldsArray.length - 1)) {
                        if(json == null) {
                            break;
                        }
                        json = json.optJSONObject(fieldsArray[i]);
                    } else {
                        if(json != null) {
                            return ExpressionUtils.generateConstant(json.opt(fieldsArray[i]));
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Constant.CONSTANT_NULL;
    }

    /**
     * String input goes to the JSON-text overload. Other objects are walked with
     * ExpressionUtils.getField along the same "$."-style path, and a null part way along gives
     * CONSTANT_NULL.
     */
    public static Constant jsonExtract(Object param, String param2) {
        if(param instanceof String) {
            return jsonExtract((String)param, param2);
        }

        if(!TextUtils.isEmpty(param2) && param2.contains("$.")) {

            param2 = param2.substring(param2.indexOf("$.") + 2);
            param2 = param2.replace(" ", "");
            String[] fieldsArray = param2.split("\\.");

            for(int i=0; i<fieldsArray.length; i++) {
                if(i < (fieldsArray.length - 1)) {
                    if(param == null) {
                        break;
                    }
                    param = ExpressionUtils.getField(param, fieldsArray[i]);
                } else {
                    if(param != null) {
                        return ExpressionUtils.generateConstant(ExpressionUtils.getField(param, fieldsArray[i]));
                    }
                }
            }
        }

        return Constant.CONSTANT_NULL;
    }

    /**
     * Chooses between the second and third arguments by the first argument's boolean value, and
     * returns the chosen Constant itself.
     */
    public static Constant ifFunction(Constant param0, Constant param1, Constant param2) {
        Constant result;

        if(param0.getBooleanValue()) {
            result = param1;
        } else {
            result = param2;
        }

        return result;
    }
}
