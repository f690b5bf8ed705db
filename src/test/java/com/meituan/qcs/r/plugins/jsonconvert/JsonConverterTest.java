/*
 * Checks JsonConverter without Robolectric. A map holding a nested map and a mixed list must come
 * back from toMap equal to itself, so 2 and 7 must still be integers. fromJsonWithType with
 * listTypeToken must read [4,"b"] as the integer 4 and the string "b".
 */
package com.meituan.qcs.r.plugins.jsonconvert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonConverterTest {

    @Test
    public void mapRoundTripsThroughJson() {
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("orderId", "o1");
        nested.put("status", 2);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", nested);
        data.put("tags", Arrays.<Object>asList("x", 7));

        Map<String, Object> back = JsonConverter.toMap(data);

        assertEquals(data, back);
        List<Object> list = JsonConverter.fromJsonWithType("[4,\"b\"]", JsonConverter.listTypeToken);
        assertEquals(Arrays.<Object>asList(4, "b"), list);
    }
}
