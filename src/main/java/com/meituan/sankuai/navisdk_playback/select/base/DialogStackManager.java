/*
 * Keeps a process-wide stack of AlertDialog references. When a dialog opened over another is
 * closed, popThenShowLast can show the one beneath it again. peekAndShow shows the top dialog only
 * when an Activity is found behind its context and that Activity is neither finishing nor
 * destroyed.
 */
package com.meituan.sankuai.navisdk_playback.select.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.sankuai.andytools.LogUtils;

import java.util.Stack;

public class DialogStackManager {
    /**
     * Static, so entries outlive any one Activity and stay until popped or cleared.
     */
    private static Stack<AlertDialog> listStack = new Stack();

    /**
     * AlertDialog 入栈
     */
    public static void push(AlertDialog dialogPopView) {
        // Null dialogs are never stored, but peek still re-checks the top entry.
        if (dialogPopView == null) {
            return;
        }
        listStack.push(dialogPopView);
    }

    /**
     * AlertDialog 出栈
     */
    public static void pop() {
        // Popping an empty stack does nothing instead of throwing EmptyStackException.
        if (!listStack.isEmpty()) {
            listStack.pop();
        }
    }

    /**
     * 返回栈顶AlertDialog
     */
    public static AlertDialog peek() {
        if (!listStack.isEmpty() && listStack.peek() != null) {
            return listStack.peek();
        }
        return null;
    }

    /**
     * 出栈后显示新的栈顶AlertDialog
     */
    public static void popThenShowLast() {
        // 出栈
        pop();

        // 栈顶显示
        peekAndShow();
    }

    /**
     * 显示栈顶AlertDialog
     */
    public static void peekAndShow() {
        AlertDialog dialogPopView = peek();
        if (dialogPopView != null && dialogPopView.getContext() != null) {
            try {
                // If no Activity is found behind the context, nothing is shown.
                Activity activity = findActivity(dialogPopView.getContext());
                if (activity == null || activity.isFinishing()
                        || activity.isDestroyed()) {
                    return;
                }
                dialogPopView.show();
            } catch (Exception e) {
                LogUtils.debugWithThrowable("DialogStackManager", "DialogStackManager " +
                        "peekAndShow Exception: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Drops the references only and does not dismiss any dialog.
     */
    public static void clearDialogStack() {
        listStack.clear();
    }

    /**
     * Walks the ContextWrapper chain, so a ContextThemeWrapper around an Activity yields that
     * Activity. The loop ends with null once the base context is not a wrapper, including when it
     * is null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
