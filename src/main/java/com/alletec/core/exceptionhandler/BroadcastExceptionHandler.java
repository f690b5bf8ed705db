/*
 * Checks a crash's stack trace text for the too-many-receivers message and, the first time it
 * appears for a given activity name, marks that activity analysed and records the condition in the
 * probe preferences.
 */
package com.alletec.core.exceptionhandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alletec.core.CrashHandler;
import com.alletec.core.ProbePrefs;
import com.alletec.leaklink.analysis.LeakAnalysisManager;

//针对录制到的崩溃栈进行判断，判断当前是否因为注册广播过多错误退出的。
public class BroadcastExceptionHandler extends ExceptionHandler
{
    @Override
    public boolean isBroadcastException(Throwable e)
    {
        Log.e("Probe", Log.getStackTraceString(e));
        boolean result = false;
        if (e == null)
        {
            return false;
        }

        // The match is a case-sensitive substring search over the text from CrashHandler, and
        // empty text leaves the result false.
        String stackText = CrashHandler.getStackTraceText(e);
        if (!TextUtils.isEmpty(stackText))
        {
            Log.e("Probe", stackText);
            if (stackText.contains("regist too many Broadcast Receivers"))
            {
                result = true;
            }
        }

        Log.e("Probe", "isBroadcastException:" + result);
        return result;
    }

    @Override
    public void handleException(final Throwable e, final Context context, final String activityName)
    {
        if (!isBroadcastException(e))
        {
            return;
        }

        // Because the name is marked first, later crashes for the same activity skip the
        // preference write.
        if (!LeakAnalysisManager.getInstance().isAnalysed(activityName))
        {
            LeakAnalysisManager.getInstance().markAnalysed(activityName);
            ProbePrefs.setBroadReceiverException(context);
        }
    }
}
