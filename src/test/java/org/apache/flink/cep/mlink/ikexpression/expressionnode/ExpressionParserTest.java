/*
 * Parses JSON syntax trees with ExpressionParser and evaluates each resulting node with
 * getReturnValue, and the tests pin down the type and value of each result. The num and bin
 * helpers build the JSON text for number literals and binary nodes. eval passes a lambda that
 * resolves every MultiReference alias to the events 1, 2, 3, 4. The tests cover numeric widening,
 * exact division, null treated as unknown in comparisons and logic, aggregate functions over
 * referenced events, and the inputs that are rejected, either by throwing
 * IllegalExpressionException or by parsing to null.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta.DataType;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    /**
     * The value goes into the JSON as a string, so the parser chooses its numeric type; for
     * example, "3000000000" is too large for an int.
     */
    private static String num(String v) {
        return "{\"type\":\"LateralNumber\",\"value\":\"" + v + "\"}";
    }

    private static String bin(String type, String l, String r) {
        return "{\"type\":\"" + type + "\",\"left\":" + l + ",\"right\":" + r + "}";
    }

    private static Constant eval(String json) throws Exception {
        // The lambda ignores the alias it is given, so every MultiReference sees the same list, 1,
        // 2, 3, 4. The first and third arguments are null in every call made here.
        return ExpressionParser.parse(new JSONObject(json)).getReturnValue(null, name -> Arrays.asList(1, 2, 3, 4), null);
    }

    @Test
    public void arithmeticWidensTypesAndDivisionIsExact() throws Exception {
        // The right operand 3000000000 does not fit in an int, so 1 plus it must come back as a
        // long, 3000000001.
        Constant sum = eval(bin("Add", num("1"), num("3000000000")));
        assertEquals(DataType.DATATYPE_LONG, sum.getDataType());
        assertEquals(3000000001L, sum.getDataValue());
        assertEquals(7, eval(bin("Remainder", num("17"), num("10"))).getDataValue());
        // 1 divided by 2 is expected to give the double 0.5, not the integer 0. Dividing by zero
        // gives a NULL-typed constant rather than an exception.
        Constant quotient = eval(bin("Divide", num("1"), num("2")));
        assertEquals(DataType.DATATYPE_DOUBLE, quotient.getDataType());
        assertEquals(0.5, quotient.getDoubleValue(), 0);
        assertEquals(DataType.DATATYPE_NULL, eval(bin("Divide", num("1"), num("0"))).getDataType());
    }

    @Test
    public void comparisonsAndLogicReadNullAsUnknown() throws Exception {
        assertEquals(true, eval(bin("GreaterThan", num("2.5"), num("2"))).getDataValue());
        assertEquals(true, eval(bin("EqualTo", num("1"), num("1.0"))).getDataValue());
        String nullLiteral = "{\"type\":\"LateralNull\"}";
        // A null operand makes LessThan null, yet And of that null with true must give false
        // rather than null.
        assertEquals(DataType.DATATYPE_NULL, eval(bin("LessThan", nullLiteral, num("1"))).getDataType());
        assertEquals(false, eval(bin("And", bin("LessThan", nullLiteral, num("1")), "{\"type\":\"LateralBoolean\",\"value\":\"true\"}")).getDataValue());
        assertEquals(true, eval("{\"type\":\"Not\",\"child\":" + bin("LessThan", num("2"), num("1")) + "}").getDataValue());
        try {
            // Comparing a string with a number must throw IllegalExpressionException rather than
            // return null.
            eval(bin("LessThan", "{\"type\":\"LateralString\",\"value\":\"a\"}", num("1")));
            fail("a string and a number have no order");
        } catch (IllegalExpressionException expected) {
        }
    }

    @Test
    public void functionsAndListsWorkOnTheMatchedEvents() throws Exception {
        // With begin set to -2, only the last two of the four events, 3 and 4, are expected to
        // count: avg gives (3+4)/2 = 3.5 and max gives 4.
        String events = "{\"type\":\"MultiReference\",\"alias\":\"speed\",\"begin\":\"-2\"}";
        assertEquals(3.5, eval("{\"type\":\"Function\",\"name\":\"avg\",\"params\":[" + events + "]}").getDoubleValue(), 0);
        assertEquals(4, eval("{\"type\":\"Function\",\"name\":\"max\",\"params\":[" + events + "]}").getDataValue());
        // In compares 2 with a list holding 2.0 and must find it, in line with EqualTo treating 1
        // and 1.0 as equal.
        assertEquals(true, eval("{\"type\":\"In\",\"child\":" + num("2") + ",\"list\":[" + num("2.0") + "]}").getDataValue());
        // An unknown node type makes parse return null instead of throwing.
        assertNull(ExpressionParser.parse(new JSONObject("{\"type\":\"Unknown\"}")));
        try {
            // An unknown function name is rejected only when the node is evaluated inside eval,
            // where the exception is expected.
            eval("{\"type\":\"Function\",\"name\":\"median\",\"params\":[" + events + "]}");
            fail("median is no function of the engine");
        } catch (IllegalExpressionException expected) {
        }
    }

    @Test
    public void maxOfNegativeEventsIsTheLargestOfThem() throws Exception {
        // There is no begin here, so all three events count. Because all of them are negative, the
        // expected -2 can only come from the events themselves.
        String events = "{\"type\":\"MultiReference\",\"alias\":\"speed\"}";
        Constant max = ExpressionParser.parse(new JSONObject("{\"type\":\"Function\",\"name\":\"max\",\"params\":[" + events + "]}"))
                .getReturnValue(null, name -> Arrays.asList(-5, -2, -9), null);
        assertEquals(-2, max.getDataValue());
    }
}
