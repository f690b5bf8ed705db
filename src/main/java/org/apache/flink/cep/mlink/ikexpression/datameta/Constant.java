/*
 * The concrete value type that expression nodes and operators pass around and return.
 */
package org.apache.flink.cep.mlink.ikexpression.datameta;

/**
 * 常量: 表达式节点的计算结果
 */
public class Constant extends BaseDataMeta {

    /**
     * Shared instances; AlgebraicOp, for one, returns CONSTANT_NULL when an operand is null.
     */
    public static final Constant CONSTANT_0 = new Constant(DataType.DATATYPE_INT, 0);

    public static final Constant CONSTANT_NULL = new Constant(DataType.DATATYPE_NULL, null);

    public Constant(DataType dataType, Object dataValue) {
        super(dataType, dataValue);
    }
}
