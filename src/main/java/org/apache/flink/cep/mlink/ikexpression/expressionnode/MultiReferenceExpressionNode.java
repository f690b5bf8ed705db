/*
 * Selects a slice of the events matched so far under one pattern alias and returns it as a LIST
 * constant. The alias and the textual begin and end bounds come from the JSON definition. At
 * evaluation the two static helpers turn the bounds into list indices: positive values count from
 * 1 and negative values count back from the end. The slice is then taken with subList. A failure
 * or an out-of-range bound gives a NULL constant.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import android.text.TextUtils;

import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.IllegalExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.BaseDataMeta;
import org.apache.flink.cep.mlink.ikexpression.datameta.Constant;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.json.JSONObject;

/**
 * 获取指定alias
 */
public class MultiReferenceExpressionNode extends AbsExpressionNode<Constant> {

    public static final String EVENT_VARIABLE_NAME = "value";
    private String mAlias;
    private String mBeginIndex;
    private String mEndIndex;
    private int mIndex;

    public MultiReferenceExpressionNode(JSONObject jsonObject) {
        super(jsonObject);
        // optString returns an empty string for a missing key, and the index helpers read an empty
        // string as the list's start or end.
        this.mAlias = jsonObject.optString("alias");
        this.mBeginIndex = jsonObject.optString("begin");
        this.mEndIndex = jsonObject.optString("end");

    }

    @Override
    public Constant getReturnValue(StreamData evt, IterativeCondition.Context context, Constant eventValue) throws IllegalExpressionException {
        super.getReturnValue(evt, context, eventValue);
        try {
            List eventsListForPattern = mContext.getEventsListForPattern(mAlias);
            if (eventsListForPattern != null && eventsListForPattern.size() > 0) {
                int beginIndex = handleListBeginIndex(mBeginIndex, eventsListForPattern);
                int endIndex = handleListEndIndex(mEndIndex, eventsListForPattern);
                // Only the end bound may equal the size, because an empty end expression returns
                // the size as an exclusive bound. Example with five events, begin "2" and end
                // "-1": begin becomes 1, end becomes 4, and subList(1, 5) returns events two
                // through five.
                if (beginIndex < eventsListForPattern.size() && endIndex <= eventsListForPattern.size()) {
                    if (beginIndex <= endIndex) {
                        List subList = eventsListForPattern.subList(beginIndex,
                                (endIndex == eventsListForPattern.size() ? endIndex : endIndex + 1));
                        return new Constant(BaseDataMeta.DataType.DATATYPE_LIST, subList);
                    } else {
                        List subList = eventsListForPattern.subList(endIndex,
                                (beginIndex == eventsListForPattern.size() ? beginIndex : beginIndex + 1));
                        return new Constant(BaseDataMeta.DataType.DATATYPE_LIST, subList);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and fall through to the NULL result. One case is subList
            // rejecting an index that stays negative after adding the size: "-7" on five events
            // gives -2.
            e.printStackTrace();
        }

        return new Constant(BaseDataMeta.DataType.DATATYPE_NULL, null);
    }

    /**
     * 处理起始索引值
     * 0~n
     * -1:最后一个元素
     * -n:倒数第n个元素
     */
    public static int handleListBeginIndex(String originBeginExpression, List eventList) {
        // An empty begin means the first element.
        if (TextUtils.isEmpty(originBeginExpression)) {
            return 0;
        }
        int beginIndex = 0;
        try {
            // Positive values are 1-based, so "1" maps to index 0, and "0" stays 0. Negative
            // values add the size, so "-1" on five events gives 4. A non-numeric string leaves 0.
            beginIndex = Integer.parseInt(originBeginExpression);
            if (beginIndex > 0) {
                beginIndex -= 1;
            } else if (beginIndex < 0) {
                beginIndex += eventList.size();
            }
        } catch (NumberFormatException e) {

        }
        return beginIndex;
    }

    /**
     * 处理结束索引值
     * 0~n
     * -1:最后一个元素
     * -n:倒数第n个元素
     * 默认：最后一个元素
     */
    public static int handleListEndIndex(String originEndExpression, List eventList) {
        int size = eventList.size();
        int endIndex = size - 1;
        // An empty end returns the size itself, an exclusive bound that the caller passes to
        // subList unchanged. A numeric end is an inclusive index that the caller increments.
        if (TextUtils.isEmpty(originEndExpression)) {
            return size;
        }
        try {
            // Uses the same mapping as the begin bound. If parsing fails, the preset size - 1, the
            // last element, is kept.
            endIndex = Integer.parseInt(originEndExpression);
            if (endIndex > 0) {
                endIndex -= 1;
            } else if (endIndex < 0) {
                endIndex += eventList.size();
            }
        } catch (NumberFormatException e) {
        }
        return endIndex;
    }
}
