package com.sankuai.meituan.model.datarequest;

/** A list request's query, as a screen's {@code QueryProvider} holds it; the app reads none of its fields. */
public class Query {
}
