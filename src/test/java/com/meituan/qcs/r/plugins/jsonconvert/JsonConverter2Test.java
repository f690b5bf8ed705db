package com.meituan.qcs.r.plugins.jsonconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonConverter2Test {

    @Test
    public void untypedJsonKeepsWholeNumbersWhole() {
        Map<String, Object> map = JsonConverter2.fromJsonWithType(
                "{\"count\":3,\"price\":1.5,\"big\":12345678901,\"ids\":[1,2],\"name\":\"a\",\"on\":true,\"none\":null}",
                JsonConverter2.mapTypeToken);

        assertEquals(3, map.get("count"));
        assertEquals(1.5, map.get("price"));
        assertEquals(12345678901L, map.get("big"));
        assertEquals(Arrays.asList(1, 2), map.get("ids"));
        assertEquals("a", map.get("name"));
        assertEquals(true, map.get("on"));
        assertNull(map.get("none"));
    }

    @Test
    public void mapRoundTripsThroughJson() {
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("orderId", "o1");
        nested.put("status", 2);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", nested);
        data.put("tags", Arrays.<Object>asList("x", 7));

        Map<String, Object> back = JsonConverter2.toMap(data);

        assertEquals(data, back);
        List<Object> list = JsonConverter2.fromJsonWithType("[4,\"b\"]", JsonConverter2.listTypeToken);
        assertEquals(Arrays.<Object>asList(4, "b"), list);
    }
}
