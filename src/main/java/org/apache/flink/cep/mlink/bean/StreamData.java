package org.apache.flink.cep.mlink.bean;

/**
 * 流中的一条数据: the input that an expression is evaluated on
 */
public class StreamData {
}
