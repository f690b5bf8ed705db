/*
 * Base of the expression tree: each node is built from a JSON object whose "type" string picks the
 * operation, and evaluation recurses through getReturnValue into child nodes, with binary nodes
 * using the left and right children and single-input nodes such as the cast node using mChildNode.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.mlink.ikexpression.op.IOperatorExecution;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 表达式节点对象
 */
public abstract class AbsExpressionNode<E> {

    // 类型
    public String type;

    // 左子节点(二元运算符)
    public AbsExpressionNode mLeftChildNode;

    // 右子节点
    public AbsExpressionNode mRightChildNode;

    // 子节点
    public AbsExpressionNode mChildNode;

    // 数据源
    public StreamData mStreamData;

    // 表达式执行过程中可临时使用到context
    public IterativeCondition.Context mContext;

    public Constant mLambRef;

    // 当前表达式执行的节点包含的运算操作
    public IOperatorExecution mOperatorExecution;

    /**
     * Base evaluation only records the current data and context on the node and yields null;
     * subclasses that call it, as the cast node does, keep these fields current.
     */
    public E getReturnValue(StreamData data, IterativeCondition.Context context, Constant lambRef) throws IllegalExpressionException {
        this.mStreamData = data;
        this.mContext = context;
        return null;
    }

    public AbsExpressionNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type");
        }
    }
}
