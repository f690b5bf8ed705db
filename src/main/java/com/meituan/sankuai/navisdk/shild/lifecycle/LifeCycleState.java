/*
 * Works out the sequence of life statuses a child agent must pass through to catch up with its
 * parent's status. getStatePath reads the child's status through BaseAgent.getLifeStatus. It
 * returns null for same-state jumps and for children already at 17; otherwise it builds the path
 * with seqJump and the special codes 101 to 103. getStateString turns the codes into names for the
 * debug lines written when NaviLog is on.
 */
package com.meituan.sankuai.navisdk.shild.lifecycle;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.shild.BaseAgent;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 说明：生命周期转移路径获取
 */
public class LifeCycleState {
    public static final String TAG = "LifeCycleState";
    /**
     * These codes are reached directly instead of by stepping, and getStatePath checks both ends
     * of a jump against this list.
     */
    public static List<Integer> seqJumpLifeList = new ArrayList<>();

    // 特殊值不连续跳转的状态
    static {
        seqJumpLifeList.add(101);
        seqJumpLifeList.add(102);
        seqJumpLifeList.add(103);
    }

    /**
     * 当parent向children同步状态时，返回变化的路径状态
     *
     * @param agent     这里是个child
     * @param destState 这是个parent的状态
     * @return fromState->destState的跳转路径
     */
    @Nullable
    public static List<Integer> getStatePath(BaseAgent agent, int destState) {
        // A null agent gives null, the same result as a rejected jump.
        if (agent == null) {
            return null;
        }
        int fromState = agent.getLifeStatus();
        String childTag = agent.getClass().getSimpleName();
        // The simple name is empty for anonymous classes, so in that case the agent's TAG is used
        // instead.
        if (TextUtils.isEmpty(childTag)) {
            childTag = agent.TAG;
        }

        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "----------------------------------------------------");
        }
        if (NaviLog.ON()) {
            NaviLog.d("TAG_AGENT", "⚠getStatePath() called with: fromState = [" + childTag + "." + getStateString(fromState) + "]  destState = [parent." + getStateString(destState) + "]");
        }


        // 相同状态或已销毁时不跳转
        if (badJump(fromState, destState)) {
            if (NaviLog.ON()) {
                NaviLog.d("TAG_AGENT", "badJump return null");
            }
            return null;
        }

        List<Integer> result = new ArrayList<>();
        // Inside 0..17, a forward jump steps through every code in between, for example 12 to 15
        // gives [13, 14, 15]. A backward jump such as 15 to 13 gives only [13].
        if (seqJump(fromState, destState)) {
            if (fromState < destState) {
                for (int i = fromState + 1; i <= destState; i++) {
                    result.add(i);
                }
            } else {
                result.add(destState);
            }
        } else {
            // When either end is a special code, the path is just the target: 14 to 101 gives
            // [101], and 101 to 14 gives [14]. Codes above 17 that are not in the list, such as 18
            // to 20, give an empty list rather than null.
            if (seqJumpLifeList.contains(fromState) || seqJumpLifeList.contains(destState)) {
                result.add(destState);
            }
        }

        if (NaviLog.ON()) {
            StringBuilder sb = new StringBuilder();
            sb.append(childTag).append(".life diff：");
            for (int i = 0; i < result.size(); i++) {
                sb.append(getStateString(result.get(i)));
                if (i != result.size() - 1) {
                    sb.append("-->");
                }
            }

            // An empty path is logged as "nothing" so the log line is never blank.
            if (result.isEmpty()) {
                sb.append("-->").append("nothing");
            }

            if (NaviLog.ON()) {
                NaviLog.d("TAG_AGENT", sb.toString());
            }
        }

        return result;
    }

    @NotNull
    public static String getStateString(int state) {
        // Any unlisted code falls through to "notSupport" followed by the number, so the result is
        // never null.
        switch (state) {
            case 0:
                return "unknown";
            case 11:
                return "initialized";
            case 12:
                return "created";
            case 13:
                return "started";
            case 14:
                return "resumed";
            case 15:
                return "paused";
            case 16:
                return "stopped";
            case 17:
                return "destroyed";
            case 101:
                return "reStarted";
            case 102:
                return "lowMemory";
            case 103:
                return "saveInstance";
        }
        return "notSupport " + state;
    }

    /**
     * 不该出现的跳转状态
     */
    private static boolean badJump(int fromState, int destState) {
        // Equal states, and any move away from 17 (destroyed), are rejected, so a destroyed child
        // gets no further transitions.
        return destState == fromState ||
                fromState == 17;
    }

    /**
     * 连续跳转
     * 正常的某个状态到某个状态，不涉及额外状态
     *
     * @param fromState 当前状态
     * @param destState 想要到达的状态
     * @return true连续跳转
     */
    public static boolean seqJump(int fromState, int destState) {
        // True only when both codes are at most 17. A special code at either end makes it false.
        return fromState <= 17 &&
                destState <= 17;
    }
}
